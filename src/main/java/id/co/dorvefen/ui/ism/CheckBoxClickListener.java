/*
 * Forwards a click on a checklist row's checkbox to the adapter's shared callback. It passes along
 * the row's item and its checkbox view.
 */
package id.co.dorvefen.ui.ism;

import android.view.View;

import id.co.dorvefen.R;
import id.co.dorvefen.model.Ism;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class CheckBoxClickListener implements View.OnClickListener {
    final View itemView;
    final Ism ism;
    final Function2<? super Ism, ? super View, Unit> listener;

    CheckBoxClickListener(View itemView, IsmAdapter.IsmViewHolder holder, boolean showHeader, Ism ism,
            Function2<? super Ism, ? super View, Unit> listener) {
        this.itemView = itemView;
        this.ism = ism;
        this.listener = listener;
    }

    @Override
    public final void onClick(View it) {
        // The checkbox is looked up inside the row rather than taken from the clicked view, so the
        // callback receives the row's cbISM view.
        listener.invoke(ism, itemView.findViewById(R.id.cbISM));
    }
}
