/*
 * Calls MyFirebaseMessagingService.onMessageReceived directly with RemoteMessages built from a
 * Bundle, after faking the app's process importance in the shadow ActivityManager. Background
 * cases fetch the posted notification from the shadow NotificationManager by an id equal to the
 * message's acme value. The foreground case builds MainActivity first and reads the dialog after
 * idling the main looper.
 */
package id.co.dorvefen.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.ui.main.AndroidStart;
import id.co.dorvefen.ui.main.MainActivity;

/**
 * A push message handed to the service as the host would: a notification while the app is in
 * the background, the in-app popup while it is on top.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /**
     * Only acme varies between tests. The notification ids read below (0, 2, 3) equal it, and "3"
     * is the popup kind.
     */
    private static RemoteMessage message(String acme) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/all");
        bundle.putString("acme", acme);
        bundle.putString("title", "Event baru");
        bundle.putString("text", "Seminar Digital Marketing sudah dibuka.");
        return new RemoteMessage(bundle);
    }

    /**
     * The app's process as the system ranks it: foreground while one of its screens is on show.
     * From API 21 on the task list holds only the app's own tasks, so it tells nothing.
     */
    private static void appProcess(boolean onShow) {
        Context app = RuntimeEnvironment.getApplication();
        // setProcesses replaces the shadow's whole list with this single entry, so each test fixes
        // the state it needs.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = onShow ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    @Test
    public void inTheBackgroundPostsANotificationThatOpensTheApp() {
        appProcess(false);
        // setupService creates the service, and the message is handled on the test thread.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message("0"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 matches acme "0".
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Event baru", notification.extras.getString(Notification.EXTRA_TITLE));
        // contentIntent is a PendingIntent, and its shadow keeps the intent it was built with.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntents()[0];
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void popupInTheBackgroundPostsANotification() {
        appProcess(false);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message("3"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent opens = shadowOf(shadowOf(manager).getNotification(3).contentIntent).getSavedIntents()[0];
        // In the background a popup message shows no dialog. Its notification's intent carries
        // popup=true instead.
        assertTrue(opens.getBooleanExtra("popup", false));
    }

    @Test
    public void imageThatFailsToLoadStillPostsTheMessage() {
        appProcess(false);
        RemoteMessage message = message("2");
        // The path is not served by the stub server, so the image download fails.
        message.getData().put("image", TestBackend.start().getUrl() + "no-such-image.png");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The image is fetched asynchronously, so this polls for up to ten seconds. The
        // notification must still arrive after the failed load.
        assertTrue(TestBackend.waitFor(() -> shadowOf(manager).getNotification(2) != null));
    }

    @Test
    public void popupOnTopShowsOnTheOpenScreen() throws Exception {
        AndroidStart.installProviders();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The process is marked foreground only after the activity is up and showing.
        appProcess(true);

        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message("3"));
        // The dialog is shown through the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Event baru", ((TextView) popup.findViewById(R.id.tvTitle)).getText().toString());
    }
}
