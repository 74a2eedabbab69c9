/*
 * Forwards a tap on a status row's action button to the shared callback; bindFailed attaches it to
 * unfinished items with object type 20 to 27.
 */
package id.co.dorvefen.ui.ism;

import android.view.View;

import id.co.dorvefen.R;
import id.co.dorvefen.model.Ism;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class JelajahButtonClickListener implements View.OnClickListener {
    final View itemView;
    final Ism ism;
    final Function2<? super Ism, ? super View, Unit> listener;

    JelajahButtonClickListener(View itemView, IsmAdapter.IsmViewHolder holder, boolean showHeader, Ism ism,
            Function2<? super Ism, ? super View, Unit> listener) {
        this.itemView = itemView;
        this.ism = ism;
        this.listener = listener;
    }

    @Override
    public final void onClick(View it) {
        // The callback receives the row's icStatus view, looked up inside itemView, rather than
        // the tapped button.
        listener.invoke(ism, itemView.findViewById(R.id.icStatus));
    }
}
