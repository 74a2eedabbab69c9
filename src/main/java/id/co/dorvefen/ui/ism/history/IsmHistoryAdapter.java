/*
 * Adapts a list of IsmHistory entries into rows. Each row shows the month name and year as its
 * title, plus a subtitle, color and icon chosen by whether that month's target was completed.
 * setItems replaces the list reference and calls notifyDataSetChanged, so every visible row is
 * bound again.
 */
package id.co.dorvefen.ui.ism.history;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.model.IsmHistory;

import java.util.List;

public final class IsmHistoryAdapter extends RecyclerView.Adapter<IsmHistoryAdapter.IsmHistoryViewHolder> {
    public final void setItems(List<IsmHistory> items) {
        // The given list is kept as-is. Null is allowed and yields zero rows.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null?items.size():0;
    }

    @Override
    public IsmHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ism_history, parent, false);
        return new IsmHistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(IsmHistoryViewHolder viewHolder, int i) {
        List list = items;
        if (list != null) {
            viewHolder.bind((IsmHistory) list.get(i));
        } else {
            // With a null list the count is 0, so RecyclerView should not request a bind. If one
            // happens anyway, throw null raises a NullPointerException.
            throw null;
        }
    }

    private List<IsmHistory>items;

    public static final class IsmHistoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looks up its views with findViewById on every bind and keeps no references in the
         * holder.
         */
        public final void bind(IsmHistory ismHistory) {
            View view = itemView;
            TextView tvTitle = (TextView) view.findViewById(ViewIds.tvTitle);
            // A month name "Januari" with year 2019 gives the title "Januari 2019". The char ' '
            // is appended as a space because the left side is already a String.
            tvTitle.setText(ismHistory.getMonthName() + ' ' + ismHistory.getYear());
            // Both branches set the text, color and icon, so a recycled holder never keeps the
            // previous row's look.
            if (ismHistory.getCompleted()) {
                TextView tvSubtitle = (TextView) view.findViewById(ViewIds.tvSubtitle);
                tvSubtitle.setText("Selamat Anda mencapai target");
                ((TextView) view.findViewById(ViewIds.tvSubtitle)).setTextColor(Color.GREEN);
                ((ImageView) view.findViewById(ViewIds.ivHistory)).setImageResource(R.drawable.ic_ism_succeed);
                return;
            }
            TextView tvSubtitle = (TextView) view.findViewById(ViewIds.tvSubtitle);
            tvSubtitle.setText("Anda belum berhasil mencapai target");
            ((TextView) view.findViewById(ViewIds.tvSubtitle)).setTextColor(Color.RED);
            ((ImageView) view.findViewById(ViewIds.ivHistory)).setImageResource(R.drawable.ic_ism_failed);
        }

        public IsmHistoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
