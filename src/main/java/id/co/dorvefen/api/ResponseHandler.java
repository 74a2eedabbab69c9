package id.co.dorvefen.api;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Puts a call's outcome into the given LiveData: the body on success, otherwise an exception whose
 * message is the server's "message" (or a general one when there is none).
 */
public class ResponseHandler<T> implements Callback<T> {

    private final MutableLiveData<DataWrapper<T>> liveData;

    public ResponseHandler(MutableLiveData<DataWrapper<T>> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Any 2xx counts as success, and the body goes through unchanged.
        if (response.isSuccessful()) {
            liveData.setValue(DataWrapper.Companion.<T>success(response.body()));
        } else {
            String message;
            // A missing error body, non-JSON text or no "message" key all fall through to the
            // general message.
            try {
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                message = jsonObject.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
                // For example, a 502 that returns an HTML page becomes "...error 502".
                message = "Terjadi kesalahan sistem\nerror " + response.code();
            }
            liveData.setValue(DataWrapper.Companion.<T>error(new Exception(message)));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Network and conversion failures never show the throwable's own text.
        t.printStackTrace();
        liveData.setValue(DataWrapper.Companion.<T>error(new Exception("Terjadi kesalahan pada sistem\ncoba lagi nanti")));
    }
}
