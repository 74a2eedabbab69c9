/*
 * Wraps the ISM endpoints of the shared Retrofit client. Each method creates a new LiveData, sets
 * a loading wrapper, enqueues one Retrofit call with a ResponseHandler bound to that LiveData, and
 * returns it. Two methods shape request data themselves. alterIsm builds a small JSON map string
 * from an Ism. submitIsmImage chooses between a multipart upload and a plain caption request,
 * depending on whether a file was given. Most methods throw NullPointerException when the service
 * is null; the caption path of submitIsmImage does not.
 */
package id.co.dorvefen.repository;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.ResponseHandler;
import id.co.dorvefen.api.request.IsmApi;
import id.co.dorvefen.api.response.AlterIsmResponse;
import id.co.dorvefen.api.response.IsmContentUrlResponse;
import id.co.dorvefen.api.response.IsmHistoryResponse;
import id.co.dorvefen.api.response.IsmImageResponse;
import id.co.dorvefen.api.response.IsmResponse;
import id.co.dorvefen.api.response.IsmTransactionCountResponse;
import id.co.dorvefen.model.Ism;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

public final class IsmRepository {
    /**
     * Built once in the constructor and read by every method.
     */
    private IsmApi ismApi;

    public IsmRepository() {
        this.ismApi = DorveFenApplication.getInstance().getRetrofit().create(IsmApi.class);
    }

    public final MutableLiveData<DataWrapper<IsmResponse>> getIsm(@NotNull String token) {
        MutableLiveData<DataWrapper<IsmResponse>> liveData = new MutableLiveData<>();
        // Loading is set before the request so observers see it first; setValue requires the main
        // thread.
        liveData.setValue(DataWrapper.Companion.loading(null));
        Call<IsmResponse> call = this.ismApi != null ? this.ismApi.getIsm(token) : null;
        if (call != null) {
            call.enqueue(new ResponseHandler<IsmResponse>(liveData));
            return liveData;
        } else {
            throw new NullPointerException();
        }
    }

    public final MutableLiveData<DataWrapper<IsmContentUrlResponse>> getShareContent(@NotNull String token) {
        MutableLiveData<DataWrapper<IsmContentUrlResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        Call<IsmContentUrlResponse> call = this.ismApi != null ? this.ismApi.getShareContent(token) : null;
        if (call != null) {
            call.enqueue(new ResponseHandler<IsmContentUrlResponse>(liveData));
            return liveData;
        } else {
            throw new NullPointerException();
        }
    }

    public final MutableLiveData<DataWrapper<IsmImageResponse>> getIsmDetail(@NotNull String token, @NotNull String uuid) {
        MutableLiveData<DataWrapper<IsmImageResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        // Token precedes uuid here, matching the method's parameters.
        Call<IsmImageResponse> call = this.ismApi != null ? this.ismApi.getIsmDetail(token, uuid) : null;
        if (call != null) {
            call.enqueue(new ResponseHandler<IsmImageResponse>(liveData));
            return liveData;
        } else {
            throw new NullPointerException();
        }
    }

    public final MutableLiveData<DataWrapper<AlterIsmResponse>> alterIsm(@NotNull String token, @NotNull Ism ism) {
        MutableLiveData<DataWrapper<AlterIsmResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        // The response type is sent as its decimal string. The third argument is built by
        // concatenation as {"uuid":flag}, where flag is the negation of the current completed
        // value, so it asks for the opposite state. For example, uuid "a1" with completed true
        // gives {"a1":false}.
        Call<AlterIsmResponse> call = this.ismApi != null ? this.ismApi.alterIsm(token,
                String.valueOf(ism.getResponseType()),
                "{\"" + ism.getUuid() + "\":" + !ism.getCompleted() + "}") : null;
        if (call != null) {
            call.enqueue(new ResponseHandler<AlterIsmResponse>(liveData));
            return liveData;
        } else {
            throw new NullPointerException();
        }
    }

    public final MutableLiveData<DataWrapper<IsmHistoryResponse>> getIsmHistory(@NotNull String token, @NotNull String month, @NotNull String year) {
        MutableLiveData<DataWrapper<IsmHistoryResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        // Month and year are strings here and are passed unchanged.
        Call<IsmHistoryResponse> call = this.ismApi != null ? this.ismApi.getIsmHistory(token, month, year) : null;
        if (call != null) {
            call.enqueue(new ResponseHandler<IsmHistoryResponse>(liveData));
            return liveData;
        } else {
            throw new NullPointerException();
        }
    }

    public final MutableLiveData<DataWrapper<IsmImageResponse>> submitIsmImage(@NotNull String token, @NotNull String uuid, @Nullable File image, @NotNull String caption) {
        MutableLiveData<DataWrapper<IsmImageResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        // Assigned only on the image path; the caption path enqueues its call directly.
        Call<IsmImageResponse> call;
        if (image != null) {
            // The text parts use the multipart/form-data media type; the response type is the upload
            // code, the same one sent by the caption-only path.
            RequestBody responseType = RequestBody.create(String.valueOf(Ism.UPLOAD), MultipartBody.FORM);
            RequestBody captionPart = RequestBody.create(caption, MultipartBody.FORM);
            RequestBody body = RequestBody.create(image, MediaType.parse("image/*"));
            // The part name is "file", and the filename sent is always "dream", not the local
            // file's name.
            MultipartBody.Part imagePart = MultipartBody.Part.createFormData("file", "dream", body);
            // Arguments reach the service as token, uuid, image part, response-type part, then
            // caption part.
            call = this.ismApi != null ? this.ismApi.submitIsmImage(token, uuid, imagePart, responseType, captionPart) : null;
            if (call != null) {
                call.enqueue(new ResponseHandler<IsmImageResponse>(liveData));
            } else {
                throw new NullPointerException();
            }
        } else {
            // A null service is skipped silently instead of throwing.
            if (this.ismApi != null) {
                // Without an image, the caption and upload code are sent as plain values through a
                // separate endpoint; the result is still parsed as IsmImageResponse.
                this.ismApi.submitIsmCaption(token, uuid, String.valueOf(Ism.UPLOAD), caption).enqueue(new ResponseHandler<IsmImageResponse>(liveData));
            }
        }
        // Both branches return the same LiveData; on the caption path with a null service, it
        // stays at loading.
        return liveData;
    }

    public final MutableLiveData<DataWrapper<IsmTransactionCountResponse>> getIsmTransactionCount(@NotNull String token, int month, int year) {
        MutableLiveData<DataWrapper<IsmTransactionCountResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        // Month and year are ints here and are passed as given with no range check, so month 13 is
        // sent unchanged.
        Call<IsmTransactionCountResponse> call = this.ismApi != null ? this.ismApi.getIsmTransactionCount(token, month, year) : null;
        if (call != null) {
            call.enqueue(new ResponseHandler<IsmTransactionCountResponse>(liveData));
            return liveData;
        } else {
            throw new NullPointerException();
        }
    }
}
