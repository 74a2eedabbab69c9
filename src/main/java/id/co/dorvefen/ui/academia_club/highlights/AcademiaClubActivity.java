/*
 * Shows a member's weekly PAC progress for the month as a list of achievement periods, plus an
 * optional banner. Two observers on HighlightsViewModel's LiveData streams drive the screen. The
 * PAC observer switches between the refresh spinner, the empty view and the content, and finds the
 * period that contains the current time. It then fills the week label, date range, PAC count and
 * progress bar, marks the five week icons, and shows a one-time success popup when every period is
 * passed. The fields lastPeriodEnd, firstPeriodStart and totalPac carry state from that observer
 * to the popup and to the leaderboard click, and all views are fetched through findCachedView.
 */
package id.co.dorvefen.ui.academia_club.highlights;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.AcademiaClubBannerResponse;
import id.co.dorvefen.api.response.PACResponse;
import id.co.dorvefen.util.SessionManager;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.PACAchievement;
import id.co.dorvefen.ui.academia_club.history.AcademiaClubHistoryActivity;
import id.co.dorvefen.ui.academia_club.member.AcademiaClubMembersActivity;
import id.co.dorvefen.ui.faq.FaqActivity;
import id.co.dorvefen.util.DateFormatter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class AcademiaClubActivity extends BaseNotificationActivity
{

    /**
     * Runs on each PAC result from the view model. SUCCESS renders the periods, while LOADING and
     * ERROR only switch between the spinner, the empty view and the content block.
     */
    private final Observer<DataWrapper<PACResponse>> pacObserver = new Observer<DataWrapper<PACResponse>>()
    {
        @Override
        public void onChanged(DataWrapper<PACResponse> wrapper)
        {
            switch (wrapper.getStatus())
            {
                case SUCCESS:
                    ((SwipeRefreshLayout) findCachedView(ViewIds.srl)).setRefreshing(false);
                    findCachedView(ViewIds.llEmptyView).setVisibility(View.INVISIBLE);
                    findCachedView(ViewIds.clBA).setVisibility(View.VISIBLE);

                    // The device clock decides which period is current. Both bounds are exclusive,
                    // so a moment equal to a period's start or end matches no period.
                    Date currentPeriod = Calendar.getInstance().getTime();

                    List<PACAchievement> pacAchievements = wrapper.getData().getPayload();
                    // A null or empty payload leaves the content block visible but unfilled, and
                    // the fields below keep their earlier values.
                    if (pacAchievements == null || pacAchievements.isEmpty()) return;

                    // Kept for the leaderboard click, which sends this period's month.
                    firstPeriodStart = pacAchievements.get(0).getPeriodStart();

                    int week = 1;
                    PACAchievement currentPAC = null;
                    // week counts periods from 1, so when the third period contains the current
                    // time the label reads "Pekan 3". If several periods match, the last one wins.
                    // After the loop, lastPeriodEnd holds the final period's end, and its month
                    // names the title.
                    for (PACAchievement pac : pacAchievements)
                    {
                        if (currentPeriod.after(pac.getPeriodStart()) && currentPeriod.before(pac.getPeriodEnd()))
                        {
                            ((TextView) findCachedView(ViewIds.tvWeek)).setText("Pekan " + week);
                            currentPAC = pac;
                        }
                        week++;

                        lastPeriodEnd = pac.getPeriodEnd();
                    }

                    ((TextView) findCachedView(ViewIds.tvBATitle)).setText("Bintang Akademia " + DateFormatter.format(lastPeriodEnd, "MMMM"));

                    // Without a current period, the range, count and progress bar keep whatever
                    // they showed before.
                    if (currentPAC != null)
                    {
                        // The start date shows month and year only where they differ from the
                        // end's. A period from day 29 of one month to day 4 of the next, in the
                        // same year, formats its start with "dd MMMM", while the end always shows
                        // day, month and year.
                        String periodPattern = "dd";
                        if (currentPAC.getPeriodStart().getMonth() != currentPAC.getPeriodEnd().getMonth())
                            periodPattern += " MMMM";
                        if (currentPAC.getPeriodStart().getYear() != currentPAC.getPeriodEnd().getYear())
                            periodPattern += " yyyy";

                        ((TextView) findCachedView(ViewIds.tvPeriod)).setText(" (" + DateFormatter.format(currentPAC.getPeriodStart(), periodPattern) +
                                " - " + DateFormatter.format(currentPAC.getPeriodEnd(), "dd MMMM yyyy") + ")");
                        // Stored for the success popup's PAC line. The progress bar below gets an
                        // integer percentage of the threshold, so 7 of 20 gives 35.
                        totalPac = currentPAC.getTotalPAC();
                        ((TextView) findCachedView(ViewIds.tvPac)).setText(String.valueOf(totalPac));
                        ((TextView) findCachedView(ViewIds.tvPacTarget)).setText("/" + currentPAC.getPacThreshold());

                        ((ProgressBar) findCachedView(ViewIds.pbPAC)).setProgress(currentPAC.getTotalPAC() * 100 / currentPAC.getPacThreshold());
                    }

                    // The five icon slots match periods by position, so period i draws into slot
                    // i.
                    List<ImageView> weeks = Arrays.asList(
                            (ImageView) findCachedView(ViewIds.ivWeek1),
                            (ImageView) findCachedView(ViewIds.ivWeek2),
                            (ImageView) findCachedView(ViewIds.ivWeek3),
                            (ImageView) findCachedView(ViewIds.ivWeek4),
                            (ImageView) findCachedView(ViewIds.ivWeek5));

                    // Mark each week as current, passed, failed, disabled after a failure, or upcoming
                    boolean hasFailed = false;
                    // Suppose the periods are passed, missed and current, in that order. Slot 1
                    // gets the check, and slot 2 gets the failed check, which sets hasFailed. Slot
                    // 3 then gets the failed image, because once hasFailed is set every later slot
                    // shows it, whatever its own result.
                    for (int i = 0, len = pacAchievements.size(); i < len; i++)
                    {
                        Log.d("week check", "showPACAchievement: i = " + i);
                        if (currentPeriod.after(pacAchievements.get(i).getPeriodStart()) &&
                                currentPeriod.before(pacAchievements.get(i).getPeriodEnd()))
                        {
                            // An unpassed current period first gets its numbered "on" drawable,
                            // looked up by name. The checks just after it can replace that image.
                            if (!pacAchievements.get(i).isPassed())
                                weeks.get(i).setImageResource(findDrawableId(("img_ac_" + (i+1) +"_on"), AcademiaClubActivity.this));
                            if (hasFailed) weeks.get(i).setImageResource(R.drawable.img_ac_failed);
                            else if (pacAchievements.get(i).isPassed()) weeks.get(i).setImageResource(R.drawable.ic_check_circle);
                        }
                        else
                        {
                            if (hasFailed) weeks.get(i).setImageResource(R.drawable.img_ac_failed);
                            else if (pacAchievements.get(i).isPassed()) weeks.get(i).setImageResource(R.drawable.ic_check_circle);
                            else if (!pacAchievements.get(i).isPassed() && pacAchievements.get(i).getPeriodStart().before(currentPeriod))
                            {
                                // A failure is only a period that is not current, has already
                                // started and is not passed. The flag stays set for the rest of
                                // the loop.
                                weeks.get(i).setImageResource(R.drawable.ic_check_circle_failed);
                                hasFailed = true;
                            }
                            else weeks.get(i).setImageResource(findDrawableId(("img_ac_" + (i+1) + "_off"), AcademiaClubActivity.this));
                        }
                    }

                    // A single unpassed period clears allPassed.
                    boolean allPassed = true;
                    for (PACAchievement pac : pacAchievements)
                        if (!pac.isPassed()) allPassed = false;

                    // The flag key is the text form of lastPeriodEnd, and showSuccessPopup sets
                    // that same key. The popup therefore appears once per final period end for
                    // this session store.
                    if (allPassed && !SessionManager.getInstance().hasFlag(lastPeriodEnd + ""))
                    {
                        showSuccessPopup();
                    }

                    // Only the fifth slot is hidden when the payload has fewer than five periods;
                    // slots 1 to 4 stay visible.
                    if (pacAchievements.size() < weeks.size()) weeks.get(4).setVisibility(View.GONE);

                    // The failure card names the month of the final period's end.
                    if (hasFailed)
                    {
                        findCachedView(ViewIds.cvFailed).setVisibility(View.VISIBLE);
                        ((TextView) findCachedView(ViewIds.tvHasFailed)).setText("Maaf, kamu gagal jadi Bintang Akademia Bulan " + DateFormatter.format(lastPeriodEnd, "MMMM"));
                    }
                    else
                    {
                        findCachedView(ViewIds.cvFailed).setVisibility(View.GONE);
                    }
                    break;
                // While a request runs, the spinner is on and both the empty view and the content
                // are hidden.
                case LOADING:
                    ((SwipeRefreshLayout) findCachedView(ViewIds.srl)).setRefreshing(true);
                    findCachedView(ViewIds.llEmptyView).setVisibility(View.INVISIBLE);
                    findCachedView(ViewIds.clBA).setVisibility(View.INVISIBLE);
                    break;
                // A failed request shows the empty view, whose reload control is wired in
                // onCreate.
                case ERROR:
                    ((SwipeRefreshLayout) findCachedView(ViewIds.srl)).setRefreshing(false);
                    findCachedView(ViewIds.llEmptyView).setVisibility(View.VISIBLE);
                    findCachedView(ViewIds.clBA).setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    /**
     * Keeps the banner card hidden in every state except a successful payload that carries a
     * usable image URL.
     */
    private final Observer<DataWrapper<AcademiaClubBannerResponse>> bannerObserver = new Observer<DataWrapper<AcademiaClubBannerResponse>>()
    {
        @Override
        public void onChanged(DataWrapper<AcademiaClubBannerResponse> wrapper)
        {
            switch (wrapper.getStatus())
            {
                case SUCCESS:
                    findCachedView(ViewIds.cvBanner).setVisibility(View.GONE);
                    // The banner stays hidden unless the payload carries a non-null image URL that
                    // is not blank.
                    if (wrapper.getData().getPayload().getImageUrl() != null &&
                            !StringsKt.isBlank(wrapper.getData().getPayload().getImageUrl()))
                    {
                        findCachedView(ViewIds.cvBanner).setVisibility(View.VISIBLE);
                        // Glide fetches the URL asynchronously into the banner image view.
                        Glide.with(AcademiaClubActivity.this)
                                .load(wrapper.getData().getPayload().getImageUrl())
                                .into((ImageView) findCachedView(ViewIds.ivBanner));
                    }
                    break;
                case LOADING:
                    findCachedView(ViewIds.cvBanner).setVisibility(View.GONE);
                    break;
                case ERROR:
                    findCachedView(ViewIds.cvBanner).setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * The PAC observer writes these three values. The title, the popup, the success flag and the
     * leaderboard click read them later. They stay null or zero until a successful payload
     * arrives.
     */
    private Date lastPeriodEnd;
    private Date firstPeriodStart;
    private int totalPac;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_academia_club);
        setSupportActionBar((Toolbar) findCachedView(ViewIds.toolbar));
        // The null check covers a missing action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        // The view model is scoped to this activity, and both streams use the activity as
        // lifecycle owner, so results arrive only while it is active.
        HighlightsViewModel viewModel = ViewModelProviders.of(this).get(HighlightsViewModel.class);
        viewModel.getPacResponse().observe(this, pacObserver);
        viewModel.getBanner().observe(this, bannerObserver);

        ((SwipeRefreshLayout) findCachedView(ViewIds.srl)).setOnRefreshListener(() ->
        {
            // Pull to refresh and the reload control both register the same observers again on the
            // same two streams.
            viewModel.getPacResponse().observe(AcademiaClubActivity.this, pacObserver);
            viewModel.getBanner().observe(AcademiaClubActivity.this, bannerObserver);
        });

        // Content and banner start hidden and become visible only through the observers.
        findCachedView(ViewIds.clBA).setVisibility(View.GONE);
        findCachedView(ViewIds.cvBanner).setVisibility(View.GONE);
        findCachedView(ViewIds.tvReload).setOnClickListener((v) ->
        {
            viewModel.getPacResponse().observe(AcademiaClubActivity.this, pacObserver);
            viewModel.getBanner().observe(AcademiaClubActivity.this, bannerObserver);
        });

        ((SwipeRefreshLayout) findCachedView(ViewIds.srl)).setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        ((AppBarLayout) findCachedView(ViewIds.appBarLayout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            // wasCollapsed starts true, so the first callback that is not fully collapsed applies
            // the white tint and the blank title.
            private boolean wasCollapsed = true;
            private int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
            {
                // The total scroll range is read on the first callback and reused after that.
                if (scrollRange == -1) scrollRange = appBarLayout.getTotalScrollRange();
                // verticalOffset runs from 0 down to minus the scroll range, so the sum is 0 only
                // when the bar is fully collapsed. For example, a range of 300 and an offset of
                // -300 give 0.
                if (scrollRange + verticalOffset == 0)
                {
                    // When collapsed, the back and overflow icons turn black and the title is
                    // shown. This branch runs again on every callback while the bar stays
                    // collapsed.
                    Drawable backDrawable = ((Toolbar) findCachedView(ViewIds.toolbar)).getNavigationIcon();
                    if (backDrawable != null)
                    {
                        backDrawable.setColorFilter(getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
                    }

                    Drawable moreDrawable = ((Toolbar) findCachedView(ViewIds.toolbar)).getOverflowIcon();
                    if (moreDrawable != null)
                    {
                        moreDrawable.setColorFilter(getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
                    }

                    ((CollapsingToolbarLayout) findCachedView(ViewIds.ctl)).setTitle("Bintang Akademia");
                    wasCollapsed = true;
                }
                else if (wasCollapsed)
                {
                    // On leaving the collapsed state, the icons turn white and the title becomes a
                    // single space. The wasCollapsed guard makes this run once per expansion.
                    Drawable backDrawable = ((Toolbar) findCachedView(ViewIds.toolbar)).getNavigationIcon();
                    if (backDrawable != null)
                    {
                        backDrawable.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
                    }

                    Drawable moreDrawable = ((Toolbar) findCachedView(ViewIds.toolbar)).getOverflowIcon();
                    if (moreDrawable != null)
                    {
                        moreDrawable.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
                    }

                    ((CollapsingToolbarLayout) findCachedView(ViewIds.ctl)).setTitle(" ");
                    wasCollapsed = false;
                }
            }
        });

        findCachedView(ViewIds.llBAHistory).setOnClickListener(view ->
        {
            startActivity(new Intent(this, AcademiaClubHistoryActivity.class));
        });

        findCachedView(ViewIds.cvLeaderboard).setOnClickListener(view ->
        {
            // PERIOD carries the 1-based month of the first period, since Calendar.MONTH counts
            // from 0 (March gives 3). Before any successful payload, it falls back to the current
            // month.
            Intent intent = new Intent(AcademiaClubActivity.this, AcademiaClubMembersActivity.class);
            Calendar calendar = Calendar.getInstance();
            if (firstPeriodStart != null) calendar.setTime(firstPeriodStart);
            intent.putExtra("PERIOD", calendar.get(Calendar.MONTH) + 1);
            startActivity(intent);
        });

        // The failure card stays hidden until the PAC observer finds a failed week.
        findCachedView(ViewIds.cvFailed).setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_ba, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the question item is handled here; every other item goes to the base class.
        if (item != null && item.getItemId() == R.id.menu_question)
        {
            openFaq();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openFaq()
    {
        startActivity(new Intent(this, FaqActivity.class));
    }

    /**
     * Fills the popup with the month, user name, message and PAC total, using fields set by the
     * PAC observer. It then shows the dialog and records the flag that keeps it from appearing
     * again.
     */
    private void showSuccessPopup()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with a null parent because the dialog supplies the container through setView.
        View view = getLayoutInflater().inflate(R.layout.popup_ba_success, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        TextView tvMonth = view.findViewById(R.id.tvMonth);
        ImageView ivAvatar = view.findViewById(R.id.ivAvatar);
        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        TextView tvPAC = view.findViewById(R.id.tvPAC);
        Button btnAction = view.findViewById(R.id.btnAction);

        // Each text view is filled only if the inflated layout contains it.
        if (tvMonth != null) tvMonth.setText(DateFormatter.format(lastPeriodEnd, "MMMM"));
        if (tvName != null) tvName.setText(SessionManager.getInstance().getUsername());
        if (tvMessage != null) tvMessage.setText("Selamat Kamu menjadi Bintang Akademia bulan " +
                DateFormatter.format(lastPeriodEnd, "MMMM") + " dengan raihan");
        if (tvPAC != null) tvPAC.setText(totalPac + " PAC");
        // The avatar is loaded from the session's image, with a default drawable as placeholder.
        DrawableRequestBuilder<String> requestBuilder = Glide.with(this)
                .load(SessionManager.getInstance().getImage());
        // Shown by the image loader while the avatar loads.
        requestBuilder.placeholder(R.drawable.img_avatar_default);
        requestBuilder.into(ivAvatar);

        // The action button closes the dialog through DismissListener.
        if (btnAction != null) btnAction.setOnClickListener(new DismissListener(dialog));

        dialog.show();

        // The flag is recorded with the same lastPeriodEnd text that the observer checks, so the
        // next successful payload with that end skips the popup.
        SessionManager.getInstance().markFlagSet(lastPeriodEnd + "");
    }

    // Helper Methods

    private int findDrawableId(String name, Context context)
    {
        // Looks up a drawable by name in this app's package. getIdentifier returns 0 when no such
        // drawable exists.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Maps view ids to views; it is created on the first lookup.
     */
    private HashMap viewCache;

    /**
     * Calls findViewById once per id and reuses the result. An id that resolves to null is stored
     * as null, so it is looked up again on the next call.
     */
    public View findCachedView(int viewId)
    {
        if (viewCache == null) viewCache = new HashMap();
        View view = (View) viewCache.get(Integer.valueOf(viewId));
        if (view == null)
        {
            view = findViewById(viewId);
            viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    static
    {
        // Class initialization creates one Companion and keeps no reference to it.
        new Companion(null);
    }

    /**
     * Has no members beyond its two constructors; the public one takes a marker argument and
     * delegates to the private one.
     */
    public static final class Companion
    {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
