/*
 * Binds a list of Course objects to rows that show a thumbnail, PAC points, title, instructor and
 * either prices or a status label. A tap on a row passes that row's Course to the
 * OnCourseClickListener. The adapter keeps the caller's list by reference. setCourses swaps that
 * reference, while replaceCourses and appendCourses change the list in place, so the list must be
 * mutable for those two. Each update method then sends its own RecyclerView notification.
 */
package id.co.dorvefen.courselist;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.co.dorvefen.R;
import id.co.dorvefen.model.Course;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {

    /**
     * Shared with the caller; changes made outside the update methods are not announced to the
     * RecyclerView.
     */
    List<Course> courses;
    OnCourseClickListener listener;

    public CourseAdapter(List<Course> courses, OnCourseClickListener listener) {
        this.courses = courses;
        this.listener = listener;
    }


    class CourseViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView discount;
        TextView subtitle;
        TextView pacPoints;
        TextView price;
        TextView realPrice;
        View rootView;

        public CourseViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbnail = itemView.findViewById(R.id.ivThumbnail);
            title = itemView.findViewById(R.id.tvTitle);
            subtitle = itemView.findViewById(R.id.tvSubtitle);
            price = itemView.findViewById(R.id.tvPrice);
            pacPoints = itemView.findViewById(R.id.tvPac);
            realPrice = itemView.findViewById(R.id.tvRealPrice);
            discount = itemView.findViewById(R.id.tvDiscount);
            View vSeparator = itemView.findViewById(R.id.vSeparator);
            LinearLayout llScore = itemView.findViewById(R.id.llScore);
            TextView tvScore = itemView.findViewById(R.id.tvScore);
        }
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course_all, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        final Course course = courses.get(position);
        Glide.with(holder.rootView.getContext())
                .load(course.getThumbnail())
                .into(holder.thumbnail);
        // setClipToOutline exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            holder.thumbnail.setClipToOutline(true);
        }

        // For example, a pacPoint of 10 displays "10 PAC".
        holder.pacPoints.setText(course.getPacPoint() + " PAC");

        holder.title.setText(course.getTitle());
        holder.subtitle.setText(course.getInstructor());

        // Status 0 shows the price fields. Status 2 shows a green label, and any other status a
        // grey label, with the original price and discount hidden in both.
        if (course.getStatus() == 0) {
            holder.price.setText(course.getPriceText());
            holder.realPrice.setText(course.getFinalPriceText());
            holder.realPrice.setTextColor(Color.parseColor("#ff5722"));
            // Rows are recycled, so both branches set visibility explicitly rather than relying on
            // the previous binding.
            if (course.getDiscount() == 0) {
                holder.price.setVisibility(View.GONE);
                holder.discount.setVisibility(View.GONE);
            } else {
                holder.price.setVisibility(View.VISIBLE);
                holder.discount.setVisibility(View.VISIBLE);
                holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            if (course.getStatus() == 2) {
                holder.realPrice.setText("Sudah Lulus");
                holder.realPrice.setTextColor(Color.parseColor("#27ae60"));
            } else {
                holder.realPrice.setText("Sudah Dibeli");
                holder.realPrice.setTextColor(Color.parseColor("#828282"));
            }
            holder.price.setVisibility(View.GONE);
            holder.discount.setVisibility(View.GONE);
        }

        // Set on every bind, even when the discount view is hidden.
        holder.discount.setText(String.valueOf(course.getDiscount()));

        // course is final so the listener captures this row's item, not whatever the holder shows
        // later.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCourseClick(course);
            }
        });
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void setCourses(List<Course> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    /**
     * Copies the items into the existing list object, so the caller's reference stays in sync.
     */
    public void replaceCourses(List<Course> courses) {
        replaceItems(courses);
        notifyDataSetChanged();
    }

    /**
     * Adds to the current list in place and announces only the new rows.
     */
    public void appendCourses(List<Course> courses) {
        int previousItemCount = getItemCount();
        this.courses.addAll(courses);
        // The second argument is the number of rows added; appending 3 items to 5 passes 5 and 3.
        notifyItemRangeInserted(previousItemCount, this.courses.size() - previousItemCount);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    private void replaceItems(List<Course> items) {
        courses.clear();
        courses.addAll(items);
    }

    /**
     * Receives the Course bound to the row that was tapped.
     */
    public interface OnCourseClickListener {
        void onCourseClick(Course course);
    }
}
