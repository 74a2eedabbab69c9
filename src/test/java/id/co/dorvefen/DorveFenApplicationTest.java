/*
 * Checks that creating the Application sets up its shared services once the in-process backend has
 * started. It covers the singleton instance, one session store read through two managers, the
 * default font, the default Realm database, the notification channel, and Retrofit with its
 * on-disk cache. Last comes the LeakCanary viewer being enabled. The backend starts in
 * @BeforeClass so that Constants.API_URL already points at it when the app builds its Retrofit.
 */
package id.co.dorvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.squareup.leakcanary.internal.DisplayLeakActivity;

import id.co.dorvefen.model.Profile;
import id.co.dorvefen.util.Constants;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.util.SessionManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import okhttp3.OkHttpClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

@RunWith(RobolectricTestRunner.class)
public class DorveFenApplicationTest {

    @BeforeClass
    public static void startBackend() {
        // Robolectric creates the Application only after this has run, so the URL it reads is the
        // stub server's.
        TestBackend.start();
    }

    @Test
    public void onCreateSetsUpTheFoundation() throws Exception {
        // No @Config overrides the application here, unlike the other test classes, so the
        // manifest's class is created and the cast holds.
        DorveFenApplication app = (DorveFenApplication) RuntimeEnvironment.getApplication();
        assertSame(app, DorveFenApplication.getInstance());

        // One session under both names: a sign-in written through PreferenceManager is what
        // SessionManager reads, and signing out clears it for both.
        assertNull(SessionManager.getInstance().getToken());
        // hasPassword is set to false, not left unset, so the test can tell false before sign-out
        // from null after it.
        Profile profile = new Profile();
        profile.setName("Budi Santoso");
        profile.setUsername("PT0001");
        profile.setHasPassword(false);
        PreferenceManager.getInstance().setToken("abc");
        PreferenceManager.getInstance().saveProfile(profile);
        assertEquals("abc", SessionManager.getInstance().getToken());
        // SessionManager's username is the profile's name, while the profile's username comes back
        // through PreferenceManager's ID getter on the next line.
        assertEquals("Budi Santoso", SessionManager.getInstance().getUsername());
        assertEquals("PT0001", PreferenceManager.getInstance().getIdPaytren());
        assertEquals(Boolean.FALSE, SessionManager.getInstance().hasPassword());
        PreferenceManager.getInstance().clearSession();
        assertNull(SessionManager.getInstance().getToken());
        // After clearSession, hasPassword is null rather than false, so callers see three states.
        assertNull(SessionManager.getInstance().hasPassword());

        CalligraphyConfig fonts = CalligraphyConfig.get();
        assertEquals("fonts/FiraSans-Regular.otf", fonts.getFontPath());
        assertEquals(R.attr.fontPath, fonts.getAttrId());
        // Loading the typeface from the app's assets shows that the configured font file is
        // actually packaged.
        assertNotNull(TypefaceUtils.load(app.getAssets(), fonts.getFontPath()));

        RealmConfiguration realmConfiguration = Realm.getDefaultConfiguration();
        assertEquals("paytren_academy.realm", realmConfiguration.getRealmFileName());
        // The schema version must match the app's Realm configuration, so raising it there needs
        // the same change here.
        assertEquals(5L, realmConfiguration.getSchemaVersion());
        // Opening the default instance proves the configuration can be used, not just read.
        assertNotNull(Realm.getDefaultInstance());

        NotificationChannel channel = app.getSystemService(NotificationManager.class)
                .getNotificationChannel(Constants.NOTIFICATION_CHANNEL_ID);
        // getNotificationChannel returns null if the app never created the channel, so that case
        // fails here with a NullPointerException instead of an assertion message.
        assertEquals(app.getString(R.string.channel_name), channel.getName().toString());
        assertEquals(app.getString(R.string.channel_description), channel.getDescription());

        // start() hands back the existing server, so no second one is started.
        assertEquals(TestBackend.start().getUrl(), Constants.API_URL);
        assertEquals(Constants.API_URL, app.getRetrofit().baseUrl().toString());
        // The cast assumes Retrofit was built with an OkHttpClient as its call factory.
        OkHttpClient client = (OkHttpClient) app.getRetrofit().callFactory();
        assertEquals(app.getCacheDir(), client.cache().directory());
        // 10 × 1024 × 1024 = 10,485,760 bytes, i.e. a 10 MiB cache.
        assertEquals(10 * 1024 * 1024, client.cache().maxSize());

        // LeakCanary's install enables its leak list on a background thread.
        ComponentName leaks = new ComponentName(app, DisplayLeakActivity.class);
        // Polls every 20 ms for up to five seconds. The assertion after the loop then reports the
        // real state if enabling never happened.
        long end = System.currentTimeMillis() + 5000;
        while (app.getPackageManager().getComponentEnabledSetting(leaks) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(leaks));
    }
}
