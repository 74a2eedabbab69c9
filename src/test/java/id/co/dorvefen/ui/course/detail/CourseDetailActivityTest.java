/*
 * Drives the course page against the test backend, using CourseTestAccount to prepare accounts.
 * Tests open the page through open, which waits for the course content to become visible. They
 * then act on topics, the enrol button or downloads, and verify the outcome either in the views or
 * by asking the backend for the course's state with the same token. DeviceStorageShadow keeps
 * public storage folders uncreated, and the video player's static current player is cleared after
 * every test.
 */
package id.co.dorvefen.ui.course.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.api.request.CourseApi;
import id.co.dorvefen.api.request.PaymentApi;
import id.co.dorvefen.db.CachedCourse;
import id.co.dorvefen.model.Course;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.ui.course.CourseTestAccount;
import id.co.dorvefen.ui.course.DeviceStorageShadow;
import id.co.dorvefen.ui.payment.PaymentMethodActivity;
import id.co.dorvefen.util.PreferenceManager;

import io.realm.Realm;

import java.io.File;
import java.time.Duration;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceStorageShadow.class)
public class CourseDetailActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /**
     * The video player keeps the last player in static fields; a new process starts without one.
     */
    @After
    public void forgetThePlayer() {
        JCVideoPlayerManager.setFirstFloor(null);
        JCVideoPlayerManager.setSecondFloor(null);
    }

    /** Opened as the course lists open it, with the uuid under the course-detail key. */
    static CourseDetailActivity open(String uuid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra(CourseDetailActivity.Companion.getCourseIdKey(), uuid);
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        // The content container becoming visible is taken as the sign that the course has loaded
        // and the topic views exist.
        assertTrue(TestBackend.waitFor(() -> activity.findViewById(R.id.clCourse).getVisibility() == View.VISIBLE));
        return activity;
    }

    @Test
    public void showsThePriceTheDescriptionAndTheTopics() {
        CourseDetailActivity activity = open("c-101");

        assertEquals("Rp150.000", ((TextView) activity.findViewById(R.id.tvPrice)).getText().toString());
        // the "Kilasan" tab renders the description's HTML
        assertEquals("Mengenal pemasaran digital: SEO, iklan dan media sosial.",
                ((TextView) activity.findViewById(R.id.tvCourseDesc)).getText().toString().trim());
        LinearLayout topics = activity.findViewById(R.id.llTopic);
        // two chapters and their five topics
        assertEquals(7, topics.getChildCount());
        // Child 0 is the first chapter header, a plain TextView; topic rows such as child 1 are
        // inflated layouts whose title sits in tvTitle.
        assertEquals("Bab 1 Pengantar", ((TextView) topics.getChildAt(0)).getText().toString());
        assertEquals("Video Pengantar", ((TextView) topics.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void freeCourseEnrolsAtOnce() {
        // A signed-up account starts out not enrolled; its token is kept so the backend can be
        // queried directly afterwards.
        String token = CourseTestAccount.signUp();
        CourseDetailActivity activity = open("c-102");
        assertEquals("Daftar Kuliah", ((TextView) activity.findViewById(R.id.btnEnrollCourse)).getText().toString());

        activity.findViewById(R.id.btnEnrollCourse).performClick();

        // The enrol area is hidden once enrolment succeeds, and the backend's enrolled flag is
        // checked as well, so the UI state alone cannot pass the test.
        assertTrue(TestBackend.waitFor(() -> activity.findViewById(R.id.llEnroll).getVisibility() == View.GONE));
        assertTrue(CourseTestAccount.get("courses/c-102", token).getAsJsonObject("payload").get("enrolled").getAsBoolean());
    }

    @Test
    public void playingAVideoTopicRecordsProgress() {
        String token = CourseTestAccount.signUp();
        CourseTestAccount.enroll(token, "c-102");
        CourseDetailActivity activity = open("c-102");
        LinearLayout topics = activity.findViewById(R.id.llTopic);

        // Child 1 is the first topic, the video, directly below the chapter header at child 0.
        topics.getChildAt(1).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.vCourse).getVisibility());
        // Progress is sent in the background, so the test polls the backend until the first topic
        // of the first module has a last_accessed value.
        assertTrue(TestBackend.waitFor(() -> !CourseTestAccount.get("courses/c-102", token).getAsJsonObject("payload")
                .getAsJsonArray("modules").get(0).getAsJsonObject().getAsJsonArray("topics").get(0).getAsJsonObject()
                .get("last_accessed").isJsonNull()));
    }

    @Test
    public void watchingTheFirstVideoToTheEndWithoutTappingItsRowFinishesIt() {
        String token = CourseTestAccount.signUp();
        CourseTestAccount.enroll(token, "c-102");
        CourseDetailActivity activity = open("c-102");

        // the player opens on the first topic; the video plays to its end
        JCVideoPlayerStandard player = activity.findViewById(R.id.vCourse);
        // Registers the page's player as the current one, as starting playback would, so the end
        // event is handled as if the shown video had finished.
        JCVideoPlayerManager.setFirstFloor(player);
        // Only the player's end-of-video event is fired and no row is tapped, so completion has to
        // come from the player's own callback.
        player.onEvent(JCUserAction.ON_AUTO_COMPLETE);

        assertTrue(TestBackend.waitFor(() -> CourseTestAccount.get("courses/c-102", token).getAsJsonObject("payload")
                .getAsJsonArray("modules").get(0).getAsJsonObject().getAsJsonArray("topics").get(0).getAsJsonObject()
                .get("completed").getAsBoolean()));
    }

    @Test
    public void anotherDownloadFinishingLeavesTheMaterialDownloading() throws Exception {
        String token = CourseTestAccount.signUp();
        // Buys learning path lp-2 through the app's own API client, with the same method and pin
        // the free enrolment uses, before the page for c-104 is opened.
        DorveFenApplication.getInstance().getRetrofit().create(PaymentApi.class)
                .pay("Bearer " + token, "20", "000000", "", "learningPath", "lp-2", "", "1").execute();
        // Granting the storage permissions up front lets the download start without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CourseDetailActivity activity = open("c-104");

        // "Lembar Latihan", a PDF, starts downloading
        ((LinearLayout) activity.findViewById(R.id.llTopic)).getChildAt(2).performClick();
        Dialog downloading = ShadowDialog.getLatestDialog();
        assertTrue(downloading.isShowing());
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // An unrelated download gets its own id from the download manager.
        long other = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://example.com/other.zip")));
        // Its completion broadcast carries that foreign id, which must not close the dialog of the
        // material that is still downloading.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, other));
        // Runs the queued main-thread work so the broadcast is actually delivered before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(downloading.isShowing());
    }

    @Test
    public void enrolWhileTheCourseLoadsUsesTheCachedCopy() throws Exception {
        String token = CourseTestAccount.signUp();
        // a copy kept from an earlier visit, not enrolled
        Course kept = DorveFenApplication.getInstance().getRetrofit().create(CourseApi.class)
                .getCourse("c-102", "Bearer " + token).execute().body().getPayload();
        // Stores the unenrolled copy in Realm under the account's id, the same way the page keeps
        // courses offline.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(
                new CachedCourse(kept, PreferenceManager.getInstance().getIdPaytren())));

        // the backend answers nothing while the test holds it, so the course request stays pending
        synchronized (TestBackend.start()) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                    .putExtra(CourseDetailActivity.Companion.getCourseIdKey(), "c-102");
            CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
            // Lets the page run for half a second while the course request stays blocked, so only
            // the cached copy can make the content visible.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.clCourse).getVisibility());

            // The click happens while the course request is still pending, so enrolment has to
            // work from the cached course.
            activity.findViewById(R.id.btnEnrollCourse).performClick();
        }

        // Once the block is released the backend answers, and the enrolment is confirmed through
        // the backend's own flag.
        assertTrue(TestBackend.waitFor(() -> CourseTestAccount.get("courses/c-102", token).getAsJsonObject("payload")
                .get("enrolled").getAsBoolean()));
    }

    @Test
    public void aDownloadedTopicIsMarkedAndTheCourseKeptOffline() throws Exception {
        String token = CourseTestAccount.signUp();
        CourseTestAccount.enroll(token, "c-102");
        // the video of topic t-31 was downloaded earlier into the app's own storage
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "t-31").createNewFile();

        CourseDetailActivity activity = open("c-102");

        LinearLayout topics = activity.findViewById(R.id.llTopic);
        // Row 1 is topic t-31, so its download icon has to be the done drawable.
        assertEquals(R.drawable.ic_download_done, shadowOf(((ImageView) topics.getChildAt(1).findViewById(R.id.ivDownload))
                .getDrawable()).getCreatedFromResId());
        // Offline copies are keyed by the account's id followed by the course uuid, here that id
        // then c-102.
        String key = PreferenceManager.getInstance().getIdPaytren() + "c-102";
        CachedCourse saved = Realm.getDefaultInstance().where(CachedCourse.class).equalTo("uuid", key).findFirst();
        // Reading the title back through toCourse shows that the whole course was stored, not just
        // its key.
        assertEquals("Mengelola Keuangan Usaha", saved.toCourse().getTitle());
    }

    @Test
    public void paidCourseGoesToPayment() {
        CourseTestAccount.signUp();
        CourseDetailActivity activity = open("c-101");

        activity.findViewById(R.id.btnEnrollCourse).performClick();

        // A paid course is not enrolled directly; the click starts the payment method screen with
        // the course as the payment item.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentMethodActivity.class.getName(), next.getComponent().getClassName());
        PaymentItem item = next.getParcelableExtra("payment");
        assertEquals("c-101", item.getUuid());
    }

    @Test
    public void enrolmentWithoutSessionAsksToSignIn() {
        // Clearing the session leaves no token, so enrolment has to stop at the sign-in prompt.
        PreferenceManager.init(RuntimeEnvironment.getApplication()).clearSession();
        CourseDetailActivity activity = open("c-102");

        activity.findViewById(R.id.btnEnrollCourse).performClick();

        // The latest dialog is that prompt, and its message sits in the platform's standard
        // message view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Silakan login terlebih dahulu",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
