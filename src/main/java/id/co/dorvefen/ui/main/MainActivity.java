/*
 * Hosts the app's main screen: a bottom navigation bar switches the content area between home,
 * inbox, courses, events and profile fragments, and each fragment is created on first use and then
 * reused. onCreate does the setup in order: it inflates the layout, shows home, works out once
 * whether the user is logged in, and wires the tab listener, which sends guests to the password
 * login screen for the inbox, courses and events tabs. It then optionally shows a notification
 * popup, starts an asynchronous version check that may open the update screen, asks for storage
 * permissions, and acts on the "redirect" intent extra. A double back press within two seconds is
 * needed to leave.
 */
package id.co.dorvefen.ui.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.request.CheckVersionApi;
import id.co.dorvefen.api.response.VersionResponse;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.util.Constants;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.model.NeedUpdate;
import id.co.dorvefen.ui.coupon.my.MyCouponActivity;
import id.co.dorvefen.ui.faq.FaqActivity;
import id.co.dorvefen.ui.login.password.LoginPasswordActivity;
import id.co.dorvefen.ui.main.course.CoursePagerFragment;
import id.co.dorvefen.ui.main.event.TicketListFragment;
import id.co.dorvefen.ui.main.home.HomeFragment;
import id.co.dorvefen.ui.main.message.MessageListFragment;
import id.co.dorvefen.ui.main.profile.ProfileFragment;
import id.co.dorvefen.ui.update_app.UpdateActivity;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MainActivity extends BaseNotificationActivity {

    /**
     * The fragment most recently passed to switchFragment by one of the show methods.
     */
    private Fragment activeFragment;
    private HomeFragment homeFragment;
    private ProfileFragment profileFragment;
    private CoursePagerFragment coursesFragment;
    private TicketListFragment eventsFragment;
    private MessageListFragment inboxFragment;
    /**
     * Set by the first back press and cleared two seconds later; a second press while it is set
     * really exits.
     */
    private boolean backPressedOnce;
    /**
     * Page code read from the "redirect" extra; 1 means the home tab.
     */
    private int redirectPage = 1;
    /**
     * Maps view ids to views already found, so findCachedView searches the hierarchy once per id.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Only shows a toast with the page code it was given, for example "filter = 22" for redirect
     * page 22.
     */
    private final void redirectToEvent(int filter) {
        Toast.makeText(MainActivity.this, "redirected to event with filter = " + filter, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Maps a redirect page code to an action. Codes 1, 3 and 4 select the home, courses and events
     * tabs, which runs the tab listener set in onCreate, so guests asking for courses or events
     * land on the login screen. Codes 5, 6 and 7 open coupons, the FAQ or the web help form. Codes
     * 20 to 25 and 27 fall through to redirectToEvent. Any other code, including 2 and 26, goes to
     * default and does nothing.
     */
    private final void handleRedirect(int page) {
        switch (page) {
            default:
                return;
            case 3:
                BottomNavigationView coursesNavigation = (BottomNavigationView) findCachedView(
                        ViewIds.bnvHome);
                Intrinsics.checkExpressionValueIsNotNull(coursesNavigation, "bnvHome");
                coursesNavigation.setSelectedItemId(R.id.navigation_my_courses);
                return;
            case 4:
                BottomNavigationView eventsNavigation = (BottomNavigationView) findCachedView(
                        ViewIds.bnvHome);
                Intrinsics.checkExpressionValueIsNotNull(eventsNavigation, "bnvHome");
                eventsNavigation.setSelectedItemId(R.id.navigation_my_events);
                return;
            case 5:
                startActivity(new Intent(MainActivity.this, MyCouponActivity.class));
                return;
            case 6:
                startActivity(new Intent(MainActivity.this, FaqActivity.class));
                return;
            case 7:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.API_BASE_URL + "/help/form")));
                return;
            case 1:
                BottomNavigationView homeNavigation = (BottomNavigationView) findCachedView(
                        ViewIds.bnvHome);
                Intrinsics.checkExpressionValueIsNotNull(homeNavigation, "bnvHome");
                homeNavigation.setSelectedItemId(R.id.navigation_home);
                return;
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 27:
        }
        redirectToEvent(page);
    }

    /**
     * Reuses the cached HomeFragment if one exists, records it as active and swaps it into the
     * content area; the other show methods follow the same steps for their own tab.
     */
    private final void showHomeFragment() {
        if (this.homeFragment == null) {
            this.homeFragment = new HomeFragment();
        }
        HomeFragment fragment = this.homeFragment;
        if (fragment == null) {
            Intrinsics.throwNpe();
        }
        this.activeFragment = fragment;
        Fragment active = this.activeFragment;
        if (active == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activeFragment");
        }
        switchFragment(active);
    }

    private final void showInboxFragment() {
        if (this.inboxFragment == null) {
            this.inboxFragment = new MessageListFragment();
        }
        MessageListFragment fragment = this.inboxFragment;
        if (fragment == null) {
            Intrinsics.throwNpe();
        }
        this.activeFragment = fragment;
        Fragment active = this.activeFragment;
        if (active == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activeFragment");
        }
        switchFragment(active);
    }

    /**
     * EasyPermissions calls this method again once every permission under request code 1001 is
     * granted, so the code here must match the code passed to requestPermissions.
     */
    @AfterPermissionGranted(1001)
    private final void requestPermission() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            // Asks only when at least one of the two storage permissions is missing, showing the
            // rationale string first.
            EasyPermissions.requestPermissions(this, getString(R.string.storage_rationale), 1001, permissions);
        }
    }

    /**
     * The filter is only used when the pager is first created; later calls reuse the existing
     * instance, so a different filter has no effect.
     */
    private final void showCoursesFragment(int filter) {
        if (this.coursesFragment == null) {
            this.coursesFragment = CoursePagerFragment.newInstance(0, filter);
        }
        CoursePagerFragment fragment = this.coursesFragment;
        if (fragment == null) {
            Intrinsics.throwNpe();
        }
        this.activeFragment = fragment;
        Fragment active = this.activeFragment;
        if (active == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activeFragment");
        }
        switchFragment(active);
    }

    private final void showEventsFragment() {
        if (this.eventsFragment == null) {
            this.eventsFragment = TicketListFragment.Companion.newInstance();
        }
        TicketListFragment fragment = this.eventsFragment;
        if (fragment == null) {
            Intrinsics.throwNpe();
        }
        this.activeFragment = fragment;
        Fragment active = this.activeFragment;
        if (active == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activeFragment");
        }
        switchFragment(active);
    }

    private final void showProfileFragment() {
        if (this.profileFragment == null) {
            this.profileFragment = new ProfileFragment();
        }
        ProfileFragment fragment = this.profileFragment;
        if (fragment == null) {
            Intrinsics.throwNpe();
        }
        this.activeFragment = fragment;
        Fragment active = this.activeFragment;
        if (active == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activeFragment");
        }
        switchFragment(active);
    }

    /**
     * Replaces whatever is in the flHome container. The transaction is not added to the back
     * stack, so back presses go to onBackPressed and do not step through tabs.
     */
    private final void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flHome, fragment);
        transaction.commit();
    }

    /**
     * A forced update finishes this activity before the update screen opens, so the user cannot go
     * back to the main screen. An optional update leaves it on the back stack.
     */
    private final void openUpdateScreen(boolean forced) {
        if (forced) {
            finish();
        }
        Intent intent = new Intent(this, UpdateActivity.class);
        intent.putExtra("forced", forced);
        startActivity(intent);
    }

    /**
     * Creates the cache lazily. A lookup that finds no view stores null, and because get then
     * returns null, that id is looked up again on the next call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        if (this.backPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Klik sekali lagi untuk keluar dari aplikasi", Toast.LENGTH_SHORT).show();
        // The no-argument Handler posts to the looper of the calling thread, here the main thread,
        // so the flag reset runs on the UI thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                MainActivity.this.backPressedOnce = false;
            }
        }, 2000L);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        boolean loggedIn = false;
        super.onCreate(savedInstanceState);
        // The layout must be set before findCachedView or showHomeFragment, since both depend on
        // views from activity_main.
        setContentView(R.layout.activity_main);
        Fabric.with(this, new Crashlytics());
        showHomeFragment();
        PreferenceManager preferences = PreferenceManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(preferences, "PreferenceManager.getInstance()");
        // The user counts as logged in when a token is stored and hasPassword does not report
        // false. The result is computed once here, so logging in or out later does not change tab
        // behaviour until the activity is created again.
        if (preferences.getToken() != null) {
            preferences = PreferenceManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(preferences, "PreferenceManager.getInstance()");
            if (!Boolean.FALSE.equals(preferences.hasPassword())) {
                loggedIn = true;
            }
        }
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        // Copied into a final local so the anonymous tab listener can read it.
        final boolean isLoggedIn = loggedIn;
        ((BottomNavigationView) findCachedView(ViewIds.bnvHome)).setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public final boolean onNavigationItemSelected(MenuItem item) {
                        // Returning true for every item marks the tapped item as selected, even
                        // when a guest is sent to the login screen instead.
                        switch (item.getItemId()) {
                            case R.id.navigation_home:
                                showHomeFragment();
                                break;
                            case R.id.navigation_inbox:
                                // members only; guests are sent to the login screen
                                if (!isLoggedIn) {
                                    startActivity(new Intent(MainActivity.this, LoginPasswordActivity.class));
                                    break;
                                }
                                showInboxFragment();
                                break;
                            case R.id.navigation_my_courses:
                                if (!isLoggedIn) {
                                    startActivity(new Intent(MainActivity.this, LoginPasswordActivity.class));
                                    break;
                                }
                                showCoursesFragment(0);
                                break;
                            case R.id.navigation_my_events:
                                if (!isLoggedIn) {
                                    startActivity(new Intent(MainActivity.this, LoginPasswordActivity.class));
                                    break;
                                }
                                showEventsFragment();
                                break;
                            case R.id.navigation_my_profile:
                                showProfileFragment();
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
        // An intent flagged with "popup" has its "data" bundle shown through the base activity's
        // notification popup.
        if (getIntent().getBooleanExtra("popup", false)) {
            showNotificationPopup(getIntent().getBundleExtra("data"));
        }
        DorveFenApplication application = DorveFenApplication.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(application, "DorveFenApplication.getInstance()");
        // Sends the version string "3.3.2" to the version check endpoint without blocking. A
        // failed call is ignored. A successful response whose payload asks for an update opens the
        // update screen, and the payload's forceUpdate flag decides whether this activity is
        // finished.
        application.getRetrofit().create(CheckVersionApi.class).check("3.3.2").enqueue(new Callback<VersionResponse>() {
            @Override
            public void onFailure(Call<VersionResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
            }

            @Override
            public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                if (response.isSuccessful()) {
                    VersionResponse body = response.body();
                    if (body == null) {
                        Intrinsics.throwNpe();
                    }
                    NeedUpdate payload = body.getPayload();
                    if (payload == null) {
                        Intrinsics.throwNpe();
                    }
                    if (payload.getNeedUpdate()) {
                        VersionResponse updateBody = response.body();
                        if (updateBody == null) {
                            Intrinsics.throwNpe();
                        }
                        NeedUpdate updatePayload = updateBody.getPayload();
                        if (updatePayload == null) {
                            Intrinsics.throwNpe();
                        }
                        MainActivity.this.openUpdateScreen(updatePayload.getForceUpdate());
                    }
                }
            }
        });
        // Asked on every creation; requestPermission skips the dialog when both permissions are
        // already held.
        requestPermission();
        // A missing extra defaults to 1, which reselects the home tab that was already shown
        // above.
        this.redirectPage = getIntent().getIntExtra("redirect", 1);
        handleRedirect(this.redirectPage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions. Without this, the @AfterPermissionGranted
        // method would not be called again after the user grants access.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public static final class Companion {
    }
}
