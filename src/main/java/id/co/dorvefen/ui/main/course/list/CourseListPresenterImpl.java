/*
 * Loads the user's courses from the profile API, splits them by progress into completed and
 * in-progress lists, and pushes the list matching the current filter to the view. Saved courses
 * come instead from the local Realm store for the current profile. Both network outcomes end in
 * the view: success goes through setFilter and showCourses, and failure goes through
 * view.onFailure.
 */
package id.co.dorvefen.ui.main.course.list;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.request.ProfileApi;
import id.co.dorvefen.api.response.CourseListResponse;
import id.co.dorvefen.db.CachedCourse;
import id.co.dorvefen.model.Course;
import id.co.dorvefen.util.PreferenceManager;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseListPresenterImpl implements CourseListPresenter, Callback<CourseListResponse> {
    private CourseListView view;
    /**
     * Current filter code, kept so that a later network response is shown with the filter chosen
     * before it arrived.
     */
    private int filter = 0;
    private List<Course> allCourses;
    private List<Course> completedCourses = new ArrayList<>(0);
    private List<Course> inProgressCourses = new ArrayList<>(0);
    List<Course> savedCourses = new ArrayList<>(0);

    public CourseListPresenterImpl(CourseListView view) {
        allCourses = new ArrayList<>(0);
        this.view = view;
        // Registers this presenter with the view at once, which is how the view obtains it.
        this.view.onData(this);
    }

    private void sendToView(List<Course> data, String message) {
        view.showCourses(data, message);
    }

    @Override
    public void loadCourses() {
        // Puts the view into its loading state before the request goes out.
        view.onFinished();

        String token = PreferenceManager.getInstance().getToken();
        // With no stored token, the value stays null and is passed to the API as is.
        if (token != null) {
            token = "Bearer " + token;
        }

        ProfileApi profileApi = DorveFenApplication.getInstance().getRetrofit().create(ProfileApi.class);
        Call<CourseListResponse> call = profileApi.getMyCourse(token);
        // The call is asynchronous, and its result arrives in onResponse or onFailure below.
        call.enqueue(this);
    }

    @Override
    public void start() {
        loadCourses();
    }

    @Override
    public void loadSavedCourses() {
        // Reads local storage synchronously and reports at once, so saved courses replace the
        // loading state immediately.
        loadSavedCoursesFromDb();
        sendToView(savedCourses, "Belum terdapat kuliah tersimpan silakan unduh materi terlebih dahulu");
    }

    @Override
    public void onFailure(Call<CourseListResponse> call, Throwable t) {
        String title = "Terjadi kesalahan";
        String message = "Swipe kebawah untuk memuat ulang, atau";
        view.onFailure(title, message);
    }

    @Override
    public void onResponse(Call<CourseListResponse> call, Response<CourseListResponse> response) {
        if (response.isSuccessful()) {
            allCourses = response.body().getPayload();

            // Both derived lists are rebuilt from scratch on each response, so repeated loads do
            // not duplicate entries.
            completedCourses.clear();
            inProgressCourses.clear();
            for (Course course : allCourses) {
                // Only exactly 100 counts as completed. For progresses 100, 40 and 100, the
                // completed list gets two courses and the in-progress list gets one.
                if (course.getProgress() == 100) {
                    completedCourses.add(course);
                } else {
                    inProgressCourses.add(course);
                }
            }
            // Reapplies the stored filter so the view shows the subset the user had chosen.
            setFilter(filter);
        } else {
            // An unsuccessful HTTP response shows the same error as a network failure.
            String title = "Terjadi kesalahan";
            String message = "Swipe kebawah untuk memuat ulang, atau";
            view.onFailure(title, message);
        }
    }

    private void loadSavedCoursesFromDb() {
        savedCourses.clear();
        Realm instance = Realm.getDefaultInstance();
        RealmQuery<CachedCourse> courseRealmQuery = instance.where(CachedCourse.class);
        courseRealmQuery.equalTo("profileId", PreferenceManager.getInstance().getProfileId());
        RealmResults<CachedCourse> result = courseRealmQuery.findAll();
        // copyFromRealm detaches the results so they can be converted without staying tied to the
        // Realm instance.
        List<CachedCourse> copies = instance.copyFromRealm(result);
        for (CachedCourse cachedCourse : copies) {
            savedCourses.add(cachedCourse.toCourse());
        }
    }

    @Override
    public void setFilter(int filter) {
        this.filter = filter;

        // Before any response arrives, codes 0 to 2 send an empty list and so show the view's
        // empty screen with the given message. Unknown codes fall back to all courses.
        switch (this.filter) {
            case 0:
                sendToView(allCourses, "Meja belajar Anda masih kosong");
                break;
            case 1:
                sendToView(completedCourses, "Belum terdapat kuliah lulus");
                break;
            case 2:
                sendToView(inProgressCourses, "Tidak terdapat kuliah belum lulus");
                break;
            case 3:
                loadSavedCourses();
                break;
            default:
                sendToView(allCourses, "Meja belajar Anda masih kosong");
        }
    }
}
