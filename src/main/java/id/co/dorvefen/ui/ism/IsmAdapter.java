/*
 * Shows a list of Ism items in a RecyclerView, choosing each row's layout and bind method from the
 * item's active flag and response type. setItems swaps in a list and redraws every row.
 * getItemViewType and getLayoutRes pick the checklist layout for response types 10 to 12 and the
 * coming-soon layout for everything else. onBindViewHolder then calls one of the holder's bind
 * methods, which set each view's visibility, text and click handler. Every click handler created
 * there reports through the one callback given to the constructor, passing the item and a view
 * from its row.
 */
package id.co.dorvefen.ui.ism;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.dorvefen.R;
import id.co.dorvefen.model.Ism;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IsmAdapter extends RecyclerView.Adapter<IsmAdapter.IsmViewHolder> {
    /**
     * Held by reference exactly as given to setItems, and null until then.
     */
    private List<Ism> items;
    /**
     * One callback for all rows; it is passed unchanged to the checklist, link and status bind
     * methods, which wrap it in click listeners.
     */
    private final Function2<? super Ism, ? super View, Unit> listener;

    public IsmAdapter(Function2<? super Ism, ? super View, Unit> listener) {
        this.listener = listener;
    }

    public final void setItems(List<Ism> item) {
        items = item;
        // Redraws everything without computing a difference, so any change, even to one item,
        // rebinds all visible rows.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports 0 while items is null, so RecyclerView asks for no view type or bind until a
        // list is set; the methods below index items without a null check on that basis.
        return items != null ? items.size() : 0;
    }

    @Override
    public IsmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IsmViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(getLayoutRes(viewType), parent, false)
        );
    }

    @Override
    public int getItemViewType(int position) {
        // Active items use their response type as view type, so types 10, 11 and 12 each get a
        // separate recycling pool.
        if (items.get(position).isActive()) {
            return items.get(position).getResponseType();
        } else {
            // Inactive items get view type 13, outside 10 to 12, so getLayoutRes gives them the
            // coming-soon layout whatever their response type; an inactive item with type 10 still
            // shows as coming soon.
            return 13;
        }
    }

    @Override
    public void onBindViewHolder(IsmViewHolder holder, int position) {
        // Inactive items bind as coming soon. Every branch here passes showHeader as false, so
        // header views stay hidden in all rows.
        if (!items.get(position).isActive()) {
            holder.bindComingSoon(items.get(position), false);
        } else {
            // response types: 10 checklist, 11 link, 12 status
            switch (items.get(position).getResponseType()) {
                case 10:
                    holder.bindChecklist(items.get(position), false, listener);
                    break;
                case 11:
                    holder.bindLink(items.get(position), false, listener);
                    break;
                case 12:
                    holder.bindFailed(items.get(position), false, listener);
                    break;
                // An active item with any other response type, such as 14, gets no bind call here.
                default:
                    break;
            }
        }
    }

    /**
     * Types 10, 11 and 12 share one layout, and the bind methods toggle its views to tell them
     * apart. Every other view type, including 13, inflates the coming-soon layout.
     */
    private int getLayoutRes(int viewType) {
        switch (viewType) {
            case 10:
            case 11:
            case 12:
                return R.layout.item_ism_checklist;
            default:
                return R.layout.item_ism_comingsoon;
        }
    }

    /**
     * A holder is reused for later items of the same view type, so each bind method sets the
     * visibility of every view it uses instead of relying on the inflated state. Skipping one
     * would let the previous item's button or checkbox show through.
     */
    public static final class IsmViewHolder extends RecyclerView.ViewHolder {

        public IsmViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binds a checklist row: item texts, hidden status views, and either the checkbox or, for
         * one special item, an action button.
         */
        public final void bindChecklist(
                Ism ism,
                boolean showHeader,
                Function2<? super Ism, ? super View, Unit> listener
        ) {
            if (showHeader) {
                itemView.findViewById(R.id.tvHeader).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(R.id.tvHeader)).setText(getHeaderText(ism));
            } else {
                itemView.findViewById(R.id.tvHeader).setVisibility(View.GONE);
            }

            ((TextView) itemView.findViewById(R.id.tvTitle)).setText(ism.getTitle());
            ((TextView) itemView.findViewById(R.id.tvTarget)).setText(ism.getTarget());
            ((TextView) itemView.findViewById(R.id.tvDescription)).setText(ism.getDescription());
            itemView.findViewById(R.id.icStatus).setVisibility(View.GONE);
            // tvStatus becomes INVISIBLE, not GONE, so it keeps its space while icStatus
            // collapses.
            itemView.findViewById(R.id.tvStatus).setVisibility(View.INVISIBLE);
            ((CheckBox) itemView.findViewById(R.id.cbISM)).setChecked(ism.getCompleted());
            // The checked state comes from getCompleted. The handler only reports the item and
            // checkbox to the callback and does not change the item itself.
            itemView.findViewById(R.id.cbISM)
                    .setOnClickListener(new CheckBoxClickListener(itemView, this, showHeader, ism, listener));

            // Only a not yet completed item whose title equals the share_online string swaps the
            // checkbox for the share button. Objects.equals makes a null title simply fail the
            // match instead of throwing.
            if (Objects.equals(ism.getTitle(), itemView.getContext().getString(R.string.share_online))
                    && !ism.getCompleted()) {
                itemView.findViewById(R.id.cbISM).setVisibility(View.GONE);
                itemView.findViewById(R.id.btnIsmAction).setVisibility(View.VISIBLE);
                ((Button) itemView.findViewById(R.id.btnIsmAction))
                        .setText(itemView.getContext().getString(R.string.share_today));
                itemView.findViewById(R.id.btnIsmAction)
                        .setOnClickListener(new ShareButtonClickListener(itemView, this, showHeader, ism, listener));
            } else {
                // Every other item, including a completed share_online one, shows the checkbox and
                // hides the button, undoing the swap if this holder last showed the share item.
                itemView.findViewById(R.id.btnIsmAction).setVisibility(View.GONE);
                itemView.findViewById(R.id.cbISM).setVisibility(View.VISIBLE);
            }
        }

        /**
         * Binds a status row: the checkbox and button are hidden first, then the icon and label
         * show Done or Failed according to getCompleted.
         */
        public final void bindFailed(
                Ism ism,
                boolean showHeader,
                Function2<? super Ism, ? super View, Unit> listener
        ) {
            if (showHeader) {
                itemView.findViewById(R.id.tvHeader).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(R.id.tvHeader)).setText(getHeaderText(ism));
            } else {
                itemView.findViewById(R.id.tvHeader).setVisibility(View.GONE);
            }
            ((TextView) itemView.findViewById(R.id.tvTitle)).setText(ism.getTitle());
            ((TextView) itemView.findViewById(R.id.tvTarget)).setText(ism.getTarget());
            ((TextView) itemView.findViewById(R.id.tvDescription)).setText(ism.getDescription());
            itemView.findViewById(R.id.cbISM).setVisibility(View.GONE);
            itemView.findViewById(R.id.icStatus).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.tvStatus).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.btnIsmAction).setVisibility(View.GONE);
            if (ism.getCompleted()) {
                ((ImageView) itemView.findViewById(R.id.icStatus)).setImageResource(R.drawable.ic_mission_done);
                ((TextView) itemView.findViewById(R.id.tvStatus)).setText("Done");
                ((TextView) itemView.findViewById(R.id.tvStatus)).setTextColor(Color.parseColor("#70c413"));
                itemView.findViewById(R.id.btnIsmAction).setVisibility(View.GONE);
            } else {
                ((ImageView) itemView.findViewById(R.id.icStatus)).setImageResource(R.drawable.ic_failed);
                ((TextView) itemView.findViewById(R.id.tvStatus)).setText("Failed");
                ((TextView) itemView.findViewById(R.id.tvStatus)).setTextColor(Color.RED);
                // For an unfinished item with an object type from 20 to 27 inclusive, the Failed
                // icon and label are replaced by the action button. Types 20 and 27 show the
                // button, while 19 and 28 keep the red Failed label.
                int objectType = ism.getObjectType();
                if (objectType >= 20 && objectType <= 27) {
                    itemView.findViewById(R.id.tvStatus).setVisibility(View.GONE);
                    itemView.findViewById(R.id.icStatus).setVisibility(View.GONE);
                    itemView.findViewById(R.id.btnIsmAction).setVisibility(View.VISIBLE);
                    ((Button) itemView.findViewById(R.id.btnIsmAction)).setText("Jelajah Event Sekarang");
                    itemView.findViewById(R.id.btnIsmAction)
                            .setOnClickListener(new JelajahButtonClickListener(itemView, this, showHeader, ism, listener));
                }
            }
            // This handler is set for Done and Failed rows alike, so a tap on the content area
            // always reaches the callback through FailedItemClickListener.
            itemView.findViewById(R.id.ismContent)
                    .setOnClickListener(new FailedItemClickListener(itemView, this, showHeader, ism, listener));
        }

        /**
         * Binds a link row: the target caption and text are shown, the status icon gets a chevron,
         * and the checkbox, status label and button are hidden.
         */
        public final void bindLink(
                Ism ism,
                boolean showHeader,
                Function2<? super Ism, ? super View, Unit> listener
        ) {
            if (showHeader) {
                itemView.findViewById(R.id.tvHeader).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(R.id.tvHeader)).setText(getHeaderText(ism));
            } else {
                itemView.findViewById(R.id.tvHeader).setVisibility(View.GONE);
            }
            ((TextView) itemView.findViewById(R.id.tvTitle)).setText(ism.getTitle());
            ((TextView) itemView.findViewById(R.id.tvTarget)).setText(ism.getTarget());
            ((TextView) itemView.findViewById(R.id.tvDescription)).setText(ism.getDescription());
            itemView.findViewById(R.id.tvTargetCaption).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.tvTarget).setVisibility(View.VISIBLE);
            ((ImageView) itemView.findViewById(R.id.icStatus)).setImageResource(R.drawable.ic_chevron_right_blackdp);
            itemView.findViewById(R.id.tvStatus).setVisibility(View.GONE);
            itemView.findViewById(R.id.cbISM).setVisibility(View.GONE);
            // Taps on the content area go through ComingSoonClickListener, which sends the item
            // and the icStatus view to the shared callback.
            itemView.findViewById(R.id.ismContent)
                    .setOnClickListener(new ComingSoonClickListener(itemView, this, showHeader, ism, listener));
            itemView.findViewById(R.id.btnIsmAction).setVisibility(View.GONE);
        }

        /**
         * Binds an inactive row. It takes no callback and sets no click handler, so these rows
         * report no taps.
         */
        public final void bindComingSoon(
                Ism ism,
                boolean showHeader
        ) {
            // When showHeader is true, the section block gets fixed heading text and colour; the
            // adapter passes false, so the block is hidden.
            if (showHeader) {
                itemView.findViewById(R.id.vSection).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(R.id.tvComingSoonHeader)).setText("Coming Soon");
                ((TextView) itemView.findViewById(R.id.tvComingSoonHeader)).setTextColor(Color.parseColor("#019df2"));
                ((TextView) itemView.findViewById(R.id.tvComingSoonDesc)).setText(
                        "Fitur-fitur di bawah ini masih dalam tahap pengembangan dan akan segera hadir!");
            } else {
                itemView.findViewById(R.id.vSection).setVisibility(View.GONE);
            }
            ((TextView) itemView.findViewById(R.id.tvTitleComingSoon)).setText(ism.getTitle());
            ((TextView) itemView.findViewById(R.id.tvDescriptionComingSoon)).setText(ism.getDescription());
            itemView.findViewById(R.id.btnIsmAction).setVisibility(View.GONE);
        }

        /**
         * Inactive items always get Coming Soon. Active items map iteration types 0, 1 and 3 to
         * fixed labels.
         */
        private String getHeaderText(Ism ism) {
            if (ism.isActive()) {
                switch (ism.getIterationType()) {
                    case 0:
                        return "Sekali Waktu";
                    case 1:
                        return "Bulanan";
                    case 3:
                        return "Harian";
                }
            } else {
                return "Coming Soon";
            }
            // Reached only by an active item whose iteration type has no case, for example 2,
            // which falls out of the switch and gets Kategori.
            return "Kategori";
        }
    }
}
