/*
 * Shows a list of LearningPath items as item_card_lp cards. Each card has a title, a course count
 * followed by " Kuliah", and a thumbnail loaded with Glide. Tapping a card passes its LearningPath
 * to the function given to the constructor. onBindViewHolder hands each holder its item together
 * with that function, and the holder fills in the views.
 */
package id.co.dorvefen.learningpath;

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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LearningPathAdapter extends RecyclerView.Adapter<LearningPathAdapter.LearningPathViewHolder> {
    @Override
    public int getItemCount() {
        // The count follows the size of the list held in items.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(LearningPathAdapter.LearningPathViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Every bind sends the same listener; the holder attaches it to the card for the item at
        // this position.
        holder.bind(this.items.get(position), this.listener);
    }


    @Override
    public LearningPathAdapter.LearningPathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching to parent, so RecyclerView can add the view itself.
        View view = inflater.inflate(R.layout.item_card_lp, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026m_card_lp, parent, false)");
        return new LearningPathAdapter.LearningPathViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public LearningPathAdapter(List<? extends LearningPath> items, Function1<? super LearningPath, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // The casts narrow only the field types. The adapter reads LearningPath values from items
        // and passes them to listener, which the wildcard parameter types allow.
        this.items = (List<LearningPath>) items;
        this.listener = (Function1<LearningPath, Unit>) listener;
    }

    private final List<LearningPath> items;
    private final Function1<LearningPath, Unit> listener;

    public static final class LearningPathViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fills the card from learningPath and replaces its click handler. A recycled holder
         * therefore reports the item it was last bound to.
         */
        public final void bind(LearningPath learningPath, Function1<? super LearningPath, Unit> listener) {
            Intrinsics.checkParameterIsNotNull(learningPath, "learningPath");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            View view = this.itemView;
            TextView titleView = (TextView)view.findViewById(ViewIds.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(titleView, "tvTitle");
            titleView.setText(learningPath.getTitle());

            TextView subtitleView = (TextView)view.findViewById(ViewIds.tvSubtitle);
            Intrinsics.checkExpressionValueIsNotNull(subtitleView, "tvSubtitle");
            // A course count of 5 gives the subtitle "5 Kuliah".
            String text = String.valueOf(learningPath.getCourseCount()) + " Kuliah";
            subtitleView.setText(text);
            String thumbnailUrl = learningPath.getThumbnail();
            // Glide loads the thumbnail URL into ivThumbnail, using the card's context.
            Glide.with(view.getContext()).load(thumbnailUrl).into((ImageView)view.findViewById(ViewIds.ivThumbnail));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    listener.invoke(learningPath);
                }
            });
        }

        public LearningPathViewHolder(View itemView) {
            super(itemView);
        }
    }

}
