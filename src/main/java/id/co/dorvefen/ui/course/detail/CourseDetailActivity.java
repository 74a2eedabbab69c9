/*
 * Hosts the course detail fragment and works out which course it shows. onCreate takes the id from
 * the "course_id" extra. When the activity is opened by a link, it uses the link's "uuid" query
 * parameter, or else the last path segment. It then places a CourseDetailFragment for that id,
 * creates its presenter and gives the id to the activity-scoped CourseDetailViewModel. Back
 * presses go to the video player first, which may consume them.
 */
package id.co.dorvefen.ui.course.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import id.co.dorvefen.R;
import id.co.dorvefen.base.BaseNotificationActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CourseDetailActivity extends BaseNotificationActivity {

    private static String TAG = "CourseDetailActivity";
    private static String COURSE_ID_KEY = "course_id";
    /**
     * Lets callers read the extra key through CourseDetailActivity.Companion.
     */
    public static final Companion Companion = new Companion(null);

    @Override
    public void onBackPressed() {

        // When the video player handles the press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    public static final String getCourseIdKey() {
        return COURSE_ID_KEY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_container);

        String courseUuid = this.getIntent().getStringExtra(CourseDetailActivity.COURSE_ID_KEY);

        // opened from an app link: take the id from the link data
        if (courseUuid == null) {

            Intent appLinkIntent = this.getIntent();
            Intrinsics.checkExpressionValueIsNotNull(appLinkIntent, "appLinkIntent");
            appLinkIntent.getAction();
            Uri appLinkData = appLinkIntent.getData();
            // A launch with neither the extra nor link data ends here with an exception.
            if (appLinkData == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            courseUuid = appLinkData.getQueryParameter("uuid");
            // With no uuid parameter in the link, its last path segment is taken as the id.
            if (courseUuid == null) {
                courseUuid = appLinkData.getLastPathSegment();
            }
        }

        CourseDetailFragment courseDetailFragment = CourseDetailFragment.newInstance(courseUuid);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment replaces whatever is in fl_container.
        transaction.replace(R.id.fl_container, courseDetailFragment);
        transaction.commit();
        // The presenter binds itself to the fragment through onData.
        new CourseDetailPresenterImpl(courseUuid, courseDetailFragment);

        // The ViewModel is scoped to this activity, so every request for it through this activity
        // returns the same instance, which now holds the uuid.
        CourseDetailViewModel courseDetailViewModel = ViewModelProviders.of(this).get(CourseDetailViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(courseDetailViewModel, "ViewModelProviders.of(th\u2026ailViewModel::class.java)");
        // A link with neither a uuid parameter nor a path segment leaves the id null and throws
        // here.
        if (courseUuid == null){
            Intrinsics.throwNpe();
            throw null;
        }
        courseDetailViewModel.setCourseUuid(courseUuid);
    }



    public static final class Companion {

        public final String getCourseIdKey() {
            return CourseDetailActivity.getCourseIdKey();
        }

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
