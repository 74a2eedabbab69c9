/*
 * Lists learning paths in item_my_learning_path rows showing title, course count, progress and
 * thumbnail. For each row the adapter hands the item and its OnItemClickListener to a static view
 * holder, which forwards taps on that row to the listener along with the tapped item.
 */
package id.co.dorvefen.ui.main.learningpath;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.model.LearningPath;

import java.util.List;

public final class LearningPathAdapter extends RecyclerView.Adapter<LearningPathAdapter.LearningPathViewHolder> {

    private final List<LearningPath> learningPaths;
    private final OnItemClickListener listener;

    public LearningPathAdapter(List<? extends LearningPath> items, OnItemClickListener listener) {
        super();
        // The cast keeps the caller's list instance rather than copying it, so later changes to
        // that list appear at the next bind.
        this.learningPaths = (List<LearningPath>) items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.learningPaths.size();
    }

    @Override
    public void onBindViewHolder(LearningPathViewHolder holder, int position) {
        holder.bind(this.learningPaths.get(position), listener);
    }

    @Override
    public LearningPathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_learning_path, parent, false);
        return new LearningPathViewHolder(view);
    }

    public static final class LearningPathViewHolder extends RecyclerView.ViewHolder {
        public LearningPathViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The listener arrives as an argument because the holder is static and holds no reference
         * to the adapter.
         */
        public final void bind(final LearningPath learningPath, final OnItemClickListener listener) {
            View itemView = this.itemView;
            TextView tvTitle = (TextView) itemView.findViewById(ViewIds.tvTitle);
            tvTitle.setText(learningPath.getTitle());
            TextView tvInfo = (TextView) itemView.findViewById(ViewIds.tvInfo);
            tvInfo.setText(String.valueOf(learningPath.getCourseCount()) + " Kuliah");
            TextView tvProgress = (TextView) itemView.findViewById(ViewIds.tvProgress);
            // Shows completed over total; for example, 3 completed of 10 courses gives "3/10
            // Kuliah Selesai".
            tvProgress.setText(learningPath.getCompletedCount() + "/" + learningPath.getCourseCount() + " Kuliah Selesai");
            Glide.with(itemView.getContext()).load(learningPath.getThumbnail())
                    .into((ImageView) itemView.findViewById(ViewIds.ivLP));

            // Replaced on each bind, so a recycled row reports the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onItemClick(learningPath);
                }
            });
        }
    }

    /**
     * Implemented by the hosting fragment to react when a learning path row is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(LearningPath learningPath);
    }
}
