/*
 * Binds one horizontal row of items inside a home section, with a single card style per adapter
 * chosen by the section type. onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder calls the matching bind method on ItemViewHolder. That method fills the card's
 * views from an Item and makes a tap pass that Item to the shared click listener. Section types
 * other than 0, 1, 2, 4 and 99 get the empty layout and no binding.
 */
package id.co.dorvefen.ui.main.home;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.model.Item;
import id.co.dorvefen.util.DateFormatter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {
    /**
     * Fixed for the adapter's life, it picks both the inflated layout and the bind method, so
     * every row in one adapter looks alike.
     */
    private final int sectionType;
    private final List<Item> items;
    /**
     * Receives the tapped Item, and the same listener is handed to every holder on each bind.
     */
    private final Function1<? super Item, Unit> itemClickListener;

    public ItemListAdapter(int sectionType, List<Item> items, Function1<? super Item, Unit> itemClickListener) {
        super();
        this.sectionType = sectionType;
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Banner cards show only the loaded image and forward taps.
         */
        public final void bindBanner(Item item, Function1<? super Item, Unit> itemClickListener) {
            View view = itemView;
            Glide.with(view.getContext()).load(item.getImageUrl())
                    .into((ImageView) view.findViewById(ViewIds.ivBannerThumbnail));

            // Set on every bind so a recycled holder reports the item it now shows, not the one
            // bound before.
            itemView.setOnClickListener(v -> itemClickListener.invoke(item));
        }

        public final void bindCategory(Item item, Function1<? super Item, Unit> itemClickListener) {
            TextView tvCategory = (TextView) itemView.findViewById(ViewIds.tvCategory);
            tvCategory.setText(item.getTitle());
            itemView.setOnClickListener(v -> itemClickListener.invoke(item));
        }

        /**
         * Used for section types 0 and 1, so item_card_course and item_card_event both need every
         * view ID looked up here.
         */
        public final void bindCourse(Item item, Function1<? super Item, Unit> itemClickListener) {
            View view = itemView;
            Glide.with(view.getContext()).load(item.getImageUrl())
                    .into((ImageView) view.findViewById(ViewIds.ivThumbnail));

            // Outline clipping exists only from API 21, so older devices show the thumbnail
            // unclipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((ImageView) view.findViewById(ViewIds.ivThumbnail)).setClipToOutline(true);
            }

            TextView tvPac = (TextView) view.findViewById(ViewIds.tvPac);
            TextView tvTitle = (TextView) view.findViewById(ViewIds.tvTitle);
            TextView tvSubtitle = (TextView) view.findViewById(ViewIds.tvSubtitle);
            TextView tvPrice = (TextView) view.findViewById(ViewIds.tvPrice);
            TextView tvRealPrice = (TextView) view.findViewById(ViewIds.tvRealPrice);
            TextView tvDiscount = (TextView) view.findViewById(ViewIds.tvDiscount);

            // For example, a pacPoint of 15 shows as 15 PAC.
            tvPac.setText(item.getPacPoint() + " PAC");
            tvTitle.setText(item.getTitle());
            tvSubtitle.setText(item.getInstructorName());

            // A non-null event location replaces the instructor name with the event time as day,
            // short month and four-digit year, then a middle dot, then the location.
            if (item.getEventLocation() != null) {
                tvSubtitle.setText(DateFormatter.asFormattedString(item.getEventTime(), "dd MMM yyyy")
                        + " \u00b7 " + item.getEventLocation());
            }

            // Status 0 shows prices; any other status replaces the final price with a fixed status
            // text and hides the original price and the discount.
            if (item.getStatus() == 0) {
                tvPrice.setText(item.getPriceText());
                tvRealPrice.setText(item.getFinalPriceText());
                tvRealPrice.setTextColor(Color.parseColor("#ff5722"));

                // With no discount only the final price stays visible. Otherwise the original
                // price is shown struck through beside it, with the discount badge.
                if (item.getDiscount() == 0) {
                    tvPrice.setVisibility(View.GONE);
                    tvDiscount.setVisibility(View.GONE);
                } else {
                    tvPrice.setVisibility(View.VISIBLE);
                    tvDiscount.setVisibility(View.VISIBLE);
                    tvPrice.setPaintFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } else {
                // Status 2 gets the green text, and every other nonzero status gets the grey one.
                if (item.getStatus() == 2) {
                    tvRealPrice.setText("Sudah Lulus");
                    tvRealPrice.setTextColor(Color.parseColor("#27ae60"));
                } else {
                    tvRealPrice.setText("Sudah Dibeli");
                    tvRealPrice.setTextColor(Color.parseColor("#828282"));
                }

                tvPrice.setVisibility(View.GONE);
                tvDiscount.setVisibility(View.GONE);
            }

            // Set in every case, even when the badge is hidden; a discount of 20 shows as 20%.
            tvDiscount.setText(item.getDiscount() + "%");

            itemView.setOnClickListener(v -> itemClickListener.invoke(item));
        }

        /**
         * Works like bindCourse, but the subtitle counts courses and prices are always shown, with
         * no status check.
         */
        public final void bindLearningPath(Item item, Function1<? super Item, Unit> itemClickListener) {
            View view = itemView;
            Glide.with(view.getContext()).load(item.getImageUrl())
                    .into((ImageView) view.findViewById(ViewIds.ivThumbnail));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((ImageView) view.findViewById(ViewIds.ivThumbnail)).setClipToOutline(true);
            }

            TextView tvPac = (TextView) view.findViewById(ViewIds.tvPac);
            TextView tvTitle = (TextView) view.findViewById(ViewIds.tvTitle);
            TextView tvSubtitle = (TextView) view.findViewById(ViewIds.tvSubtitle);
            TextView tvPrice = (TextView) view.findViewById(ViewIds.tvPrice);
            TextView tvRealPrice = (TextView) view.findViewById(ViewIds.tvRealPrice);
            TextView tvDiscount = (TextView) view.findViewById(ViewIds.tvDiscount);

            tvPac.setText(item.getPacPoint() + " PAC");
            tvTitle.setText(item.getTitle());
            // A course count of 8 reads 8 Kuliah unless the event location below overrides it.
            tvSubtitle.setText(item.getCourseCount() + " Kuliah");

            if (item.getEventLocation() != null) {
                tvSubtitle.setText(DateFormatter.asFormattedString(item.getEventTime(), "dd MMM yyyy")
                        + " \u00b7 " + item.getEventLocation());
            }

            tvPrice.setText(item.getPriceText());
            tvRealPrice.setText(item.getFinalPriceText());

            // Both branches set visibility explicitly, so a recycled card does not keep the state
            // of its previous item.
            if (item.getDiscount() == 0) {
                tvPrice.setVisibility(View.GONE);
                tvDiscount.setVisibility(View.GONE);
            } else {
                tvPrice.setVisibility(View.VISIBLE);
                tvDiscount.setVisibility(View.VISIBLE);
                tvPrice.setPaintFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            tvDiscount.setText(item.getDiscount() + "%");

            itemView.setOnClickListener(v -> itemClickListener.invoke(item));
        }
    }

    @Override
    public int getItemCount() {
        // Counts items even for unknown section types, which then render as empty layouts.
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Item item = items.get(position);

        // Section types 0 and 1 share the course binding
        switch (sectionType) {
            case 0:
            case 1:
                holder.bindCourse(item, itemClickListener);
                break;
            case 2:
                holder.bindLearningPath(item, itemClickListener);
                break;
            case 4:
                holder.bindCategory(item, itemClickListener);
                break;
            case 99:
                holder.bindBanner(item, itemClickListener);
                break;
            default:
                break;
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the holder's view itself;
        // the parent is still passed so layout parameters resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutForSectionType(), parent, false);
        return new ItemViewHolder(view);
    }

    // Layout is chosen by the section type given to the adapter, not by the per-item view type
    private int layoutForSectionType() {
        switch (sectionType) {
            case 0:
                return R.layout.item_card_course;
            case 1:
                return R.layout.item_card_event;
            case 2:
                return R.layout.item_card_learning_path;
            case 4:
                return R.layout.item_card_category;
            case 99:
                return R.layout.item_banner;
            default:
                // Unknown types fall back to the empty layout, matching the no-op default in
                // onBindViewHolder.
                return R.layout.empty;
        }
    }

}
