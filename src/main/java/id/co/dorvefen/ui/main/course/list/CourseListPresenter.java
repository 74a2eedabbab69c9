/*
 * Filter and load actions that the course list view asks its presenter for.
 */
package id.co.dorvefen.ui.main.course.list;

import id.co.dorvefen.base.Startable;

public interface CourseListPresenter extends Startable {
    void setFilter(int filter);
    void loadCourses();
    void loadSavedCourses();
}
