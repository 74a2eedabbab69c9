package id.co.dorvefen.util;

import android.content.Context;

/**
 * The session under the name the application and some screens use. It reads and writes the same
 * preferences file as PreferenceManager, and init() sets up PreferenceManager's shared instance
 * too, so both names see one session.
 */
public class SessionManager extends PreferenceManager {

    private static SessionManager instance;

    private SessionManager(Context context) {
        super(context);
    }

    public static synchronized SessionManager init(Context context) {
        // PreferenceManager's instance is set first, so PreferenceManager.getInstance() isn't null
        // once this has run.
        PreferenceManager.init(context);
        if (instance == null) {
            // A second object over the same file; the platform hands both the same in-memory
            // preferences, so a write through one is seen by the other.
            instance = new SessionManager(context.getApplicationContext());
        }
        return instance;
    }

    public static SessionManager getInstance() {
        return instance;
    }
}
