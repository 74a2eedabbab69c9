/*
 * Forwards a tap on the share button of an unfinished share_online checklist row to the adapter's
 * shared callback, with the item.
 */
package id.co.dorvefen.ui.ism;

import android.view.View;

import id.co.dorvefen.R;
import id.co.dorvefen.model.Ism;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ShareButtonClickListener implements View.OnClickListener {
    final View itemView;
    final Ism ism;
    final Function2<? super Ism, ? super View, Unit> listener;

    ShareButtonClickListener(View itemView, IsmAdapter.IsmViewHolder holder, boolean showHeader, Ism ism,
            Function2<? super Ism, ? super View, Unit> listener) {
        this.itemView = itemView;
        this.ism = ism;
        this.listener = listener;
    }

    @Override
    public final void onClick(View it) {
        // The callback receives the row's icStatus view, found inside itemView, not the tapped
        // button.
        listener.invoke(ism, itemView.findViewById(R.id.icStatus));
    }
}
