/*
 * Reuses CourseAdapter's row binding, then hides the original-price text on every row while
 * leaving the other fields as the base class set them.
 */
package id.co.dorvefen.courselist;

import android.view.View;

import id.co.dorvefen.model.Course;

import java.util.List;

public class HidePriceCourseAdapter extends CourseAdapter {
    public HidePriceCourseAdapter(List<Course> courses, OnCourseClickListener listener) {
        super(courses, listener);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.price.setVisibility(View.GONE);
    }
}
