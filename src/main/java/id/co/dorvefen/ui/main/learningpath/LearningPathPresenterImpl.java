/*
 * Fetches the user's learning paths with Retrofit and reports the result to a LearningPathView.
 * The constructor registers the presenter with the view through onData. The presenter is also its
 * own Retrofit callback, so onResponse or onFailure runs when an enqueued request completes.
 */
package id.co.dorvefen.ui.main.learningpath;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.request.ProfileApi;
import id.co.dorvefen.api.response.LearningPathListResponse;
import id.co.dorvefen.model.LearningPath;
import id.co.dorvefen.util.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningPathPresenterImpl implements LearningPathPresenter, Callback<LearningPathListResponse> {

    private LearningPathView view;
    private List<LearningPath> learningPaths = new ArrayList<>(0);

    public LearningPathPresenterImpl(LearningPathView view) {
        this.view = view;
        // Has to happen in the constructor so the view holds a presenter before its onResume calls
        // loadLearningPaths.
        this.view.onData(this);
    }

    @Override
    public void loadLearningPaths() {
        // A null token sends a null header; otherwise a token such as abc becomes "Bearer abc".
        DorveFenApplication.
            getInstance()
            .getRetrofit()
            .create(ProfileApi.class)
            .getMyLearningPaths(PreferenceManager.getInstance().getToken() == null ? null : "Bearer " + PreferenceManager.getInstance().getToken())
            .enqueue(this);

    }

    @Override
    public void start() {
        loadLearningPaths();
    }

    @Override
    public void onFailure(Call<LearningPathListResponse> call, Throwable t) {
        view.onFailure("Terjadi kesalahan", "Swipe kebawah untuk memuat ulang, atau");
    }

    @Override
    public void onResponse(Call<LearningPathListResponse> call, Response<LearningPathListResponse> response) {
        // HTTP error responses are reported with the same text as network failures.
        if(!response.isSuccessful()){
            view.onFailure("Terjadi kesalahan", "Swipe kebawah untuk memuat ulang, atau");
            return;
        }

        learningPaths = response.body().getPayload();
        view.showLearningPaths(learningPaths);
    }
}
