/*
 * Turns each AcademiaClubApi request into a LiveData the caller can observe. Each method creates
 * the holder, marks it as loading, enqueues the call and returns at once, before any answer
 * arrives. ResponseHandler later replaces the loading value with a success or an error. The API
 * proxy is built once per repository from DorveFenApplication.getInstance().getRetrofit().
 */
package id.co.dorvefen.repository;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.ResponseHandler;
import id.co.dorvefen.api.request.AcademiaClubApi;
import id.co.dorvefen.api.response.AcademiaClubBannerResponse;
import id.co.dorvefen.api.response.AcademiaClubHistoryResponse;
import id.co.dorvefen.api.response.PACHistoryResponse;
import id.co.dorvefen.api.response.PACResponse;

/**
 * Wraps AcademiaClubApi calls; each result starts as loading and is filled by ResponseHandler.
 */
public final class AcademiaClubRepository {

    private AcademiaClubApi academiaClubApi;

    public AcademiaClubRepository() {
        academiaClubApi = DorveFenApplication.getInstance().getRetrofit().create(AcademiaClubApi.class);
    }

    public final MutableLiveData<DataWrapper<AcademiaClubBannerResponse>> fetchUserBanner(String token) {
        MutableLiveData<DataWrapper<AcademiaClubBannerResponse>> result = new MutableLiveData<>();
        // setValue is used rather than postValue, so these methods must run on the main thread.
        // The loading value is set before the call is enqueued, so an observer that attaches to
        // the returned holder first sees loading.
        result.setValue(DataWrapper.Companion.loading(null));
        academiaClubApi.getUserBanner(token).enqueue(new ResponseHandler<>(result));
        return result;
    }

    /**
     * Each call returns a new LiveData, so two fetches never overwrite each other's result. To see
     * a newer answer, an observer must switch to the holder from the latest call.
     */
    public final MutableLiveData<DataWrapper<PACResponse>> fetchUserProgress(String token) {
        MutableLiveData<DataWrapper<PACResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));
        academiaClubApi.getUserProgress(token).enqueue(new ResponseHandler<>(result));
        return result;
    }

    public final MutableLiveData<DataWrapper<PACHistoryResponse>> fetchPacHistory(String token) {
        MutableLiveData<DataWrapper<PACHistoryResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));
        academiaClubApi.getUserHistory(token).enqueue(new ResponseHandler<>(result));
        return result;
    }

    /**
     * The club's results for the monthCount months up to the given month and year.
     */
    public final MutableLiveData<DataWrapper<AcademiaClubHistoryResponse>> fetchClubHistories(String token, int monthCount,
                                                                                         int month, int year) {
        MutableLiveData<DataWrapper<AcademiaClubHistoryResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));
        academiaClubApi.getHistories(token, monthCount, month, year).enqueue(new ResponseHandler<>(result));
        return result;
    }
}
