package id.co.dorvefen.ui.main.profile;

import android.content.ActivityNotFoundException;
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
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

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

import kotlin.jvm.internal.Intrinsics;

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
     * Set at construction from whether a token exists, and again each time the user section is
     * drawn, so a logout within the same fragment instance is seen.
     */
    private boolean loggedIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((SwipeRefreshLayout) _$_findCachedViewById(ViewIds.srlProfile))
                .setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        TextView tvVersion = (TextView) _$_findCachedViewById(ViewIds.tvVersion);
        Intrinsics.checkExpressionValueIsNotNull(tvVersion, "tvVersion");
        tvVersion.setText("v.3.3.2");
        ViewModel viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026ileViewModel::class.java)");
        this.profileViewModel = (ProfileViewModel) viewModel;
        updateUserSection();
        ((LinearLayout) _$_findCachedViewById(ViewIds.llTransaction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProfileFragment.this.startActivity(new Intent(ProfileFragment.this.getActivity(), TransactionHistoryActivity.class));
            }
        });
        ((LinearLayout) _$_findCachedViewById(ViewIds.llRating)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=id.co.dorvefen"));
                // The store app opens in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    ProfileFragment.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Without a store app the store's web page opens instead.
                    ProfileFragment.this.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=id.co.dorvefen")));
                }
            }
        });
        ((LinearLayout) _$_findCachedViewById(ViewIds.llLogout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Throws when the fragment is no longer attached, since the dialog needs an
                // activity context.
                FragmentActivity activity = ProfileFragment.this.getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialogTheme);
                builder.setTitle("Logout");
                builder.setMessage("Anda yakin akan keluar?");
                builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Clearing the session first makes updateUserSection below see no token
                        // and render the logged-out layout.
                        PreferenceManager.getInstance().clearSession();
                        Toast.makeText(ProfileFragment.this.getActivity(), "Anda Sudah ter logout, klik tombol login untuk masuk kembali", 0)
                                .show();
                        ProfileFragment.access$onLoggedOut(ProfileFragment.this);
                    }
                });
                builder.setNegativeButton("Tidak", null);
                builder.show();
            }
        });
        ((LinearLayout) _$_findCachedViewById(ViewIds.llFaq)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProfileFragment.this.startActivity(new Intent(ProfileFragment.this.getActivity(), FaqActivity.class));
            }
        });
        ((LinearLayout) _$_findCachedViewById(ViewIds.llReport)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProfileFragment.this.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Constants.BASE_URL + "/help/form")));
            }
        });
        // Shows the title only while the app bar is fully collapsed
        ((AppBarLayout) _$_findCachedViewById(ViewIds.appBar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Starts true so the first scroll away from fully collapsed blanks the title once.
            private boolean isShow = true;
            // -1 marks the range as not yet read; it is read lazily because the layout may not be
            // measured when the listener is added.
            private int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Intrinsics.checkParameterIsNotNull(appBarLayout, "appBarLayout");
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset is negative while collapsing, so the sum reaches 0 only when fully
                // collapsed, e.g. range 300 and offset -300.
                if (scrollRange + verticalOffset == 0) {
                    if (ProfileFragment.this.getLoggedIn()) {
                        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.ctl);
                        Intrinsics.checkExpressionValueIsNotNull(ctl, "ctl");
                        PreferenceManager preferenceManager = PreferenceManager.getInstance(ProfileFragment.this.getActivity());
                        Intrinsics.checkExpressionValueIsNotNull(preferenceManager, "PreferenceManager.getInstance(activity)");
                        ctl.setTitle(preferenceManager.getUsername());
                    } else {
                        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.ctl);
                        Intrinsics.checkExpressionValueIsNotNull(ctl, "ctl");
                        ctl.setTitle("Profile");
                    }
                    isShow = true;
                } else if (isShow) {
                    if (ProfileFragment.this.getLoggedIn()) {
                        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.ctl);
                        Intrinsics.checkExpressionValueIsNotNull(ctl, "ctl");
                        // A single space rather than an empty string, so the collapsing layout
                        // shows no title.
                        ctl.setTitle(" ");
                    } else {
                        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.ctl);
                        Intrinsics.checkExpressionValueIsNotNull(ctl, "ctl");
                        ctl.setTitle(" ");
                    }
                    isShow = false;
                }
            }
        });
        ((Button) _$_findCachedViewById(ViewIds.btnLogin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProfileFragment.this.startActivity(new Intent(ProfileFragment.this.getContext(), LoginPasswordActivity.class));
            }
        });
        ((Button) _$_findCachedViewById(ViewIds.btnRegister)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProfileFragment.this.startActivity(new Intent(ProfileFragment.this.getContext(), RegisterActivity.class));
            }
        });
        ((SwipeRefreshLayout) _$_findCachedViewById(ViewIds.srlProfile)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Pull-to-refresh redraws the user section, which for a signed-in user adds a fresh
                // observer on a new fetch; a signed-out user has no profile to fetch.
                ProfileFragment.access$onLoggedOut(ProfileFragment.this);
            }
        });
    }

    /**
     * Logged in requires a token and hasPassword not being false; a null hasPassword still counts
     * as logged in.
     */
    private final void updateUserSection() {
        boolean logged = PreferenceManager.getInstance().getToken() != null && !Intrinsics.areEqual(PreferenceManager.getInstance().hasPassword(), Boolean.valueOf(false));
        this.loggedIn = logged;
        if (logged) {
            PreferenceManager preferenceManager = PreferenceManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(preferenceManager, "PreferenceManager.getInstance()");
            // An empty stored image skips loading, leaving whatever the avatar view already shows.
            if (!Intrinsics.areEqual((Object) preferenceManager.getImage(), (Object) "")) {
                RequestManager requestManager = Glide.with(getActivity());
                PreferenceManager activityPreferences = PreferenceManager.getInstance(getActivity());
                Intrinsics.checkExpressionValueIsNotNull(activityPreferences, "PreferenceManager.getInstance(activity)");
                DrawableTypeRequest<String> requestBuilder = requestManager.load(activityPreferences.getImage());
                // placeholder drawable resource
                requestBuilder.placeholder(R.drawable.img_avatar_default);
                CircleImageView circleImageView = (CircleImageView) _$_findCachedViewById(ViewIds.civProfile);
                if (circleImageView != null) {
                    requestBuilder.into(circleImageView);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            TextView tvUserName = (TextView) _$_findCachedViewById(ViewIds.tvUserName);
            Intrinsics.checkExpressionValueIsNotNull(tvUserName, "tvUserName");
            PreferenceManager preferenceManager2 = PreferenceManager.getInstance(getActivity());
            Intrinsics.checkExpressionValueIsNotNull(preferenceManager2, "PreferenceManager.getInstance(activity)");
            tvUserName.setText(preferenceManager2.getUsername());
            TextView tvPhoneNum = (TextView) _$_findCachedViewById(ViewIds.tvPhoneNum);
            Intrinsics.checkExpressionValueIsNotNull(tvPhoneNum, "tvPhoneNum");
            PreferenceManager preferenceManager4 = PreferenceManager.getInstance(getActivity());
            Intrinsics.checkExpressionValueIsNotNull(preferenceManager4, "PreferenceManager.getInstance(activity)");
            // The stored phone number is shown with a leading plus sign.
            tvPhoneNum.setText("+" + preferenceManager4.getPhone());
            TextView tvId = (TextView) _$_findCachedViewById(ViewIds.tvId);
            Intrinsics.checkExpressionValueIsNotNull(tvId, "tvId");
            PreferenceManager preferenceManager3 = PreferenceManager.getInstance(getActivity());
            Intrinsics.checkExpressionValueIsNotNull(preferenceManager3, "PreferenceManager.getInstance(activity)");
            tvId.setText(preferenceManager3.getId_paytren());
            LinearLayout llUnauthorized = (LinearLayout) _$_findCachedViewById(ViewIds.llUnauthorized);
            Intrinsics.checkExpressionValueIsNotNull(llUnauthorized, "llUnauthorized");
            llUnauthorized.setVisibility(View.GONE);
            ConstraintLayout clAchievement = (ConstraintLayout) _$_findCachedViewById(ViewIds.clAchievement);
            Intrinsics.checkExpressionValueIsNotNull(clAchievement, "clAchievement");
            clAchievement.setVisibility(View.VISIBLE);
            TextView tvWelcome = (TextView) _$_findCachedViewById(ViewIds.tvWelcome);
            Intrinsics.checkExpressionValueIsNotNull(tvWelcome, "tvWelcome");
            tvWelcome.setVisibility(View.GONE);
            // Only the logged-in branch fetches the remote profile; the logged-out branch never
            // calls the server.
            observeProfile();
            return;
        }
        // Logged-out layout hides every user field and account-only entry and shows the welcome
        // text and the login panel; a pull-to-refresh ends here.
        ((SwipeRefreshLayout) _$_findCachedViewById(ViewIds.srlProfile)).setRefreshing(false);
        ImageView civProfile = (CircleImageView) _$_findCachedViewById(ViewIds.civProfile);
        Intrinsics.checkExpressionValueIsNotNull(civProfile, "civProfile");
        civProfile.setVisibility(View.GONE);
        TextView tvUserName2 = (TextView) _$_findCachedViewById(ViewIds.tvUserName);
        Intrinsics.checkExpressionValueIsNotNull(tvUserName2, "tvUserName");
        tvUserName2.setVisibility(View.GONE);
        TextView tvPhoneNum2 = (TextView) _$_findCachedViewById(ViewIds.tvPhoneNum);
        Intrinsics.checkExpressionValueIsNotNull(tvPhoneNum2, "tvPhoneNum");
        tvPhoneNum2.setVisibility(View.GONE);
        TextView tvWelcome2 = (TextView) _$_findCachedViewById(ViewIds.tvWelcome);
        Intrinsics.checkExpressionValueIsNotNull(tvWelcome2, "tvWelcome");
        tvWelcome2.setVisibility(View.VISIBLE);
        TextView tvId2 = (TextView) _$_findCachedViewById(ViewIds.tvId);
        Intrinsics.checkExpressionValueIsNotNull(tvId2, "tvId");
        tvId2.setVisibility(View.GONE);
        LinearLayout llUnauthorized2 = (LinearLayout) _$_findCachedViewById(ViewIds.llUnauthorized);
        Intrinsics.checkExpressionValueIsNotNull(llUnauthorized2, "llUnauthorized");
        llUnauthorized2.setVisibility(View.VISIBLE);
        ConstraintLayout clAchievement2 = (ConstraintLayout) _$_findCachedViewById(ViewIds.clAchievement);
        Intrinsics.checkExpressionValueIsNotNull(clAchievement2, "clAchievement");
        clAchievement2.setVisibility(View.GONE);
        LinearLayout llLogout = (LinearLayout) _$_findCachedViewById(ViewIds.llLogout);
        Intrinsics.checkExpressionValueIsNotNull(llLogout, "llLogout");
        llLogout.setVisibility(View.GONE);
        LinearLayout llTransaction = (LinearLayout) _$_findCachedViewById(ViewIds.llTransaction);
        Intrinsics.checkExpressionValueIsNotNull(llTransaction, "llTransaction");
        llTransaction.setVisibility(View.GONE);
        LinearLayout llCoupon = (LinearLayout) _$_findCachedViewById(ViewIds.llCoupon);
        Intrinsics.checkExpressionValueIsNotNull(llCoupon, "llCoupon");
        llCoupon.setVisibility(View.GONE);
    }

    /**
     * Each call subscribes a new observer, tied to this fragment's lifecycle, to a freshly fetched
     * LiveData; it throws when the view model has not been set.
     */
    private final void observeProfile() {
        ProfileViewModel profileViewModel2 = this.profileViewModel;
        if (profileViewModel2 != null) {
            profileViewModel2.getProfile().observe(this, new Observer<DataWrapper<ProfileResponse>>() {
                @Override
                public final void onChanged(DataWrapper<ProfileResponse> wrapper) {
                    DataWrapper.Status status = wrapper.getStatus();
                    switch (status) {
                        // While loading, the info block and account-only entries are hidden so
                        // stale values are not shown.
                        case LOADING: {
                            SwipeRefreshLayout srlProfile = (SwipeRefreshLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.srlProfile);
                            Intrinsics.checkExpressionValueIsNotNull(srlProfile, "srlProfile");
                            srlProfile.setRefreshing(true);
                            LinearLayout llEmptyView = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llEmptyView);
                            Intrinsics.checkExpressionValueIsNotNull(llEmptyView, "llEmptyView");
                            llEmptyView.setVisibility(View.GONE);
                            ViewGroup clProfileInfo = (ConstraintLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.clProfileInfo);
                            Intrinsics.checkExpressionValueIsNotNull(clProfileInfo, "clProfileInfo");
                            clProfileInfo.setVisibility(View.GONE);
                            TextView tvReload = (TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvReload);
                            Intrinsics.checkExpressionValueIsNotNull(tvReload, "tvReload");
                            tvReload.setVisibility(View.GONE);
                            LinearLayout llTransaction = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llTransaction);
                            Intrinsics.checkExpressionValueIsNotNull(llTransaction, "llTransaction");
                            llTransaction.setVisibility(View.GONE);
                            LinearLayout llCoupon = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llCoupon);
                            Intrinsics.checkExpressionValueIsNotNull(llCoupon, "llCoupon");
                            llCoupon.setVisibility(View.GONE);
                            break;
                        }
                        case ERROR: {
                            SwipeRefreshLayout srlProfile = (SwipeRefreshLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.srlProfile);
                            Intrinsics.checkExpressionValueIsNotNull(srlProfile, "srlProfile");
                            srlProfile.setRefreshing(false);
                            LinearLayout llEmptyView = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llEmptyView);
                            Intrinsics.checkExpressionValueIsNotNull(llEmptyView, "llEmptyView");
                            llEmptyView.setVisibility(View.VISIBLE);
                            ViewGroup clProfileInfo = (ConstraintLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.clProfileInfo);
                            Intrinsics.checkExpressionValueIsNotNull(clProfileInfo, "clProfileInfo");
                            clProfileInfo.setVisibility(View.GONE);
                            // With no connection only the title changes; otherwise the exception
                            // message is also toasted and must be present.
                            if (!NetworkUtil.isConnected()) {
                                TextView tvEmptyTitle = (TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvEmptyTitle);
                                Intrinsics.checkExpressionValueIsNotNull(tvEmptyTitle, "tvEmptyTitle");
                                tvEmptyTitle.setText("Periksa Kembali Koneksi Internetmu");
                            } else {
                                TextView tvEmptyTitle = (TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvEmptyTitle);
                                Intrinsics.checkExpressionValueIsNotNull(tvEmptyTitle, "tvEmptyTitle");
                                tvEmptyTitle.setText("Ooops,.. Terjadi kesalahan");
                                FragmentActivity activity = ProfileFragment.this.getActivity();
                                Exception exception = wrapper.getException();
                                if (exception == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                Toast.makeText(activity, exception.getMessage(), 0).show();
                            }
                            TextView tvReload = (TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvReload);
                            Intrinsics.checkExpressionValueIsNotNull(tvReload, "tvReload");
                            tvReload.setVisibility(View.VISIBLE);
                            ((TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvReload))
                                    .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    ProfileFragment.access$observeProfile(ProfileFragment.this);
                                }
                            });
                            LinearLayout llTransaction = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llTransaction);
                            Intrinsics.checkExpressionValueIsNotNull(llTransaction, "llTransaction");
                            llTransaction.setVisibility(View.GONE);
                            LinearLayout llCoupon = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llCoupon);
                            Intrinsics.checkExpressionValueIsNotNull(llCoupon, "llCoupon");
                            llCoupon.setVisibility(View.GONE);
                            break;
                        }
                        case SUCCESS: {
                            SwipeRefreshLayout srlProfile = (SwipeRefreshLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.srlProfile);
                            Intrinsics.checkExpressionValueIsNotNull(srlProfile, "srlProfile");
                            srlProfile.setRefreshing(false);
                            LinearLayout llEmptyView = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llEmptyView);
                            Intrinsics.checkExpressionValueIsNotNull(llEmptyView, "llEmptyView");
                            llEmptyView.setVisibility(View.GONE);
                            ViewGroup clProfileInfo = (ConstraintLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.clProfileInfo);
                            Intrinsics.checkExpressionValueIsNotNull(clProfileInfo, "clProfileInfo");
                            clProfileInfo.setVisibility(View.VISIBLE);
                            TextView tvCoursePass = (TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvCoursePass);
                            Intrinsics.checkExpressionValueIsNotNull(tvCoursePass, "tvCoursePass");
                            ProfileResponse data = wrapper.getData();
                            // SUCCESS is expected to carry data with a payload; a missing one
                            // throws here.
                            if (data == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            Profile payload = data.getPayload();
                            if (payload == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            tvCoursePass.setText(String.valueOf(payload.getCompletedCourseCount()));
                            TextView tvEventParticipation = (TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvEventParticipation);
                            Intrinsics.checkExpressionValueIsNotNull(tvEventParticipation, "tvEventParticipation");
                            Profile eventPayload = wrapper.getData().getPayload();
                            if (eventPayload == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            tvEventParticipation.setText(String.valueOf(eventPayload.getEventTicketCount()));
                            TextView tvAcademiaCount = (TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvAcademiaCount);
                            Intrinsics.checkExpressionValueIsNotNull(tvAcademiaCount, "tvAcademiaCount");
                            Profile clubPayload = wrapper.getData().getPayload();
                            if (clubPayload == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            tvAcademiaCount.setText(String.valueOf(clubPayload.getClubMembershipCount()));
                            TextView tvPac = (TextView) ProfileFragment.this._$_findCachedViewById(ViewIds.tvPac);
                            Intrinsics.checkExpressionValueIsNotNull(tvPac, "tvPac");
                            StringBuilder builder = new StringBuilder();
                            Profile pacPayload = wrapper.getData().getPayload();
                            if (pacPayload == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // Renders as the total followed by " PAC", e.g. 120 becomes "120 PAC".
                            tvPac.setText(builder.append(pacPayload.getTotalPac()).append(" PAC").toString());
                            LinearLayout llTransaction = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llTransaction);
                            Intrinsics.checkExpressionValueIsNotNull(llTransaction, "llTransaction");
                            llTransaction.setVisibility(View.VISIBLE);
                            LinearLayout llCoupon = (LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llCoupon);
                            Intrinsics.checkExpressionValueIsNotNull(llCoupon, "llCoupon");
                            llCoupon.setVisibility(View.VISIBLE);
                            ((LinearLayout) ProfileFragment.this._$_findCachedViewById(ViewIds.llCoupon))
                                    .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    ProfileFragment.this.startActivity(new Intent(ProfileFragment.this.getActivity(), MyCouponActivity.class));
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
            Intrinsics.throwUninitializedPropertyAccessException("profileViewModel");
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
            View rootView = getView();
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
        Intrinsics.checkExpressionValueIsNotNull(preferenceManager, "PreferenceManager.getInstance()");
        this.loggedIn = preferenceManager.getToken() != null;
    }
}
