/*
 * Fetches the message list for an auth token and returns it as a LiveData that starts in the
 * loading state and is fed by a ResponseHandler.
 */
package id.co.dorvefen.repository;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.ResponseHandler;
import id.co.dorvefen.api.request.MessageApi;
import id.co.dorvefen.api.response.MessageListResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public final class MessageRepository {
    private MessageApi messageApi;

    public MessageRepository() {
        this.messageApi = DorveFenApplication.getInstance().getRetrofit().create(MessageApi.class);
    }

    public final MutableLiveData<DataWrapper<MessageListResponse>> getMessageList(@NotNull String authToken) {
        MutableLiveData<DataWrapper<MessageListResponse>> liveData = new MutableLiveData<>();
        // Loading is set first so observers see it before any response; this must run on the main
        // thread.
        liveData.setValue(DataWrapper.Companion.loading(null));
        Call<MessageListResponse> call = this.messageApi != null ? this.messageApi.getMessages(authToken) : null;
        if (call != null) {
            call.enqueue(new ResponseHandler<MessageListResponse>(liveData));
            return liveData;
        } else {
            // A null service throws here after loading was set, so the caller gets no LiveData.
            throw new NullPointerException();
        }
    }
}
