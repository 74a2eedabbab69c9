package id.co.dorvefen.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.util.SessionManager;

/**
 * What Android does when it starts the app and Robolectric leaves to the test: a fresh process
 * with Firebase's start-up provider, and the launcher opening the MAIN/LAUNCHER activity.
 */
public final class AndroidStart {

    private AndroidStart() {
    }

    /**
     * A new process: the app's statics start empty (Robolectric keeps them from the previous test,
     * so the session singletons are bound afresh to this test's application, as the Application
     * binds them), and Firebase's
     * start-up provider from the manifest comes up (Robolectric starts no provider by itself).
     */
    public static void installProviders() throws Exception {
        // Each "instance" field must be static and declared with this exact name. set(null, null)
        // clears it so the next getInstance builds afresh.
        Context app = RuntimeEnvironment.getApplication();
        for (Class<?> session : new Class<?>[]{PreferenceManager.class, SessionManager.class}) {
            Field instance = session.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Only SessionManager is initialised explicitly. PreferenceManager's cleared instance is
        // left for its own getInstance.
        SessionManager.init(app);
        PackageInfo info = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        // Only Firebase's provider is started. Any other provider in the manifest stays down.
        for (ProviderInfo provider : info.providers) {
            if (provider.name.equals(FirebaseInitProvider.class.getName())) {
                // The manifest's ProviderInfo is passed in, so the provider sees its declared
                // authority.
                Robolectric.buildContentProvider(FirebaseInitProvider.class).create(provider);
            }
        }
    }

    /**
     * The launcher activity is read from the manifest and not hard-coded. The cast assumes it is
     * an Activity, and a manifest without a launcher entry gives a null intent here.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> launcher() throws Exception {
        installProviders();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(activity, launch);
    }

    /** Lays the screen out as a frame would, then looks for a shown text view with this text. */
    public static boolean shows(Activity activity, String text) {
        // Measures at the window's current size, exactly, so views are laid out as on screen
        // before visibility is checked.
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        return find(screen, text);
    }

    private static boolean find(View view, String text) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return false;
        }
        // contentEquals compares against any CharSequence, including styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (find(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
