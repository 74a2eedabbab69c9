package id.co.dorvefen.util;

/**
 * App-wide settings. API_URL is the REST base URL (ending in "/") that Retrofit resolves every
 * api path against; it comes from the system property "dorvefen.api.url" so a run or a test can
 * point the app at its own backend.
 */
public final class Constants {

    /**
     * Read once when the class loads; the fields below are computed from it then, so a later
     * change to API_URL doesn't reach them.
     */
    public static String API_URL = System.getProperty("dorvefen.api.url", "http://localhost:8080/");

    /**
     * The website root on the same host as the REST API, without a trailing slash; callers append
     * paths such as "/help/form".
     */
    public static final String API_BASE_URL = API_URL.replaceAll("/+$", "");

    public static final String BASE_URL = API_BASE_URL;

    /**
     * The reCAPTCHA site key handed to SafetyNet's verifyWithRecaptcha.
     */
    public static final String RECAPTCHA_SITE_KEY = "dorvefen-recaptcha-site-key";

    /**
     * The id of the app's notification channel; notifications must be posted with the same id.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "dorvefen_notification";

    private Constants() {
    }
}
