package id.co.dorvefen.learningpath;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.a.a.j;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.model.LearningPath;

import java.util.List;

import kotlin.i;
import kotlin.o.a.b_2;
import kotlin.o.b.f_2;

/**
 * Shows learning path cards from a fixed list and reports the tapped item to the listener. The
 * list is kept as given, so its size and order decide what is shown.
 */
public final class LearningPathAdapter extends RecyclerView.g<LearningPathAdapter.LearningPathViewHolder> {
    @Override
    public int a() {
        return this.items.size();
    }

    @Override
    public void b(LearningPathAdapter.LearningPathViewHolder holder, int position) {
        f_2.b(holder, "holder");
        holder.bind(this.items.get(position), this.listener);
    }


    @Override
    public LearningPathAdapter.LearningPathViewHolder b(ViewGroup parent, int viewType) {
        f_2.b(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_card_lp, parent, false);
        f_2.a(view, "LayoutInflater.from(pare\u2026m_card_lp, parent, false)");
        return new LearningPathAdapter.LearningPathViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public LearningPathAdapter(List<? extends LearningPath> items, b_2<? super LearningPath, i> listener) {
        f_2.b(items, "items");
        f_2.b(listener, "listener");
        this.items = (List<LearningPath>) items;
        this.listener = (b_2<LearningPath, i>) listener;
    }

    private final List<LearningPath> items;
    private final b_2<LearningPath, i> listener;

    public static final class LearningPathViewHolder extends RecyclerView.d0 {
        public final void bind(LearningPath learningPath, b_2<? super LearningPath, i> listener) {
            f_2.b(learningPath, "learningPath");
            f_2.b(listener, "listener");
            View view = this.a;
            TextView titleView = (TextView)view.findViewById(ViewIds.tvTitle);
            f_2.a(titleView, "tvTitle");
            titleView.setText((CharSequence)learningPath.getTitle());

            TextView subtitleView = (TextView)view.findViewById(ViewIds.tvSubtitle);
            f_2.a(subtitleView, "tvSubtitle");
            // The count is followed by a fixed suffix, for example 3 gives "3 Kuliah".
            String text = String.valueOf(learningPath.getCourseCount()) + " Kuliah";
            subtitleView.setText(text);
            String thumbnailUrl = learningPath.getThumbnail();
            // The thumbnail URL is passed to the image loader as it is, and the loader fills
            // ivThumbnail on this card.
            j.c(view.getContext()).a(thumbnailUrl).a((ImageView)view.findViewById(ViewIds.ivThumbnail));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    listener.a(learningPath);
                }
            });
        }

        public LearningPathViewHolder(View itemView) {
            super(itemView);
        }
    }

}
