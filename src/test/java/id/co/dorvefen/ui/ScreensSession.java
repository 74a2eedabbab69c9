package id.co.dorvefen.ui;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Random;

import id.co.dorvefen.TestBackend;
import id.co.dorvefen.util.PreferenceManager;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * For tests of screens that start signed in: signs in against the backend replacement as the
 * sign-in screen would and stores the session, and lets a test prepare backend state (a purchase)
 * with the same calls the app makes. Also lays out a view tree so lists create their rows.
 */
public final class ScreensSession {

    /**
     * Static helpers only.
     */
    private ScreensSession() {
    }

    /** Signs in with phone and password and stores the token as the app does after login. */
    public static String signIn(String phone, String password) {
        // A null token sends no Authorization header, as login needs none. Paths have no leading
        // slash because getUrl() already ends with one.
        JsonObject payload = post(null, "login/new", "username", phone, "password", password);
        String token = payload.get("token").getAsString();
        // Only the token is stored; no profile is saved.
        PreferenceManager.getInstance().setToken(token);
        return token;
    }

    /**
     * Registers a new account as the sign-up screen does (OTP, then the form) and signs it in, so a
     * test starts from a state no other test has touched; returns its phone number.
     */
    public static String newAccount(String name) {
        // 10000000 + nextInt(90000000) always has eight digits (10000000 to 99999999), e.g.
        // 628512345678. The random part keeps accounts from earlier tests on the shared server
        // from clashing.
        String phone = "6285" + (10000000 + new Random().nextInt(90000000));
        // The OTP must be requested first; lastOtp then reads the code the server generated for
        // this phone.
        post(null, "auth/otp/send", "phone", phone, "g-recaptcha-response", "screens");
        JsonObject payload = post(null, "auth/register", "name", name, "email", phone + "@example.com", "phone", phone,
                "password", "rahasia123", "otp_code", TestBackend.start().lastOtp(phone), "client_token", "test",
                "device_token", "test", "otp_session", "screens");
        PreferenceManager.getInstance().setToken(payload.get("token").getAsString());
        return phone;
    }

    /** A form POST with the bearer token (when given); returns the payload. */
    public static JsonObject post(String token, String path, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        // The form is read as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(TestBackend.start().getUrl() + path).post(body.build());
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // The body is parsed before the status check so the server's message can go into the
            // exception; a non-JSON body throws from the parser.
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!response.isSuccessful()) {
                throw new IllegalStateException(path + ": " + json.get("message"));
            }
            // Returns the payload when it is an object, and otherwise the whole envelope, e.g.
            // when the payload is null or an array.
            return json.get("payload").isJsonObject() ? json.getAsJsonObject("payload") : json;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Measures and lays out the tree at a phone's size, so RecyclerViews bind their rows. */
    public static void layout(View root) {
        // Exact 1080x1920 specs give the tree a phone-sized screen; without measure and layout,
        // RecyclerViews create no rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
