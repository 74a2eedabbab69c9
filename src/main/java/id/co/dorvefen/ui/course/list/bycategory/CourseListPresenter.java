/*
 * Contract the course list screen uses to load result pages and open a course.
 */
package id.co.dorvefen.ui.course.list.bycategory;

public interface CourseListPresenter {
    void loadCourses(Integer page, String minPrice, String maxPrice, String minPac, String maxPac, String orderBy, String orderType);
    void onCourseClicked(String courseUuid);
}
