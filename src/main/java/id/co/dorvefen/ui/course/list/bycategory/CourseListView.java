/*
 * Screen-side calls the presenter makes: replace the list with page 1, append later pages and open
 * a course's detail.
 */
package id.co.dorvefen.ui.course.list.bycategory;

import id.co.dorvefen.base.ResultCallback;
import id.co.dorvefen.model.Course;

import java.util.List;

public interface CourseListView extends ResultCallback<CourseListPresenter> {
    void showCourses(List<Course> courses);
    void appendCourses(List<Course> courses);
    void openCourseDetail(String courseUuid);
}
