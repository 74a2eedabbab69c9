/*
 * Binds the months of only the first yearly entry into grid cells, each showing an Indonesian
 * month name and a badge, label and colour chosen from the month's status and passed flag. The
 * activity swaps the list through setItems and must notify the adapter itself.
 */
package id.co.dorvefen.ui.academia_club.history;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.model.PACHistoryMonthly;
import id.co.dorvefen.model.PACHistoryYearly;

import java.text.DateFormatSymbols;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

  /**
   * May be empty; getItemCount guards that case before any item is read.
   */
  private List<? extends PACHistoryYearly> items;

  public HistoryAdapter(List<? extends PACHistoryYearly> pacHistoryYearlies) {
    this.items = pacHistoryYearlies;
  }

  @Override
  public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_pac_history, parent, false);
    return new HistoryViewHolder(v);
  }

  @Override
  public void onBindViewHolder(HistoryViewHolder holder, int position) {
    // Position indexes straight into the first year's months, so later yearly entries are never
    // shown.
    PACHistoryMonthly pacHistoryMonthly = items.get(0).getMonths().get(position);
    holder.bind(pacHistoryMonthly);
  }

  @Override
  public int getItemCount() {
    // Only the first year's months are shown
    if (items.isEmpty()) {
      return 0;
    }
    // For example, a first year with 12 months yields 12 cells.
    return items.get(0).getMonths().size();
  }

  public final void setItems(List<? extends PACHistoryYearly> pacHistoryYearlies) {
    this.items = pacHistoryYearlies;
  }

  // Months are 1-based; names are in Indonesian
  private String formatMonth(int month) {
    Locale indonesia = new Locale("in", "ID");
    DateFormatSymbols dfs = new DateFormatSymbols(indonesia);
    // getMonths is zero-based, so month 1 reads index 0; a month of 0 throws, and 13 reads the
    // trailing empty entry.
    return dfs.getMonths()[month - 1];
  }

  public final class HistoryViewHolder extends RecyclerView.ViewHolder {

    public HistoryViewHolder(View itemView) {
      super(itemView);
    }

    public final void bind(final PACHistoryMonthly pacHistoryMonthly) {
      View itemView = this.itemView;
      TextView tvMonth = itemView.findViewById(ViewIds.tvMonth);
      tvMonth.setText(formatMonth(pacHistoryMonthly.getMonth()));
      // Status text is compared ignoring case, and "ongoing" and "locked" are checked before
      // isPassed, so a passed month marked locked still shows as locked.
      if (StringsKt.equals(pacHistoryMonthly.getStatus(), "ongoing", true)) {
        ((ImageView) itemView.findViewById(ViewIds.ivBadge)).setImageResource(R.drawable.ic_progress_ba);
        TextView tvPassed = itemView.findViewById(ViewIds.tvPassed);
        tvPassed.setText("Progress");
        ((TextView) itemView.findViewById(ViewIds.tvPassed)).setTextColor(Color.parseColor("#ff5722"));
      } else if (StringsKt.equals(pacHistoryMonthly.getStatus(), "locked", true)) {
        ((ImageView) itemView.findViewById(ViewIds.ivBadge)).setImageResource(R.drawable.ic_locked_ba);
        TextView tvPassed = itemView.findViewById(ViewIds.tvPassed);
        tvPassed.setText("Terkunci");
        ((TextView) itemView.findViewById(ViewIds.tvPassed)).setTextColor(Color.parseColor("#bdbdbd"));
      } else if (pacHistoryMonthly.isPassed()) {
        ((ImageView) itemView.findViewById(ViewIds.ivBadge)).setImageResource(R.drawable.ic_success_ba);
        TextView tvPassed = itemView.findViewById(ViewIds.tvPassed);
        tvPassed.setText("Berhasil");
        ((TextView) itemView.findViewById(ViewIds.tvPassed)).setTextColor(Color.parseColor("#27ae60"));
      } else {
        ((ImageView) itemView.findViewById(ViewIds.ivBadge)).setImageResource(R.drawable.ic_fail_ba);
        TextView tvPassed = itemView.findViewById(ViewIds.tvPassed);
        tvPassed.setText("Gugur");
        ((TextView) itemView.findViewById(ViewIds.tvPassed)).setTextColor(Color.parseColor("#828282"));
      }
    }
  }
}
