/*
 * Loads one learning path certificate by uuid and reports the outcome to its view. start() either
 * requests the certificate through the Retrofit LearningPathApi with a bearer token or, once a
 * certificate has arrived, shows the stored copy without another request. As the Retrofit
 * callback, this class turns a successful body into showCertificate. An error response, an
 * unreadable error body or a network failure becomes onFailure with a fixed title.
 */
package id.co.dorvefen.ui.learning_path.certificate;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.request.LearningPathApi;
import id.co.dorvefen.api.response.LearningPathCertificateResponse;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.model.LearningPathCertificate;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LearningPathCertificatePresenterImpl implements LearningPathCertificatePresenter, Callback<LearningPathCertificateResponse> {

    private final String uuid;
    private final LearningPathCertificateView view;
    /**
     * Null until a successful response arrives; after that, start() reuses it.
     */
    private LearningPathCertificate certificate;

    public LearningPathCertificatePresenterImpl(String uuid, LearningPathCertificateView view) {
        this.uuid = uuid;
        this.view = view;
        // Registers with the view during construction, before the caller's own assignment returns.
        view.onData(this);
    }

    private void loadCertificate(String uuid) {
        // Builds "Bearer " plus the stored token, so a token abc gives "Bearer abc". With no
        // stored token, a NullPointerException is thrown before any request is made.
        String authToken = PreferenceManager.getInstance().getToken() != null ?
                "Bearer " + PreferenceManager.getInstance().getToken() : null;
        if (authToken == null) {
            throw new NullPointerException();
        }
        DorveFenApplication.getInstance().getRetrofit()
                .create(LearningPathApi.class)
                .getCertificate(uuid, authToken)
                .enqueue(this);
        // Called right after the request is queued, so the view shows its loading state before any
        // response arrives.
        view.onFinished();
    }

    @Override
    public void start() {
        if (certificate == null) {
            loadCertificate(uuid);
        } else {
            view.showCertificate(certificate);
        }
    }

    @Override
    public void onResponse(Call<LearningPathCertificateResponse> call, Response<LearningPathCertificateResponse> response) {
        try {
            if (!response.isSuccessful()) {
                // For a non-2xx response, the error body must be JSON with a "message" string, and
                // that string becomes the failure message.
                String error = response.errorBody().string();
                String msg = new JSONObject(error).getString("message");
                view.onFailure("Terjadi kesalahan", msg);
                return;
            }

            certificate = response.body().getPayload();
            view.showCertificate(certificate);
        } catch (IOException | JSONException e) {
            // An error body that cannot be read, is not JSON or has no "message" field gets the
            // same message as a failed request.
            view.onFailure("Terjadi kesalahan", "coba lagi nanti");
        }
    }

    @Override
    public void onFailure(Call<LearningPathCertificateResponse> call, Throwable t) {
        view.onFailure("Terjadi kesalahan", "coba lagi nanti");
    }

    // Propagates a checked exception unchanged without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
