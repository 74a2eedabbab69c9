package id.co.dorvefen.ui.course;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import id.co.dorvefen.TestBackend;
import id.co.dorvefen.model.Profile;
import id.co.dorvefen.util.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Brings a new account of the backend replacement to the state a course test starts from: signed
 * in on the device, enrolled in a course, or through it. These are the requests the sign-in and
 * course screens send.
 */
public final class CourseTestAccount {

    /**
     * All accounts made here share this password; only the phone number differs.
     */
    private static final String PASSWORD = "rahasia123";

    private CourseTestAccount() {
    }

    /**
     * Registers a new account (each test gets its own, so their course states never meet), signs
     * it in on the device and returns its token.
     */
    public static String signUp() {
        // A random 9-digit tail gives a 12-digit number; Math.random() = 0.5 gives 100000000 +
        // 449999999, so "628549999999". A clash between tests is unlikely, not impossible.
        String phone = "628" + (100000000L + (long) (Math.random() * 899999999L));
        post("auth/otp/send", null, "phone", phone, "g-recaptcha-response", "test");
        // The OTP is read back from the test backend, as no text message is sent.
        String otp = TestBackend.start().lastOtp(phone);
        JsonObject payload = post("auth/register", null, "name", "Dewi Lestari", "email", phone + "@example.com",
                "phone", phone, "password", PASSWORD, "otp_code", otp).getAsJsonObject("payload");
        // The token and profile are stored the way sign-in stores them, so screens opened
        // afterwards see a signed-in user.
        String token = payload.get("token").getAsString();
        PreferenceManager preferences = PreferenceManager.init(RuntimeEnvironment.getApplication());
        preferences.setToken(token);
        preferences.saveProfile(new Gson().fromJson(payload.get("profile"), Profile.class));
        return token;
    }

    /** Enrols in a free course, as its enrol button does. */
    public static void enroll(String token, String courseUuid) {
        // Form fields are given as name, value pairs, in the order post joins them.
        post("payment", token, "method", "20", "pin", "000000", "coupon_code", "", "item_type", "course",
                "item_uuid", courseUuid, "item_data", "", "item_quantity", "1");
    }

    /** Finishes the free course c-102: its video is watched to the end and its quiz passed. */
    public static void completeFreeCourse(String token) {
        enroll(token, "c-102");
        // The video topic must be reported before the quiz for the course to count as finished;
        // enrolment comes first.
        post("courses/c-102/progress", token, "topic_uuid", "t-31", "action", "3");
        post("quiz/t-32", token, "answers",
                "[{\"uuid\":\"q-321\",\"chosenAnswerUUID\":\"a-3211\"},{\"uuid\":\"q-322\",\"chosenAnswerUUID\":\"a-3222\"}]");
    }

    public static JsonObject get(String path, String token) {
        return request("GET", path, token, null);
    }

    /**
     * form alternates names and values; an odd count throws on the last name. ("a", "1", "b", "x
     * y") becomes "a=1&b=x+y".
     */
    private static JsonObject post(String path, String token, String... form) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(form[i], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        return request("POST", path, token, body.toString());
    }

    /**
     * Every call answers with a JSON object; a reply that is not one throws in getAsJsonObject.
     */
    private static JsonObject request(String method, String path, String token, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.start().getUrl() + path).openConnection();
            connection.setRequestMethod(method);
            // A null token sends no Authorization header, as for the OTP and register requests.
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            // Only POST carries a body; get passes null, so no output stream is opened for it.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // On 400 and above getInputStream throws, so the reply body is read from the error
            // stream.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                JsonObject reply = JsonParser.parseString(bytes.toString(StandardCharsets.UTF_8)).getAsJsonObject();
                // A refused request fails the test at the setup step, with the backend's reply in
                // the message.
                if (code >= 400) {
                    throw new IllegalStateException(method + " " + path + ": " + code + " " + reply);
                }
                return reply;
            }
        } catch (java.io.IOException e) {
            // Wrapped so that test helpers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
