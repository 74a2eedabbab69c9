package id.co.dorvefen.ui.main;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.util.SessionManager;

/**
 * What Android does when it starts the app and Robolectric leaves to the test: the manifest's
 * content providers (Firebase's start-up among them) come up with the process, and the launcher
 * opens the MAIN/LAUNCHER activity.
 */
public final class AndroidStart {

    private AndroidStart() {
    }

    /**
     * A new process: the app's statics start empty (Robolectric keeps them from the previous test,
     * so the session singletons, under both names, are bound afresh to this test's application), then
     * the providers.
     */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (Class<?> name : new Class<?>[]{PreferenceManager.class, SessionManager.class}) {
            Field session = name.getDeclaredField("instance");
            session.setAccessible(true);
            session.set(null, null);
        }
        SessionManager.init(app);
        PackageInfo info = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name))
                    .create(provider);
        }
    }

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
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        return find(screen, text);
    }

    private static boolean find(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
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
