/*
 * Forwards a tap on a status row's content area to the adapter's shared callback, with the item
 * and the row's status icon view; IsmAdapter's bindFailed attaches it.
 */
package id.co.dorvefen.ui.ism;

import android.view.View;

import id.co.dorvefen.R;
import id.co.dorvefen.model.Ism;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class FailedItemClickListener implements View.OnClickListener {
    final View itemView;
    final Ism ism;
    final Function2<? super Ism, ? super View, Unit> listener;

    FailedItemClickListener(View itemView, IsmAdapter.IsmViewHolder holder, boolean showHeader, Ism ism,
            Function2<? super Ism, ? super View, Unit> listener) {
        this.itemView = itemView;
        this.ism = ism;
        this.listener = listener;
    }

    @Override
    public final void onClick(View it) {
        // The view handed on is the row's icStatus, looked up inside itemView, not the clicked
        // content area passed in as it.
        listener.invoke(ism, itemView.findViewById(R.id.icStatus));
    }
}
