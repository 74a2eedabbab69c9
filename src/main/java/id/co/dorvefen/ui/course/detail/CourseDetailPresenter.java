/*
 * Actions the course detail screen asks of its presenter: loading, enrolling, progress, caching
 * and the score recap.
 */
package id.co.dorvefen.ui.course.detail;

import id.co.dorvefen.base.Startable;

public interface CourseDetailPresenter extends Startable {

    void enroll();
    void updateProgress(String topicId, int progressValue);

    void cacheCourse();
    void clearCachedCourse();
    void openScoreRecap();
}
