package id.co.dorvefen.ui.main;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import id.co.dorvefen.TestBackend;
import id.co.dorvefen.model.Profile;
import id.co.dorvefen.util.PreferenceManager;

/**
 * The state a signed-in user leaves behind: Budi (seeded in the backend replacement) signs in
 * there, and his token and profile are kept the way the login screen keeps them.
 */
public final class Member {

    private Member() {
    }

    /**
     * Signs Budi in through the backend and stores his token and profile in PreferenceManager, as
     * the login screen does.
     */
    public static String signIn() throws Exception {
        JsonObject session = call("POST", "login/new", "username=6281234567890&password=rahasia123", null)
                .getAsJsonObject("payload");
        String token = session.get("token").getAsString();
        PreferenceManager preferences = PreferenceManager.getInstance();
        preferences.setToken(token);
        // This date format must match the profile dates the backend sends, or Gson fails to parse
        // them.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        preferences.saveProfile(gson.fromJson(session.get("profile"), Profile.class));
        return token;
    }

    /** A request to the backend replacement made by the test itself (a form body, or none). */
    public static JsonObject call(String method, String path, String form, String token) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(TestBackend.start().getUrl() + path).openConnection();
        http.setRequestMethod(method);
        if (token != null) {
            http.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form != null) {
            // Output must be enabled before getOutputStream, which also sends the request as a
            // body-carrying one.
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For codes of 400 and above, getInputStream throws, so the body is read from the error
        // stream. Either body must be a JSON object, or parsing throws.
        InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
