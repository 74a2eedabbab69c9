/*
 * Forwards a tap on a link row's content area to the adapter's shared callback, with the bound
 * item and the row's status icon view; IsmAdapter's bindLink attaches it.
 */
package id.co.dorvefen.ui.ism;

import android.view.View;

import id.co.dorvefen.R;
import id.co.dorvefen.model.Ism;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComingSoonClickListener implements View.OnClickListener {
    final View itemView;
    final Ism ism;
    final Function2<? super Ism, ? super View, Unit> listener;

    ComingSoonClickListener(View itemView, IsmAdapter.IsmViewHolder holder, boolean showHeader, Ism ism,
            Function2<? super Ism, ? super View, Unit> listener) {
        this.itemView = itemView;
        this.ism = ism;
        this.listener = listener;
    }

    @Override
    public final void onClick(View it) {
        // icStatus is found inside the row, so the callback gets the icon view even though the
        // content area was what got tapped.
        listener.invoke(ism, itemView.findViewById(R.id.icStatus));
    }
}
