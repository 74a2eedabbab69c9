package id.co.dorvefen.ui.course.list.all;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.request.CourseApi;
import id.co.dorvefen.api.response.CourseListResponse;
import id.co.dorvefen.ui.course.list.bycategory.CourseListPresenter;
import id.co.dorvefen.ui.course.list.bycategory.CourseListView;
import id.co.dorvefen.util.PreferenceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads all courses a page at a time; page 1 replaces the list shown, later pages are added to it.
 */
public class AllCoursePresenterImpl implements CourseListPresenter {

    private final CourseListView view;

    public AllCoursePresenterImpl(CourseListView view) {
        this.view = view;
        view.onData(this);
    }

    @Override
    public void loadCourses(final Integer page, String minPrice, String maxPrice, String minPac, String maxPac, String orderBy, String orderType) {
        if (page == 1) {
            view.onFinished();
        }
        String token = "Bearer " + PreferenceManager.getInstance().getToken();
        DorveFenApplication.getInstance().getRetrofit().create(CourseApi.class)
                .getAllCourse(token, page, minPrice, maxPrice, minPac, maxPac, orderBy, orderType)
                .enqueue(new Callback<CourseListResponse>() {
                    @Override
                    public void onResponse(Call<CourseListResponse> call, Response<CourseListResponse> response) {
                        if (!response.isSuccessful()) {
                            view.onFailure("Terjadi kesalahan", "cobalah beberapa saat lagi");
                        } else if (page == 1) {
                            view.showCourses(response.body().getPayload());
                        } else {
                            view.appendCourses(response.body().getPayload());
                        }
                    }

                    @Override
                    public void onFailure(Call<CourseListResponse> call, Throwable t) {
                        view.onFailure("Terjadi kesalahan", "cobalah beberapa saat lagi");
                    }
                });
    }

    @Override
    public void onCourseClicked(String courseUuid) {
        view.openCourseDetail(courseUuid);
    }
}
