package id.co.dorvefen.ui.main.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.p;
import androidx.lifecycle.t;
import androidx.lifecycle.v;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import c.a.a.j;
import c.a.a.m;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.ProfileResponse;
import id.co.dorvefen.util.Constants;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.model.Profile;
import id.co.dorvefen.ui.coupon.my.MyCouponActivity;
import id.co.dorvefen.ui.faq.FaqActivity;
import id.co.dorvefen.ui.login.password.LoginPasswordActivity;
import id.co.dorvefen.ui.register.RegisterActivity;
import id.co.dorvefen.ui.transaction.TransactionHistoryActivity;
import id.co.dorvefen.util.NetworkUtil;

import java.util.HashMap;

import kotlin.o.b.Intrinsics;

/**
 * Profile tab; switches between a logged-in layout filled from stored preferences and the server,
 * and a logged-out layout with login and register buttons.
 */
public final class ProfileFragment extends Fragment {
    private HashMap _$_findViewCache;
    private ProfileViewModel profileViewModel;

    public final boolean getLoggedIn() {
        return this.loggedIn;
    }

    /**
     * Captured once at construction from whether a token exists, so it does not change after
     * logout within the same fragment instance.
     */
    private final boolean loggedIn;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.b(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        ((SwipeRefreshLayout) _$_findCachedViewById(ViewIds.srlProfile))
                .setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        TextView tvVersion = (TextView) _$_findCachedViewById(ViewIds.tvVersion);
        Intrinsics.a(tvVersion, "tvVersion");
        tvVersion.setText("v.3.3.2");
        t viewModel = v.b(this).a(ProfileViewModel.class);
        Intrinsics.a(viewModel, "ViewModelProviders.of(th\u2026ileViewModel::class.java)");
        this.profileViewModel = (ProfileViewModel) viewModel;
        updateUserSection();
        ((LinearLayout) _$_findCachedViewById(ViewIds.llTransaction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProfileFragment.this.a(new Intent(ProfileFragment.this.g(), TransactionHistoryActivity.class));
            }
        });
        ((LinearLayout) _$_findCachedViewById(ViewIds.llRating)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=id.co.dorvefen"));
                // This value is FLAG_ACTIVITY_NEW_TASK, so the store app opens in its own task.
                intent.addFlags(268435456);
                ProfileFragment.this.a(intent);
            }
        });
        ((LinearLayout) _$_findCachedViewById(ViewIds.llLogout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Throws when the fragment is no longer attached, since the dialog needs an
                // activity context.
                androidx.fragment.app.d_2 activity = ProfileFragment.this.g();
                if (activity == null) {
                    Intrinsics.a();
                    throw null;
                }
                androidx.appcompat.app.c_2.a_2 builder = new androidx.appcompat.app.c_2.a_2(activity, R.style.dialogTheme);
                builder.b("Logout");
                builder.a("Anda yakin akan keluar?");
                builder.b("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Clearing the session first makes updateUserSection below see no token
                        // and render the logged-out layout.
                        PreferenceManager.getInstance().clearSession();
                        Toast.makeText(ProfileFragment.this.g(), "Anda Sudah ter logout, klik tombol login untuk masuk kembali", 0)
                                .show();
                        ProfileFragment.access$onLoggedOut(ProfileFragment.this);
                    }
                });
                builder.a("Tidak", null);
                builder.c();
            }
        });
        ((LinearLayout) _$_findCachedViewById(ViewIds.llFaq)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProfileFragment.this.a(new Intent(ProfileFragment.this.g(), FaqActivity.class));
            }
        });
        ((LinearLayout) _$_findCachedViewById(ViewIds.llReport)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProfileFragment.this.a(new Intent("android.intent.action.VIEW",
                        Uri.parse(Constants.BASE_URL + "/help/form")));
            }
        });
        // Shows the title only while the app bar is fully collapsed
        ((AppBarLayout) _$_findCachedViewById(ViewIds.appBar)).a(new AppBarLayout.d_2() {
            // Starts true so the first scroll away from fully collapsed blanks the title once.
            private boolean isShow = true;
            // -1 marks the range as not yet read; it is read lazily because the layout may not be
            // measured when the listener is added.
            private int scrollRange = -1;

            @Override
            public void a(AppBarLayout appBarLayout, int verticalOffset) {
                Intrinsics.b(appBarLayout, "appBarLayout");
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset is negative while collapsing, so the sum reaches 0 only when fully
                // collapsed, e.g. range 300 and offset -300.
                if (scrollRange + verticalOffset == 0) {
                    if (ProfileFragment.this.getLoggedIn()) {
                        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.ctl);
                        Intrinsics.a(ctl, "ctl");
                        PreferenceManager preferenceManager = PreferenceManager.getInstance(ProfileFragment.this.g());
                        Intrinsics.a(preferenceManager, "PreferenceManager.getInstance(activity)");
                        ctl.setTitle(preferenceManager.getUsername());
                    } else {
                        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.ctl);
                        Intrinsics.a(ctl, "ctl");
                        ctl.setTitle("Profile");
                    }
                    isShow = true;
                } else if (isShow) {
                    if (ProfileFragment.this.getLoggedIn()) {
                        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.ctl);
                        Intrinsics.a(ctl, "ctl");
                        // A single space rather than an empty string, so the collapsing layout
                        // shows no title.
                        ctl.setTitle(" ");
                    } else {
                        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.ctl);
                        Intrinsics.a(ctl, "ctl");
                        ctl.setTitle(" ");
                    }
                    isShow = false;
                }
            }
        });
        ((Button) _$_findCachedViewById(ViewIds.btnLogin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProfileFragment.this.a(new Intent(ProfileFragment.this.n(), LoginPasswordActivity.class));
            }
        });
        ((Button) _$_findCachedViewById(ViewIds.btnRegister)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProfileFragment.this.a(new Intent(ProfileFragment.this.n(), RegisterActivity.class));
            }
        });
        ((SwipeRefreshLayout) _$_findCachedViewById(ViewIds.srlProfile)).setOnRefreshListener(new SwipeRefreshLayout.j() {
            @Override
            public final void a() {
                // Pull-to-refresh adds a fresh observer on a new fetch each time.
                ProfileFragment.access$observeProfile(ProfileFragment.this);
            }
        });
    }

    /**
     * Logged in requires a token and hasPassword not being false; a null hasPassword still counts
     * as logged in.
     */
    private final void updateUserSection() {
        boolean logged = PreferenceManager.getInstance().getToken() != null && !Intrinsics.a(PreferenceManager.getInstance().hasPassword(), Boolean.valueOf(false));
        if (logged) {
            PreferenceManager preferenceManager = PreferenceManager.getInstance();
            Intrinsics.a(preferenceManager, "PreferenceManager.getInstance()");
            // An empty stored image skips loading, leaving whatever the avatar view already shows.
            if (!Intrinsics.a((Object) preferenceManager.getImage(), (Object) "")) {
                m requestManager = j.a(g());
                PreferenceManager activityPreferences = PreferenceManager.getInstance(g());
                Intrinsics.a(activityPreferences, "PreferenceManager.getInstance(activity)");
                c.a.a.f_2 requestBuilder = requestManager.a(activityPreferences.getImage());
                // placeholder drawable resource
                requestBuilder.a_8(2131231140);
                CircleImageView circleImageView = (CircleImageView) _$_findCachedViewById(ViewIds.civProfile);
                if (circleImageView != null) {
                    requestBuilder.a(circleImageView);
                } else {
                    Intrinsics.a();
                    throw null;
                }
            }
            TextView tvUserName = (TextView) _$_findCachedViewById(ViewIds.tvUserName);
            Intrinsics.a(tvUserName, "tvUserName");
            PreferenceManager preferenceManager2 = PreferenceManager.getInstance(g());
            Intrinsics.a(preferenceManager2, "PreferenceManager.getInstance(activity)");
            tvUserName.setText(preferenceManager2.getUsername());
            TextView tvPhoneNum = (TextView) _$_findCachedViewById(ViewIds.tvPhoneNum);
            Intrinsics.a(tvPhoneNum, "tvPhoneNum");
            PreferenceManager preferenceManager4 = PreferenceManager.getInstance(g());
            Intrinsics.a(preferenceManager4, "PreferenceManager.getInstance(activity)");
            // The stored phone number is shown with a leading plus sign.
            tvPhoneNum.setText("+" + preferenceManager4.getPhone());
            TextView tvId = (TextView) _$_findCachedViewById(ViewIds.tvId);
            Intrinsics.a(tvId, "tvId");
            PreferenceManager preferenceManager3 = PreferenceManager.getInstance(g());
            Intrinsics.a(preferenceManager3, "PreferenceManager.getInstance(activity)");
            tvId.setText(preferenceManager3.getId_paytren());
            LinearLayout llUnauthorized = (LinearLayout) _$_findCachedViewById(ViewIds.llUnauthorized);
            Intrinsics.a(llUnauthorized, "llUnauthorized");
            llUnauthorized.setVisibility(8);
            ConstraintLayout clAchievement = (ConstraintLayout) _$_findCachedViewById(ViewIds.clAchievement);
            Intrinsics.a(clAchievement, "clAchievement");
            clAchievement.setVisibility(0);
            TextView tvWelcome = (TextView) _$_findCachedViewById(ViewIds.tvWelcome);
            Intrinsics.a(tvWelcome, "tvWelcome");
            tvWelcome.setVisibility(8);
            // Only the logged-in branch fetches the remote profile; the logged-out branch never
            // calls the server.
            observeProfile();
            return;
        }
        // Logged-out layout hides every user field and account-only entry and shows the welcome
        // text and the login panel.
        ImageView civProfile = (CircleImageView) _$_findCachedViewById(ViewIds.civProfile);
        Intrinsics.a(civProfile, "civProfile");
        civProfile.setVisibility(8);
        TextView tvUserName2 = (TextView) _$_findCachedViewById(ViewIds.tvUserName);
        Intrinsics.a(tvUserName2, "tvUserName");
        tvUserName2.setVisibility(8);
        TextView tvPhoneNum2 = (TextView) _$_findCachedViewById(ViewIds.tvPhoneNum);
        Intrinsics.a(tvPhoneNum2, "tvPhoneNum");
        tvPhoneNum2.setVisibility(8);
        TextView tvWelcome2 = (TextView) _$_findCachedViewById(ViewIds.tvWelcome);
        Intrinsics.a(tvWelcome2, "tvWelcome");
        tvWelcome2.setVisibility(0);
        TextView tvId2 = (TextView) _$_findCachedViewById(ViewIds.tvId);
        Intrinsics.a(tvId2, "tvId");
        tvId2.setVisibility(8);
        LinearLayout llUnauthorized2 = (LinearLayout) _$_findCachedViewById(ViewIds.llUnauthorized);
        Intrinsics.a(llUnauthorized2, "llUnauthorized");
        llUnauthorized2.setVisibility(0);
        ConstraintLayout clAchievement2 = (ConstraintLayout) _$_findCachedViewById(ViewIds.clAchievement);
        Intrinsics.a(clAchievement2, "clAchievement");
        clAchievement2.setVisibility(8);
        LinearLayout llLogout = (LinearLayout) _$_findCachedViewById(ViewIds.llLogout);
        Intrinsics.a(llLogout, "llLogout");
        llLogout.setVisibility(8);
        LinearLayout llTransaction = (LinearLayout) _$_findCachedViewById(ViewIds.llTransaction);
        Intrinsics.a(llTransaction, "llTransaction");
        llTransaction.setVisibility(8);
        LinearLayout llCoupon = (LinearLayout) _$_findCachedViewById(ViewIds.llCoupon);
        Intrinsics.a(llCoupon, "llCoupon");
        llCoupon.setVisibility(8);
    }

    /**
     * Each call subscribes a new observer, tied to this fragment's lifecycle, to a freshly fetched
     * LiveData; it throws when the view model has not been set.
     */
    private final void observeProfile() {
        ProfileViewModel profileViewModel2 = this.profileViewModel;
        if (profileViewModel2 != null) {
            profileViewModel2.getProfile().a(this, new p<DataWrapper<ProfileResponse>>() {
                @Override
                public final void a(DataWrapper<ProfileResponse> wrapper) {
                    DataWrapper.Status status = wrapper.getStatus();
                    switch (status) {
                        // While loading, the info block and account-only entries are hidden so
                        // stale values are not shown.
                        case LOADING: {
                            SwipeRefreshLayout srlProfile = (SwipeRefreshLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.srlProfile);
                            Intrinsics.a(srlProfile, "srlProfile");
                            srlProfile.setRefreshing(true);
                            LinearLayout llEmptyView = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llEmptyView);
                            Intrinsics.a(llEmptyView, "llEmptyView");
                            llEmptyView.setVisibility(8);
                            ViewGroup clProfileInfo = (ConstraintLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.clProfileInfo);
                            Intrinsics.a(clProfileInfo, "clProfileInfo");
                            clProfileInfo.setVisibility(8);
                            TextView tvReload = (TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvReload);
                            Intrinsics.a(tvReload, "tvReload");
                            tvReload.setVisibility(8);
                            LinearLayout llTransaction = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llTransaction);
                            Intrinsics.a(llTransaction, "llTransaction");
                            llTransaction.setVisibility(8);
                            LinearLayout llCoupon = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llCoupon);
                            Intrinsics.a(llCoupon, "llCoupon");
                            llCoupon.setVisibility(8);
                            break;
                        }
                        case ERROR: {
                            SwipeRefreshLayout srlProfile = (SwipeRefreshLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.srlProfile);
                            Intrinsics.a(srlProfile, "srlProfile");
                            srlProfile.setRefreshing(false);
                            LinearLayout llEmptyView = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llEmptyView);
                            Intrinsics.a(llEmptyView, "llEmptyView");
                            llEmptyView.setVisibility(0);
                            ViewGroup clProfileInfo = (ConstraintLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.clProfileInfo);
                            Intrinsics.a(clProfileInfo, "clProfileInfo");
                            clProfileInfo.setVisibility(8);
                            // With no connection only the title changes; otherwise the exception
                            // message is also toasted and must be present.
                            if (!NetworkUtil.isConnected()) {
                                TextView tvEmptyTitle = (TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvEmptyTitle);
                                Intrinsics.a(tvEmptyTitle, "tvEmptyTitle");
                                tvEmptyTitle.setText("Periksa Kembali Koneksi Internetmu");
                            } else {
                                TextView tvEmptyTitle = (TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvEmptyTitle);
                                Intrinsics.a(tvEmptyTitle, "tvEmptyTitle");
                                tvEmptyTitle.setText("Ooops,.. Terjadi kesalahan");
                                androidx.fragment.app.d_2 activity = ProfileFragment.this.g();
                                Exception exception = wrapper.getException();
                                if (exception == null) {
                                    Intrinsics.a();
                                    throw null;
                                }
                                Toast.makeText(activity, exception.getMessage(), 0).show();
                            }
                            TextView tvReload = (TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvReload);
                            Intrinsics.a(tvReload, "tvReload");
                            tvReload.setVisibility(0);
                            ((TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvReload))
                                    .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    ProfileFragment.access$observeProfile(ProfileFragment.this);
                                }
                            });
                            LinearLayout llTransaction = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llTransaction);
                            Intrinsics.a(llTransaction, "llTransaction");
                            llTransaction.setVisibility(8);
                            LinearLayout llCoupon = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llCoupon);
                            Intrinsics.a(llCoupon, "llCoupon");
                            llCoupon.setVisibility(8);
                            break;
                        }
                        case SUCCESS: {
                            SwipeRefreshLayout srlProfile = (SwipeRefreshLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.srlProfile);
                            Intrinsics.a(srlProfile, "srlProfile");
                            srlProfile.setRefreshing(false);
                            LinearLayout llEmptyView = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llEmptyView);
                            Intrinsics.a(llEmptyView, "llEmptyView");
                            llEmptyView.setVisibility(8);
                            ViewGroup clProfileInfo = (ConstraintLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.clProfileInfo);
                            Intrinsics.a(clProfileInfo, "clProfileInfo");
                            clProfileInfo.setVisibility(0);
                            TextView tvCoursePass = (TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvCoursePass);
                            Intrinsics.a(tvCoursePass, "tvCoursePass");
                            ProfileResponse data = wrapper.getData();
                            // SUCCESS is expected to carry data with a payload; a missing one
                            // throws here.
                            if (data == null) {
                                Intrinsics.a();
                                throw null;
                            }
                            Profile payload = data.getPayload();
                            if (payload == null) {
                                Intrinsics.a();
                                throw null;
                            }
                            tvCoursePass.setText(String.valueOf(payload.getCompletedCourseCount()));
                            TextView tvEventParticipation = (TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvEventParticipation);
                            Intrinsics.a(tvEventParticipation, "tvEventParticipation");
                            Profile eventPayload = wrapper.getData().getPayload();
                            if (eventPayload == null) {
                                Intrinsics.a();
                                throw null;
                            }
                            tvEventParticipation.setText(String.valueOf(eventPayload.getEventTicketCount()));
                            TextView tvAcademiaCount = (TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvAcademiaCount);
                            Intrinsics.a(tvAcademiaCount, "tvAcademiaCount");
                            Profile clubPayload = wrapper.getData().getPayload();
                            if (clubPayload == null) {
                                Intrinsics.a();
                                throw null;
                            }
                            tvAcademiaCount.setText(String.valueOf(clubPayload.getClubMembershipCount()));
                            TextView tvPac = (TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvPac);
                            Intrinsics.a(tvPac, "tvPac");
                            StringBuilder builder = new StringBuilder();
                            Profile pacPayload = wrapper.getData().getPayload();
                            if (pacPayload == null) {
                                Intrinsics.a();
                                throw null;
                            }
                            // Renders as the total followed by " PAC", e.g. 120 becomes "120 PAC".
                            tvPac.setText(builder.append(pacPayload.getTotalPac()).append(" PAC").toString());
                            LinearLayout llTransaction = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llTransaction);
                            Intrinsics.a(llTransaction, "llTransaction");
                            llTransaction.setVisibility(0);
                            LinearLayout llCoupon = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llCoupon);
                            Intrinsics.a(llCoupon, "llCoupon");
                            llCoupon.setVisibility(0);
                            ((LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llCoupon))
                                    .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    ProfileFragment.this.a(new Intent(ProfileFragment.this.g(), MyCouponActivity.class));
                                }
                            });
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
        } else {
            Intrinsics.c("profileViewModel");
            throw null;
        }
    }

    @Override
    public void S() {
        super.S();
        _$_clearFindViewByIdCache();
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Caches looked-up views by id for the current fragment view
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = F();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public static final void access$observeProfile(ProfileFragment $this) {
        $this.observeProfile();
    }

    public static final void access$onLoggedOut(ProfileFragment $this) {
        $this.updateUserSection();
    }

    public ProfileFragment() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        Intrinsics.a(preferenceManager, "PreferenceManager.getInstance()");
        this.loggedIn = preferenceManager.getToken() != null;
    }
}
