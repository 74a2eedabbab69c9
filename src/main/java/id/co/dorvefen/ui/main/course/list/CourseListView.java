/*
 * View contract that shows a course list, together with the message to use when it is empty.
 */
package id.co.dorvefen.ui.main.course.list;

import id.co.dorvefen.base.ResultCallback;
import id.co.dorvefen.model.Course;

import java.util.List;

public interface CourseListView extends ResultCallback<CourseListPresenter> {
    void showCourses(List<Course> courses, String message);
}
