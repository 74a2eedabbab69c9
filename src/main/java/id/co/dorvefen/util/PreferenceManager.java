package id.co.dorvefen.util;

import android.content.Context;
import android.content.SharedPreferences;

import id.co.dorvefen.model.Profile;

/**
 * The signed-in user's session (token and profile) and a few small settings, kept in one
 * SharedPreferences file. init must run once (DorveFenApplication does it through SessionManager)
 * before getInstance() is used without a Context.
 */
public class PreferenceManager {

    /**
     * Renaming this file or any key below loses what users already signed in have stored.
     */
    private static final String PREFS_NAME = "dorvefen_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_HAS_PASSWORD = "has_password";
    private static final String KEY_NAME = "name";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_AVATAR = "avatar_url";
    private static final String KEY_ACCOUNT_TYPE = "account_type";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_ANNOUNCEMENT = "announcement";
    private static final String KEY_SOCMED = "socmed";
    private static final String KEY_FLAG_PREFIX = "flag_";

    /**
     * Set once by init and never replaced afterwards.
     */
    private static PreferenceManager instance;
    private final SharedPreferences preferences;

    /**
     * Protected so that SessionManager can extend this class and open the same file.
     */
    protected PreferenceManager(Context context) {
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceManager init(Context context) {
        if (instance == null) {
            // The application context is kept, so a passed Activity is not held; Contexts passed
            // in later calls are ignored.
            instance = new PreferenceManager(context.getApplicationContext());
        }
        return instance;
    }

    public static PreferenceManager getInstance() {
        // Null until init has run.
        return instance;
    }

    public static PreferenceManager getInstance(Context context) {
        // Initialises on first use, so this form never returns null.
        return init(context);
    }

    /**
     * The raw token, without "Bearer "; null when nobody is signed in.
     */
    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        // Passing null removes the key, so getToken gives null again; apply() writes to disk in
        // the background while reads see the new value at once.
        preferences.edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * Null until a profile or the flag was saved; callers treat only an explicit false as a user
     * who still has to set a password.
     */
    public Boolean hasPassword() {
        // contains() tells a stored false apart from nothing stored, which getBoolean's default
        // cannot.
        if (!preferences.contains(KEY_HAS_PASSWORD)) {
            return null;
        }
        return preferences.getBoolean(KEY_HAS_PASSWORD, false);
    }

    public void setHasPassword(boolean hasPassword) {
        preferences.edit().putBoolean(KEY_HAS_PASSWORD, hasPassword).apply();
    }

    public void saveProfile(Profile profile) {
        // One edit, so a reader never sees half a profile; a null string field removes its key and
        // its getter then gives "".
        preferences.edit()
                .putString(KEY_NAME, profile.getName())
                .putString(KEY_USERNAME, profile.getUsername())
                .putString(KEY_EMAIL, profile.getEmail())
                .putString(KEY_PHONE, profile.getPhone())
                .putString(KEY_AVATAR, profile.getAvatarUrl())
                .putInt(KEY_ACCOUNT_TYPE, profile.getAccountType())
                .putString(KEY_UUID, profile.getUuid())
                .putBoolean(KEY_HAS_PASSWORD, profile.getHasPassword())
                .apply();
    }

    /**
     * The user's display name (Profile.name).
     */
    public String getUsername() {
        // Reads the display name, not KEY_USERNAME; getIdPaytren reads that one.
        return preferences.getString(KEY_NAME, "");
    }

    public String getUserName() {
        return getUsername();
    }

    /**
     * The user's PayTren id (Profile.username).
     */
    public String getIdPaytren() {
        return preferences.getString(KEY_USERNAME, "");
    }

    public String getId_paytren() {
        return getIdPaytren();
    }

    /**
     * The id the user's offline course copies are filed under: the same PayTren id that
     * CachedCourse is created with.
     */
    public String getProfileId() {
        return getIdPaytren();
    }

    public String getEmail() {
        return preferences.getString(KEY_EMAIL, "");
    }

    public String getEmailAddress() {
        return getEmail();
    }

    public String getPhone() {
        return preferences.getString(KEY_PHONE, "");
    }

    public String getPhoneNumber() {
        return getPhone();
    }

    /**
     * The avatar url, "" when there is none.
     */
    public String getImage() {
        return preferences.getString(KEY_AVATAR, "");
    }

    public int getAccountType() {
        return preferences.getInt(KEY_ACCOUNT_TYPE, 0);
    }

    /**
     * Signs the user out: the token, the profile and the small settings are all dropped.
     */
    public void clearSession() {
        // clear() drops every key in the file, flags and announcement included, so a popup flagged
        // as shown will show again.
        preferences.edit().clear().apply();
    }

    /**
     * The uuid of the last announcement shown.
     */
    public String getAnnouncement() {
        // Null while no announcement has been stored.
        return preferences.getString(KEY_ANNOUNCEMENT, null);
    }

    public void setAnnouncement(String uuid) {
        preferences.edit().putString(KEY_ANNOUNCEMENT, uuid).apply();
    }

    /**
     * The stored social-media link; "" when none is stored, which the ISM checklist compares with.
     */
    public String getSocmed() {
        return preferences.getString(KEY_SOCMED, "");
    }

    public void setSocmed(String url) {
        preferences.edit().putString(KEY_SOCMED, url).apply();
    }

    /**
     * Whether markFlagTrue was called for the key, e.g. a popup already shown once.
     */
    public boolean getFlag(String key) {
        // Keys are prefixed so a flag can't clash with a session key: "intro" is stored as
        // "flag_intro".
        return preferences.getBoolean(KEY_FLAG_PREFIX + key, false);
    }

    public boolean hasFlag(String key) {
        return getFlag(key);
    }

    public void markFlagTrue(String key) {
        preferences.edit().putBoolean(KEY_FLAG_PREFIX + key, true).apply();
    }

    public void markFlagSet(String key) {
        markFlagTrue(key);
    }
}
