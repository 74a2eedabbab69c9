package id.co.dorvefen.ui.course.list.all;

import android.os.Bundle;

import id.co.dorvefen.ui.course.list.bycategory.CourseListActivity;

/**
 * All courses, page by page, with the same filter, sort and rows as the list of one category.
 */
public class AllCourseActivity extends CourseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Semua Kuliah");
    }

    @Override
    protected void createPresenter(int categoryId) {
        new AllCoursePresenterImpl(this);
    }
}
