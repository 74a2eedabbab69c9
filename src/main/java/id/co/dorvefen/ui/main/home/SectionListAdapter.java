/*
 * Shows the home screen as a vertical list of sections, each holding its own horizontal row of
 * items. Binding a section fills its header first: title, optional subtitle, optional icon,
 * background color, and a see-all link for some types. It then builds a fresh ItemListAdapter over
 * that section's items, sharing the item click listener. replaceSections swaps the content in
 * place and redraws everything.
 */
package id.co.dorvefen.ui.main.home;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import com.bumptech.glide.Glide;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.model.Item;
import id.co.dorvefen.model.Section;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SectionListAdapter extends RecyclerView.Adapter<SectionListAdapter.SectionViewHolder> {

    /**
     * The list passed to the constructor is kept as is and later cleared and refilled by
     * replaceSections, so it must be mutable.
     */
    private List<Section> sections;
    private Function1<? super Item, Unit> itemClickListener;
    private Function1<? super Section, Unit> seeAllListener;

    public SectionListAdapter(List<Section> sections, Function1<? super Item, Unit> itemClickListener,
            Function1<? super Section, Unit> seeAllListener) {
        super();
        this.sections = sections;
        this.itemClickListener = itemClickListener;
        this.seeAllListener = seeAllListener;
    }

    public static final class SectionViewHolder extends RecyclerView.ViewHolder {
        public SectionViewHolder(View itemView) {
            super(itemView);
        }

        public final void bindSection(Section section, Function1<? super Item, Unit> itemClickListener,
                Function1<? super Section, Unit> seeAllListener) {
            View view = itemView;

            TextView tvTitle = (TextView) view.findViewById(ViewIds.tvTitle);
            tvTitle.setText(section.getTitle());

            // Type 99 is the banner section, which shows no title.
            if (section.getType() == 99) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
            }

            TextView tvSeeAll = (TextView) view.findViewById(ViewIds.tvSeeAll);
            // Only types 0, 2 and 4 get the see-all link, and its listener receives the whole
            // Section.
            if (section.getType() == 2 || section.getType() == 4 || section.getType() == 0) {
                tvSeeAll.setVisibility(View.VISIBLE);
                // Hidden links keep whatever listener a previous bind set, but a gone view cannot
                // be tapped.
                tvSeeAll.setOnClickListener(v -> seeAllListener.invoke(section));
            } else {
                tvSeeAll.setVisibility(View.GONE);
            }

            TextView tvSubtitle = (TextView) view.findViewById(ViewIds.tvSubtitle);
            tvSubtitle.setText(section.getSubtitle());

            CharSequence subtitle = section.getSubtitle();
            // Null and empty subtitles both hide the view rather than leaving a blank line.
            if (subtitle == null || subtitle.length() == 0) {
                tvSubtitle.setVisibility(View.GONE);
            } else {
                tvSubtitle.setVisibility(View.VISIBLE);
            }

            ImageView ivSection = (ImageView) view.findViewById(ViewIds.ivSection);
            CharSequence iconUrl = section.getIconUrl();
            if (iconUrl == null || iconUrl.length() == 0) {
                ivSection.setVisibility(View.GONE);
            } else {
                ivSection.setVisibility(View.VISIBLE);

                Glide.with(view.getContext()).load(section.getIconUrl())
                        .into((ImageView) view.findViewById(ViewIds.ivSection));
            }

            LinearLayout clSection = (LinearLayout) view.findViewById(ViewIds.clSection);
            CharSequence backgroundColor = section.getBackgroundColor();
            // A missing color falls back to white, while a non-empty value goes straight to
            // Color.parseColor, which throws IllegalArgumentException on a string it cannot parse.
            if (backgroundColor == null || backgroundColor.length() == 0) {
                clSection.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                clSection.setBackgroundColor(Color.parseColor(section.getBackgroundColor()));
            }

            // A new inner adapter and layout manager are built on every bind, so a recycled row
            // never shows another section's items.
            ItemListAdapter itemListAdapter = new ItemListAdapter(section.getType(), section.getItems(), itemClickListener);
            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);

            RecyclerView rvSection = (RecyclerView) view.findViewById(ViewIds.rvSection);
            rvSection.setHasFixedSize(true);
            rvSection.setLayoutManager(linearLayoutManager);
            rvSection.setAdapter(itemListAdapter);

            // Flings in the row settle with a card aligned to the start edge.
            new GravitySnapHelper(Gravity.START).attachToRecyclerView(rvSection);
        }
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        holder.bindSection(sections.get(position), itemClickListener, seeAllListener);
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section, parent, false);
        return new SectionViewHolder(view);
    }

    public final void replaceSections(List<Section> sections) {
        // Clears the stored list and copies the new sections into it; notifyDataSetChanged then
        // rebinds every section, rebuilding each inner row.
        this.sections.clear();

        this.sections.addAll(0, sections);
        notifyDataSetChanged();
    }

}
