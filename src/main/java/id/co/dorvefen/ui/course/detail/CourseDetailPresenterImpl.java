/*
 * Loads a course for the detail screen, keeps a Realm copy of it and handles enrolling. start
 * looks up a cached copy for the current user and course and shows it after a short delay unless
 * the network copy has already arrived. It then requests the course with this object as the
 * callback. The fields course and cachedCourse are shared by the callbacks, enroll and
 * cacheCourse. A network result refreshes the cache only when a cached copy already existed, and
 * enroll uses the cached copy until the network copy arrives.
 */
package id.co.dorvefen.ui.course.detail;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.request.CourseApi;
import id.co.dorvefen.api.request.PaymentApi;
import id.co.dorvefen.api.response.CourseDetailResponse;
import id.co.dorvefen.api.response.PaymentResponse;
import id.co.dorvefen.api.response.StringResponse;
import id.co.dorvefen.db.CachedCourse;
import id.co.dorvefen.model.Course;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.util.PreferenceManager;

import io.realm.Realm;
import io.realm.RealmQuery;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseDetailPresenterImpl implements CourseDetailPresenter, Callback<CourseDetailResponse> {

    /**
     * Cache entry found by the latest loadCourse, or null when there was none.
     */
    private CachedCourse cachedCourse;
    private final CourseDetailView view;
    /**
     * Bearer token, which loadCourse sets to null when no token is stored; enroll reads null as
     * not logged in.
     */
    private String token;
    private String courseId;
    /**
     * Latest course from the network, null until a successful response arrives.
     */
    private Course course;

    public CourseDetailPresenterImpl(String courseId, CourseDetailView view) {
        this.view = view;
        this.courseId = courseId;
        view.onData(this);
    }

    @Override
    public void cacheCourse() {

        // Nothing is cached before a network copy exists.
        if (course != null) {
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {

                @Override
                public void execute(Realm realm) {
                    // copyToRealmOrUpdate inserts the entry or replaces the one with the same
                    // primary key, so repeated caching leaves one entry.
                    realm.copyToRealmOrUpdate(new CachedCourse(course, PreferenceManager.getInstance().getIdPaytren()));
                }
            });
        }
    }

    @Override
    public void clearCachedCourse() {

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {

                RealmQuery<CachedCourse> query = realm.where(CachedCourse.class);
                // The cache key is the user id concatenated with the course uuid, the same key
                // loadCourse reads. This deletes every matching entry.
                query.equalTo("uuid", PreferenceManager.getInstance().getIdPaytren() + courseId);
                query.findAll().deleteAllFromRealm();
            }
        });
    }

    @Override
    public void openScoreRecap() {
        view.showScoreRecap(courseId);
    }

    @Override
    public void onFailure(Call<CourseDetailResponse> call, Throwable t) {

        Log.d("CourseDetailPresenter", "onFailure: ");
        // With a cached copy on screen, the error is not shown and the cached course stays
        // visible.
        if (cachedCourse == null) {
            view.onFailure("", "");
        }
        t.printStackTrace();
        Log.d("CourseDetailPresenter", "onFailure() called with: call = [" + call + "], t = [" + t + "]");
    }

    @Override
    public void onResponse(Call<CourseDetailResponse> call, Response<CourseDetailResponse> response) {

        Log.d("CourseDetailPresenter", "onResponse: ");
        if (response.isSuccessful()) {
            course = response.body().getPayload();
            // The cache is refreshed only for a course that was already cached, so an uncached
            // course stays uncached.
            if (cachedCourse != null) {
                cacheCourse();
            }
            view.showCourse(course);
            Log.d("CourseDetailPresenter", "onResponse: response " + course.toString());
        } else {
            view.onFailure("Terjadi Kesalahan", "");
        }
    }

    @Override
    public void start() {
        loadCourse();
    }

    @Override
    public void enroll() {

        // The token is null when loadCourse found no stored token.
        if (token == null) {
            view.showLoginRequired();
            return;
        }
        // Until the network copy arrives, the cached copy on screen stands in for it.
        Course course = this.course != null ? this.course : cachedCourse.toCourse();
        // A price of 0 enrolls directly, a positive price leads to payment or coupon screens, and
        // a negative price does nothing.
        if (course.getPrice() == 0) {

            enrollCourse();
        } else if (course.getPrice() > 0) {

            PaymentItem pItem = new PaymentItem(course);
            // Account type 2 gets coupon screens: purchase when already enrolled, redeem
            // otherwise. Every other account type chooses a payment method.
            if (PreferenceManager.getInstance().getAccountType() != 2) {
                view.showPaymentMethod(pItem);
            } else {

                if (course.isEnrolled()) {
                    view.showCouponPurchase(pItem);
                } else {
                    view.showCouponRedeem(pItem);
                }
            }
        }
    }

    public void enrollCourse() {

        // The progress dialog is turned off in both callbacks below.
        view.showProgressDialog(true);
        // The token is read again from preferences rather than reusing the field's earlier value.
        token = "Bearer " + PreferenceManager.getInstance().getToken();
        // Enrolling in a free course goes through the payment endpoint with this course id; the
        // other arguments are fixed values.
        DorveFenApplication.getInstance().getRetrofit().create(PaymentApi.class).pay(token, String.valueOf(20), "000000", "", "course", courseId, "", String.valueOf(1)).enqueue(new Callback<PaymentResponse>() {

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {

                view.showProgressDialog(false);
                view.showMessage("Gagal", "Terjadi kesalahan pada sistem\ncoba lagi nanti");
            }

            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {

                view.showProgressDialog(false);
                if (response.isSuccessful()) {
                    view.showMessageAndReload("Sukses", "Anda sudah terdaftar");
                } else {
                    String ms;
                    int code = response.code();
                    // 401 and 403 get fixed messages, while any other code tries to read a
                    // "message" field from the JSON error body.
                    if (code == 401) {
                        ms = "Sesi Anda telah habis";

                    } else if (code == 403) {
                        ms = "Anda harus login terlebih dahulu";

                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ms = jsonObject.getString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ms = "Terjadi kesalahan sistem\nerror " + response.code();
                        }
                    }
                    view.showMessage("Gagal", ms);
                }
            }
        });
    }

    public void loadCourse() {

        Log.d("CourseDetailPresenter", "loadCourse: ");
        // The cache lookup runs synchronously on the calling thread before the network request.
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<CachedCourse> query = realm.where(CachedCourse.class);
        // The key is the user id followed directly by the course id: user "u1" and course "c9"
        // give "u1c9".
        query.equalTo("uuid", PreferenceManager.getInstance().getIdPaytren() + courseId);
        cachedCourse = query.findFirst();
        // The loading state is shown before either the cached or network copy arrives.
        view.onFinished();
        if (cachedCourse != null) {
            // show the cached copy first, the network result replaces it; one that came sooner
            // is not overwritten
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (course == null) {
                        view.showCourse(cachedCourse.toCourse());
                    }
                }
            }, 500);
        }

        // Reset on each load so a token removed from preferences is no longer used.
        token = null;
        if (PreferenceManager.getInstance().getToken() != null) {
            token = "Bearer " + PreferenceManager.getInstance().getToken();
        }
        Log.d("CourseDetailPresenter", "loadCourse: auth token set = " + (token != null));
        CourseApi courseApi = DorveFenApplication.getInstance().getRetrofit().create(CourseApi.class);
        // The response or failure arrives on this object's onResponse or onFailure.
        courseApi.getCourse(courseId, token).enqueue(this);
    }

    @Override
    public void updateProgress(String topicId, int status) {
        Log.d("CourseDetailPresenter", "progressUpdate() called with: topicId = [" + topicId + "], status = [" + status + "]");
        // Same token rule as loadCourse: null when no token is stored.
        token = null;
        if (PreferenceManager.getInstance().getToken() != null) {
            token = "Bearer " + PreferenceManager.getInstance().getToken();
        }
        Call<StringResponse> updateCall = DorveFenApplication.getInstance().getRetrofit().create(CourseApi.class).progressCourse(courseId, token, topicId, status);
        // Both callbacks are empty, so the result of a progress update is ignored and the screen
        // is never told.
        updateCall.enqueue(new Callback<StringResponse>() {

            @Override
            public void onFailure(Call<StringResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<StringResponse> call, Response<StringResponse> response) {

            }
        });
    }
}
