/*
 * Loads one page of a category's courses over Retrofit and routes the asynchronous result to the
 * view. Page 1 replaces the list and any other page is appended. An HTTP error or a network
 * failure both end in the view's failure state with the same message.
 */
package id.co.dorvefen.ui.course.list.bycategory;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.request.CourseApi;
import id.co.dorvefen.api.response.CourseListResponse;
import id.co.dorvefen.model.Course;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseListPresenterImpl implements CourseListPresenter {

    CourseListView view;
    int categoryId;

    public CourseListPresenterImpl(int categoryId, CourseListView view) {
        this.categoryId = categoryId;
        this.view = view;
        // Called inside the constructor, so the view holds this presenter before the constructor
        // returns; this is how CourseListActivity sets its presenter field.
        this.view.onData(this);
    }

    @Override
    public void loadCourses(final Integer page, String minPrice, String maxPrice, String minPac, String maxPac, String orderBy, String orderType) {
        // Only a fresh first page switches the view to loading; later pages load without changing
        // what is shown.
        if (page == 1) {
            view.onFinished();
        }

        // A CourseApi proxy is created on each call, and enqueue delivers the callback
        // asynchronously, on Android's main thread by Retrofit's default.
        DorveFenApplication.getInstance().getRetrofit().create(CourseApi.class).
                getCourseByCategoryId(categoryId, page, minPrice, maxPrice, minPac, maxPac, orderBy, orderType).
                enqueue(new Callback<CourseListResponse>() {
                    @Override
                    public void onResponse(Call<CourseListResponse> call, Response<CourseListResponse> response) {
                        if (response.isSuccessful()) {
                            List<Course> courses = response.body().getPayload();
                            // The same page value captured at call time decides here whether to
                            // replace or append.
                            if (page == 1) {
                                view.showCourses(courses);
                            } else {
                                view.appendCourses(courses);
                            }
                        } else {
                            // A non-2xx response and the transport failure below show identical
                            // text.
                            view.onFailure("Terjadi kesalahan", "cobalah beberapa saat lagi");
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
