/*
 * Binds a list of FAQ entries to rows that show each entry's title and pass taps to the listener
 * supplied by the activity. setItems replaces the list all at once and leaves notifying
 * RecyclerView to the caller.
 */
package id.co.dorvefen.ui.faq;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.model.FAQ;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder>
{
    /**
     * May be null. getItemCount then reports zero, so RecyclerView never asks onBindViewHolder for
     * a row.
     */
    private List<? extends FAQ> items;
    private Function1<? super FAQ, Unit> listener;
    
    public FaqAdapter(final List<? extends FAQ> items, final Function1<? super FAQ, Unit> listener) {
        this.items = items;
        this.listener = listener;
    }
    
    public final Function1<FAQ, Unit> getListener() {
        return (Function1<FAQ, Unit>)this.listener;
    }
    
    @Override
    public int getItemCount() {
        final List<? extends FAQ> items = this.items;
        if (items == null) {
            return 0;
        }
        return items.size();
    }
    
    @Override
    public void onBindViewHolder(final FaqViewHolder holder, final int position) {
        final List<? extends FAQ> items = this.items;
        if (items == null) {
            throw new NullPointerException();
        }
        holder.bind(items.get(position));
    }
    
    @Override
    public FaqViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faq, parent, false);
        return new FaqViewHolder(itemView);
    }
    
    /**
     * Changes only the reference, with no notification; call notifyDataSetChanged afterwards or
     * the view keeps showing the old rows.
     */
    public final void setItems(final List<? extends FAQ> items) {
        this.items = items;
    }
    
    public final class FaqViewHolder extends RecyclerView.ViewHolder
    {
        public FaqViewHolder(final View container) {
            super(container);
        }
        
        public final void bind(final FAQ faq) {
            final View itemView = this.itemView;
            ((TextView)itemView.findViewById(ViewIds.tvTitle)).setText(faq.getTitle());
            // Set again on every bind, so a recycled row reports the FAQ it now shows rather than
            // the one it was first bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    FaqAdapter.this.getListener().invoke(faq);
                }
            });
        }
    }
}
