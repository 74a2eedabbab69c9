/*
 * Fetches a course report with Retrofit and hands it to the certificate view. The constructor
 * registers this object with the view, and start enqueues the request with a bearer token from
 * preferences. Retrofit then calls back into this same object, which sends a successful body to
 * showCertificate and a network failure or non-success response to onFailure with a fixed message.
 */
package id.co.dorvefen.ui.course.certificate;

import android.util.Log;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.request.CourseApi;
import id.co.dorvefen.api.response.CourseReportResponse;
import id.co.dorvefen.model.CourseReport;
import id.co.dorvefen.util.PreferenceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertificatePresenterImpl implements CertificatePresenter, Callback<CourseReportResponse> {

    private static final String TAG = "CertificatePresenter";

    String courseId;
    private CertificateView view;

    /**
     * Calling view.onData here is what lets the activity keep this instance, since the activity
     * does not store the constructor's result.
     */
    public CertificatePresenterImpl(String courseId, CertificateActivity view) {
        this.view = view;
        this.courseId = courseId;

        view.onData(this);
    }

    @Override
    public void start() {

        loadCertificate();
    }

    public void loadCertificate() {

        // A fresh API proxy is created from the application's Retrofit instance on each load.
        CourseApi courseApi = DorveFenApplication.getInstance().getRetrofit().create(CourseApi.class);
        String authToken = "Bearer "+ PreferenceManager.getInstance().getToken();
        courseApi.getCourseReport(courseId, authToken).enqueue(this);
        // Runs right after enqueue, so the view shows its loading state while the request is in
        // flight.
        view.onFinished();
    }

    @Override
    public void onFailure(Call<CourseReportResponse> call, Throwable t) {

        Log.d(TAG, "onFailure() called with: call = [" + call + "], t = [" + t + "]");
        view.onFailure("Terjadi kesalahan", "Tidak dapat memuat lembar prestasi\ncoba lagi nanti");
    }

    @Override
    public void onResponse(Call<CourseReportResponse> call, Response<CourseReportResponse> response) {

        Log.d(TAG, "onResponse() called with: call = [" + call + "], response = [" + response + "]");
        if (response.isSuccessful()) {
            // Only the payload of a successful body reaches the view.
            CourseReport report = response.body().getPayload();
            view.showCertificate(report);
        } else {
            view.onFailure("Terjadi kesalahan", "Tidak dapat memuat lembar prestasi\ncoba lagi nanti");
        }
    }
}
