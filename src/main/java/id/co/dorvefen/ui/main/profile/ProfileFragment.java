/*
 * Shows the signed-in user's profile, or a login and register panel for a signed-out user, and
 * links to transactions, coupons, FAQ, help, store rating and logout. After the view is ready,
 * onActivityCreated sets up the view model and all click, refresh and app-bar listeners, then
 * calls updateUserSection. updateUserSection decides the signed-in state from the stored session
 * and, for a signed-in user, calls observeProfile, which subscribes to a profile fetch and
 * switches the screen between loading, error and success layouts. Every view lookup goes through
 * findCachedView, whose cache lives as long as the fragment's view and is emptied in
 * onDestroyView.
 */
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

public final class ProfileFragment extends Fragment {
    /**
     * Views found by id, keyed by id. Filled lazily by findCachedView and emptied in onDestroyView
     * so that views from a destroyed hierarchy are never returned.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Assigned in onActivityCreated before the first updateUserSection call; observeProfile throws
     * if it runs while this is still unset.
     */
    private ProfileViewModel profileViewModel;

    /**
     * Read by the app-bar listener to choose between the stored username and the plain "Profile"
     * title.
     */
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
        // Throws at once if the inflater is null.
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((SwipeRefreshLayout) findCachedView(ViewIds.srlProfile))
                .setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        TextView tvVersion = (TextView) findCachedView(ViewIds.tvVersion);
        Intrinsics.checkExpressionValueIsNotNull(tvVersion, "tvVersion");
        // The version label is a fixed string rather than one read at run time.
        tvVersion.setText("v.3.3.2");
        // The view model is scoped to this fragment, so the same instance is returned after a
        // configuration change.
        ProfileViewModel viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026ileViewModel::class.java)");
        this.profileViewModel = viewModel;
        // Must run after profileViewModel is assigned, because a signed-in user leads straight
        // into observeProfile.
        updateUserSection();
        ((LinearLayout) findCachedView(ViewIds.llTransaction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProfileFragment.this.startActivity(new Intent(ProfileFragment.this.getActivity(), TransactionHistoryActivity.class));
            }
        });
        ((LinearLayout) findCachedView(ViewIds.llRating)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market scheme targets an installed store app.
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
        ((LinearLayout) findCachedView(ViewIds.llLogout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A click that arrives after the fragment has left its activity ends in a
                // NullPointerException instead of a dialog.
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
                        // The session is cleared before updateUserSection runs, so its token check
                        // now fails and the signed-out layout is drawn.
                        PreferenceManager.getInstance().clearSession();
                        Toast.makeText(ProfileFragment.this.getActivity(), "Anda Sudah ter logout, klik tombol login untuk masuk kembali", Toast.LENGTH_SHORT)
                                .show();
                        ProfileFragment.this.updateUserSection();
                    }
                });
                // A null listener means "Tidak" only dismisses the dialog and leaves the session
                // as it is.
                builder.setNegativeButton("Tidak", null);
                builder.show();
            }
        });
        ((LinearLayout) findCachedView(ViewIds.llFaq)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProfileFragment.this.startActivity(new Intent(ProfileFragment.this.getActivity(), FaqActivity.class));
            }
        });
        ((LinearLayout) findCachedView(ViewIds.llReport)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The help form opens in whatever app handles web links, at BASE_URL followed by
                // "/help/form".
                ProfileFragment.this.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Constants.BASE_URL + "/help/form")));
            }
        });
        // Shows the title only while the app bar is fully collapsed
        ((AppBarLayout) findCachedView(ViewIds.appBar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Starts true, so the first offset event that is not fully collapsed blanks the title
            // once; later expanded events skip the work until the bar has collapsed again.
            private boolean isShow = true;
            // -1 marks the range as not yet measured.
            private int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Intrinsics.checkParameterIsNotNull(appBarLayout, "appBarLayout");
                if (scrollRange == -1) {
                    // Measured on the first event only and then reused, so a later change in the
                    // bar's height is not picked up.
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when fully expanded down to minus the scroll range
                // when collapsed. With a range of 300 and an offset of -300 the sum is 0, so the
                // title is set; at -120 the sum is 180 and the else branch runs.
                if (scrollRange + verticalOffset == 0) {
                    if (ProfileFragment.this.getLoggedIn()) {
                        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) ProfileFragment.this.findCachedView(ViewIds.ctl);
                        Intrinsics.checkExpressionValueIsNotNull(ctl, "ctl");
                        // The username comes from stored preferences, not from the fetched
                        // profile.
                        PreferenceManager preferenceManager = PreferenceManager.getInstance(ProfileFragment.this.getActivity());
                        Intrinsics.checkExpressionValueIsNotNull(preferenceManager, "PreferenceManager.getInstance(activity)");
                        ctl.setTitle(preferenceManager.getUsername());
                    } else {
                        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) ProfileFragment.this.findCachedView(ViewIds.ctl);
                        Intrinsics.checkExpressionValueIsNotNull(ctl, "ctl");
                        ctl.setTitle("Profile");
                    }
                    isShow = true;
                } else if (isShow) {
                    if (ProfileFragment.this.getLoggedIn()) {
                        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) ProfileFragment.this.findCachedView(ViewIds.ctl);
                        Intrinsics.checkExpressionValueIsNotNull(ctl, "ctl");
                        // Both branches set the same single-space title; the signed-in state only
                        // changes what is shown when collapsed.
                        ctl.setTitle(" ");
                    } else {
                        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) ProfileFragment.this.findCachedView(ViewIds.ctl);
                        Intrinsics.checkExpressionValueIsNotNull(ctl, "ctl");
                        ctl.setTitle(" ");
                    }
                    // Cleared so that later expanded offsets do not reset the title on every
                    // scroll step.
                    isShow = false;
                }
            }
        });
        ((Button) findCachedView(ViewIds.btnLogin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProfileFragment.this.startActivity(new Intent(ProfileFragment.this.getContext(), LoginPasswordActivity.class));
            }
        });
        ((Button) findCachedView(ViewIds.btnRegister)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProfileFragment.this.startActivity(new Intent(ProfileFragment.this.getContext(), RegisterActivity.class));
            }
        });
        ((SwipeRefreshLayout) findCachedView(ViewIds.srlProfile)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Pull-to-refresh redraws the user section, which for a signed-in user adds a fresh
                // observer on a new fetch; a signed-out user has no profile to fetch.
                ProfileFragment.this.updateUserSection();
            }
        });
    }

    /**
     * Fills in or hides the user section from the stored session, and records the result in
     * loggedIn.
     */
    private final void updateUserSection() {
        // Needs a token, and hasPassword must not be FALSE. A token with hasPassword null or TRUE
        // counts as signed in; a token with hasPassword FALSE, or no token at all, counts as
        // signed out.
        boolean logged = PreferenceManager.getInstance().getToken() != null && !Intrinsics.areEqual(PreferenceManager.getInstance().hasPassword(), Boolean.FALSE);
        this.loggedIn = logged;
        if (logged) {
            PreferenceManager preferenceManager = PreferenceManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(preferenceManager, "PreferenceManager.getInstance()");
            // An empty stored image URL skips the load, so the avatar keeps whatever it already
            // shows.
            if (!Intrinsics.areEqual(preferenceManager.getImage(), "")) {
                RequestManager requestManager = Glide.with(getActivity());
                PreferenceManager activityPreferences = PreferenceManager.getInstance(getActivity());
                Intrinsics.checkExpressionValueIsNotNull(activityPreferences, "PreferenceManager.getInstance(activity)");
                DrawableTypeRequest<String> requestBuilder = requestManager.load(activityPreferences.getImage());
                // The default avatar shows while the image loads.
                requestBuilder.placeholder(R.drawable.img_avatar_default);
                CircleImageView circleImageView = (CircleImageView) findCachedView(ViewIds.civProfile);
                if (circleImageView != null) {
                    requestBuilder.into(circleImageView);
                } else {
                    // Reached only when the avatar view cannot be found, for example when the
                    // fragment has no view; it ends in a NullPointerException.
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            TextView tvUserName = (TextView) findCachedView(ViewIds.tvUserName);
            Intrinsics.checkExpressionValueIsNotNull(tvUserName, "tvUserName");
            PreferenceManager userNamePreferences = PreferenceManager.getInstance(getActivity());
            Intrinsics.checkExpressionValueIsNotNull(userNamePreferences, "PreferenceManager.getInstance(activity)");
            tvUserName.setText(userNamePreferences.getUsername());
            TextView tvPhoneNum = (TextView) findCachedView(ViewIds.tvPhoneNum);
            Intrinsics.checkExpressionValueIsNotNull(tvPhoneNum, "tvPhoneNum");
            PreferenceManager phonePreferences = PreferenceManager.getInstance(getActivity());
            Intrinsics.checkExpressionValueIsNotNull(phonePreferences, "PreferenceManager.getInstance(activity)");
            // A "+" is put in front of the stored number, so a stored 628123 is shown as +628123.
            tvPhoneNum.setText("+" + phonePreferences.getPhone());
            TextView tvId = (TextView) findCachedView(ViewIds.tvId);
            Intrinsics.checkExpressionValueIsNotNull(tvId, "tvId");
            PreferenceManager paytrenIdPreferences = PreferenceManager.getInstance(getActivity());
            Intrinsics.checkExpressionValueIsNotNull(paytrenIdPreferences, "PreferenceManager.getInstance(activity)");
            tvId.setText(paytrenIdPreferences.getId_paytren());
            LinearLayout llUnauthorized = (LinearLayout) findCachedView(ViewIds.llUnauthorized);
            Intrinsics.checkExpressionValueIsNotNull(llUnauthorized, "llUnauthorized");
            // The signed-in layout hides the login panel, shows the achievement block and hides
            // the welcome text.
            llUnauthorized.setVisibility(View.GONE);
            ConstraintLayout clAchievement = (ConstraintLayout) findCachedView(ViewIds.clAchievement);
            Intrinsics.checkExpressionValueIsNotNull(clAchievement, "clAchievement");
            clAchievement.setVisibility(View.VISIBLE);
            TextView tvWelcome = (TextView) findCachedView(ViewIds.tvWelcome);
            Intrinsics.checkExpressionValueIsNotNull(tvWelcome, "tvWelcome");
            tvWelcome.setVisibility(View.GONE);
            // The refresh spinner is left running here; the observer's ERROR or SUCCESS branch
            // stops it.
            observeProfile();
            return;
        }
        // Logged-out layout hides every user field and account-only entry and shows the welcome
        // text and the login panel; a pull-to-refresh ends here.
        ((SwipeRefreshLayout) findCachedView(ViewIds.srlProfile)).setRefreshing(false);
        // The avatar is looked up as a CircleImageView and used only through the ImageView type to
        // hide it.
        ImageView civProfile = (CircleImageView) findCachedView(ViewIds.civProfile);
        Intrinsics.checkExpressionValueIsNotNull(civProfile, "civProfile");
        civProfile.setVisibility(View.GONE);
        TextView tvUserName2 = (TextView) findCachedView(ViewIds.tvUserName);
        Intrinsics.checkExpressionValueIsNotNull(tvUserName2, "tvUserName");
        tvUserName2.setVisibility(View.GONE);
        TextView tvPhoneNum2 = (TextView) findCachedView(ViewIds.tvPhoneNum);
        Intrinsics.checkExpressionValueIsNotNull(tvPhoneNum2, "tvPhoneNum");
        tvPhoneNum2.setVisibility(View.GONE);
        TextView tvWelcome2 = (TextView) findCachedView(ViewIds.tvWelcome);
        Intrinsics.checkExpressionValueIsNotNull(tvWelcome2, "tvWelcome");
        tvWelcome2.setVisibility(View.VISIBLE);
        TextView tvId2 = (TextView) findCachedView(ViewIds.tvId);
        Intrinsics.checkExpressionValueIsNotNull(tvId2, "tvId");
        tvId2.setVisibility(View.GONE);
        LinearLayout llUnauthorized2 = (LinearLayout) findCachedView(ViewIds.llUnauthorized);
        Intrinsics.checkExpressionValueIsNotNull(llUnauthorized2, "llUnauthorized");
        llUnauthorized2.setVisibility(View.VISIBLE);
        ConstraintLayout clAchievement2 = (ConstraintLayout) findCachedView(ViewIds.clAchievement);
        Intrinsics.checkExpressionValueIsNotNull(clAchievement2, "clAchievement");
        clAchievement2.setVisibility(View.GONE);
        LinearLayout llLogout = (LinearLayout) findCachedView(ViewIds.llLogout);
        Intrinsics.checkExpressionValueIsNotNull(llLogout, "llLogout");
        llLogout.setVisibility(View.GONE);
        LinearLayout llTransaction = (LinearLayout) findCachedView(ViewIds.llTransaction);
        Intrinsics.checkExpressionValueIsNotNull(llTransaction, "llTransaction");
        llTransaction.setVisibility(View.GONE);
        LinearLayout llCoupon = (LinearLayout) findCachedView(ViewIds.llCoupon);
        Intrinsics.checkExpressionValueIsNotNull(llCoupon, "llCoupon");
        llCoupon.setVisibility(View.GONE);
    }

    /**
     * Subscribes to a fresh profile request and updates the layout on each status change. Each
     * call, whether from updateUserSection or the reload link, asks the view model again and adds
     * another observer.
     */
    private final void observeProfile() {
        ProfileViewModel viewModel = this.profileViewModel;
        if (viewModel != null) {
            // The fragment itself is the lifecycle owner, so updates are delivered only while it
            // is at least started and the observer is removed when the fragment is destroyed.
            viewModel.getProfile().observe(this, new Observer<DataWrapper<ProfileResponse>>() {
                @Override
                public final void onChanged(DataWrapper<ProfileResponse> wrapper) {
                    DataWrapper.Status status = wrapper.getStatus();
                    switch (status) {
                        // While loading, only the spinner shows; the counters, the error panel,
                        // the reload link and the account-only entries are hidden.
                        case LOADING: {
                            SwipeRefreshLayout srlProfile = (SwipeRefreshLayout) ProfileFragment.this.findCachedView(ViewIds.srlProfile);
                            Intrinsics.checkExpressionValueIsNotNull(srlProfile, "srlProfile");
                            srlProfile.setRefreshing(true);
                            LinearLayout llEmptyView = (LinearLayout) ProfileFragment.this.findCachedView(ViewIds.llEmptyView);
                            Intrinsics.checkExpressionValueIsNotNull(llEmptyView, "llEmptyView");
                            llEmptyView.setVisibility(View.GONE);
                            ViewGroup clProfileInfo = (ConstraintLayout) ProfileFragment.this.findCachedView(ViewIds.clProfileInfo);
                            Intrinsics.checkExpressionValueIsNotNull(clProfileInfo, "clProfileInfo");
                            clProfileInfo.setVisibility(View.GONE);
                            TextView tvReload = (TextView) ProfileFragment.this.findCachedView(ViewIds.tvReload);
                            Intrinsics.checkExpressionValueIsNotNull(tvReload, "tvReload");
                            tvReload.setVisibility(View.GONE);
                            LinearLayout llTransaction = (LinearLayout) ProfileFragment.this.findCachedView(ViewIds.llTransaction);
                            Intrinsics.checkExpressionValueIsNotNull(llTransaction, "llTransaction");
                            llTransaction.setVisibility(View.GONE);
                            LinearLayout llCoupon = (LinearLayout) ProfileFragment.this.findCachedView(ViewIds.llCoupon);
                            Intrinsics.checkExpressionValueIsNotNull(llCoupon, "llCoupon");
                            llCoupon.setVisibility(View.GONE);
                            break;
                        }
                        // On error, the spinner stops, the error panel replaces the counters and
                        // the account-only entries stay hidden.
                        case ERROR: {
                            SwipeRefreshLayout srlProfile = (SwipeRefreshLayout) ProfileFragment.this.findCachedView(ViewIds.srlProfile);
                            Intrinsics.checkExpressionValueIsNotNull(srlProfile, "srlProfile");
                            srlProfile.setRefreshing(false);
                            LinearLayout llEmptyView = (LinearLayout) ProfileFragment.this.findCachedView(ViewIds.llEmptyView);
                            Intrinsics.checkExpressionValueIsNotNull(llEmptyView, "llEmptyView");
                            llEmptyView.setVisibility(View.VISIBLE);
                            ViewGroup clProfileInfo = (ConstraintLayout) ProfileFragment.this.findCachedView(ViewIds.clProfileInfo);
                            Intrinsics.checkExpressionValueIsNotNull(clProfileInfo, "clProfileInfo");
                            clProfileInfo.setVisibility(View.GONE);
                            // Without a connection only the panel title changes; with a connection
                            // the panel also gets a generic title and a toast shows the error's
                            // message.
                            if (!NetworkUtil.isConnected()) {
                                TextView tvEmptyTitle = (TextView) ProfileFragment.this.findCachedView(ViewIds.tvEmptyTitle);
                                Intrinsics.checkExpressionValueIsNotNull(tvEmptyTitle, "tvEmptyTitle");
                                tvEmptyTitle.setText("Periksa Kembali Koneksi Internetmu");
                            } else {
                                TextView tvEmptyTitle = (TextView) ProfileFragment.this.findCachedView(ViewIds.tvEmptyTitle);
                                Intrinsics.checkExpressionValueIsNotNull(tvEmptyTitle, "tvEmptyTitle");
                                tvEmptyTitle.setText("Ooops,.. Terjadi kesalahan");
                                FragmentActivity activity = ProfileFragment.this.getActivity();
                                Exception exception = wrapper.getException();
                                // An ERROR status without an exception ends in a
                                // NullPointerException.
                                if (exception == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            TextView tvReload = (TextView) ProfileFragment.this.findCachedView(ViewIds.tvReload);
                            Intrinsics.checkExpressionValueIsNotNull(tvReload, "tvReload");
                            tvReload.setVisibility(View.VISIBLE);
                            ((TextView) ProfileFragment.this.findCachedView(ViewIds.tvReload))
                                    .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    ProfileFragment.this.observeProfile();
                                }
                            });
                            LinearLayout llTransaction = (LinearLayout) ProfileFragment.this.findCachedView(ViewIds.llTransaction);
                            Intrinsics.checkExpressionValueIsNotNull(llTransaction, "llTransaction");
                            llTransaction.setVisibility(View.GONE);
                            LinearLayout llCoupon = (LinearLayout) ProfileFragment.this.findCachedView(ViewIds.llCoupon);
                            Intrinsics.checkExpressionValueIsNotNull(llCoupon, "llCoupon");
                            llCoupon.setVisibility(View.GONE);
                            break;
                        }
                        // On success, the spinner stops, the counters appear, and the transaction
                        // and coupon entries become visible.
                        case SUCCESS: {
                            SwipeRefreshLayout srlProfile = (SwipeRefreshLayout) ProfileFragment.this.findCachedView(ViewIds.srlProfile);
                            Intrinsics.checkExpressionValueIsNotNull(srlProfile, "srlProfile");
                            srlProfile.setRefreshing(false);
                            LinearLayout llEmptyView = (LinearLayout) ProfileFragment.this.findCachedView(ViewIds.llEmptyView);
                            Intrinsics.checkExpressionValueIsNotNull(llEmptyView, "llEmptyView");
                            llEmptyView.setVisibility(View.GONE);
                            ViewGroup clProfileInfo = (ConstraintLayout) ProfileFragment.this.findCachedView(ViewIds.clProfileInfo);
                            Intrinsics.checkExpressionValueIsNotNull(clProfileInfo, "clProfileInfo");
                            clProfileInfo.setVisibility(View.VISIBLE);
                            TextView tvCoursePass = (TextView) ProfileFragment.this.findCachedView(ViewIds.tvCoursePass);
                            Intrinsics.checkExpressionValueIsNotNull(tvCoursePass, "tvCoursePass");
                            ProfileResponse data = wrapper.getData();
                            // SUCCESS must carry both a response and a payload; either being null
                            // ends in a NullPointerException.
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
                            TextView tvEventParticipation = (TextView) ProfileFragment.this.findCachedView(ViewIds.tvEventParticipation);
                            Intrinsics.checkExpressionValueIsNotNull(tvEventParticipation, "tvEventParticipation");
                            // The payload is read again for each counter, and each read is checked
                            // separately.
                            Profile eventPayload = wrapper.getData().getPayload();
                            if (eventPayload == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            tvEventParticipation.setText(String.valueOf(eventPayload.getEventTicketCount()));
                            TextView tvAcademiaCount = (TextView) ProfileFragment.this.findCachedView(ViewIds.tvAcademiaCount);
                            Intrinsics.checkExpressionValueIsNotNull(tvAcademiaCount, "tvAcademiaCount");
                            Profile clubPayload = wrapper.getData().getPayload();
                            if (clubPayload == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            tvAcademiaCount.setText(String.valueOf(clubPayload.getClubMembershipCount()));
                            TextView tvPac = (TextView) ProfileFragment.this.findCachedView(ViewIds.tvPac);
                            Intrinsics.checkExpressionValueIsNotNull(tvPac, "tvPac");
                            StringBuilder builder = new StringBuilder();
                            Profile pacPayload = wrapper.getData().getPayload();
                            if (pacPayload == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // The total is followed by a space and " PAC", so a total of 1500
                            // shows as "1500 PAC".
                            tvPac.setText(builder.append(pacPayload.getTotalPac()).append(" PAC").toString());
                            LinearLayout llTransaction = (LinearLayout) ProfileFragment.this.findCachedView(ViewIds.llTransaction);
                            Intrinsics.checkExpressionValueIsNotNull(llTransaction, "llTransaction");
                            llTransaction.setVisibility(View.VISIBLE);
                            LinearLayout llCoupon = (LinearLayout) ProfileFragment.this.findCachedView(ViewIds.llCoupon);
                            Intrinsics.checkExpressionValueIsNotNull(llCoupon, "llCoupon");
                            llCoupon.setVisibility(View.VISIBLE);
                            ((LinearLayout) ProfileFragment.this.findCachedView(ViewIds.llCoupon))
                                    .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    ProfileFragment.this.startActivity(new Intent(ProfileFragment.this.getActivity(), MyCouponActivity.class));
                                }
                            });
                            break;
                        }
                        // Any other status leaves the screen unchanged.
                        default:
                            break;
                    }
                }
            });
        } else {
            // Reached only when observeProfile runs before onActivityCreated has set the view
            // model.
            Intrinsics.throwUninitializedPropertyAccessException("profileViewModel");
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache after the view is destroyed stops a later view from getting views of
        // the old hierarchy.
        clearViewCache();
    }

    public void clearViewCache() {
        // Nothing to clear when no lookup has happened yet.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    // Caches looked-up views by id for the current fragment view
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            // Created on the first lookup, so a fragment that never looks up a view has no map.
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(viewId);
        // A null result from findViewById is also stored, but a stored null reads as a miss, so
        // that id is looked up again on the next call.
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * Sets the first signed-in guess from the token alone, without the password check that
     * updateUserSection adds.
     */
    public ProfileFragment() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(preferenceManager, "PreferenceManager.getInstance()");
        this.loggedIn = preferenceManager.getToken() != null;
    }
}
