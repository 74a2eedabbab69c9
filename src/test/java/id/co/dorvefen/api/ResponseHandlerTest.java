/*
 * Feeds error responses straight to ResponseHandler.onResponse, with a null Call, and reads back
 * the DataWrapper it stores in a LiveData. One case carries the server's JSON envelope and the
 * other a body that is not JSON.
 */
package id.co.dorvefen.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import id.co.dorvefen.api.response.AuthResponse;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * A failed call reaches the screen as DataWrapper.error carrying the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseHandlerTest {

    private DataWrapper<AuthResponse> handle(int code, String body) {
        MutableLiveData<DataWrapper<AuthResponse>> result = new MutableLiveData<>();
        // The value is read as soon as onResponse returns, so this relies on the handler storing
        // it before returning.
        new ResponseHandler<>(result).onResponse(null, Response.<AuthResponse>error(code,
                ResponseBody.create(body, MediaType.get("application/json"))));
        return result.getValue();
    }

    @Test
    public void serverMessageIsHandedOn() {
        DataWrapper<AuthResponse> wrapper = handle(422,
                "{\"status\":\"error\",\"message\":\"Kode OTP salah\",\"payload\":null}");
        assertEquals(DataWrapper.Status.ERROR, wrapper.getStatus());
        assertEquals("Kode OTP salah", wrapper.getException().getMessage());
    }

    @Test
    public void bodyWithoutMessageGivesTheCode() {
        // With no parsable message, the text falls back to a generic line plus the HTTP code. For
        // example, 502 gives "Terjadi kesalahan sistem\nerror 502".
        DataWrapper<AuthResponse> wrapper = handle(502, "Bad Gateway");
        assertEquals(DataWrapper.Status.ERROR, wrapper.getStatus());
        assertEquals("Terjadi kesalahan sistem\nerror 502", wrapper.getException().getMessage());
    }
}
