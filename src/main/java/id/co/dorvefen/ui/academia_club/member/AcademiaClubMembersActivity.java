/*
 * Hosts the member screen: it sets up a collapsing toolbar, places an AcademiaClubMembersFragment
 * in fl_container and builds the presenter. The presenter gets that fragment as its view, the
 * month from the "PERIOD" extra and periodListener for the month label. The prev and next buttons
 * move the month through the presenter, which reloads, and onResume asks the presenter to start.
 */
package id.co.dorvefen.ui.academia_club.member;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.base.BaseNotificationActivity;

public class AcademiaClubMembersActivity extends BaseNotificationActivity {

    private static final String TAG = AcademiaClubMembersActivity.class.getSimpleName();

    /**
     * Month number from the intent, 0 when the extra is absent. It is only handed to the
     * presenter, which keeps its own copy, so later month changes are not reflected here.
     */
    int period;
    ImageButton prevButton, nextButton;
    AcademiaClubMembersPresenterImpl presenter;
    TextView periodText;
    AcademiaClubMembersFragment fragment;
    /**
     * The presenter calls this from onResponse with the month name, which lands in tvPeriod.
     */
    PeriodTextListener periodListener = new PeriodTextListener() {
        @Override
        public void showPeriod(String period) {
            periodText.setText(period);
        }
    };
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academia_club_members);

        toolbar = findViewById(R.id.toolbar);
        periodText = findViewById(R.id.tvPeriod);
        prevButton = findViewById(R.id.ibPrev);
        nextButton = findViewById(R.id.ibNext);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.ctl);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Starts true, so the first callback that isn't fully collapsed blanks the title.
            boolean titleShown = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The scroll range is read once, on the first offset callback, because it is only
                // known after layout; scrollRange stays -1 until then.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Offsets run from 0 (expanded) down to minus the scroll range, so scrollRange + i
                // reaches 0 only when fully collapsed; for example a range of 300 and an offset of
                // -300.
                if (scrollRange + i == 0) {
                    collapsingToolbar.setTitle("Academia Club Member");
                    titleShown = true;
                } else if (titleShown) {
                    // Reached only when leaving the collapsed state, because titleShown then stays
                    // false until the next full collapse, so the title isn't reset on every scroll
                    // step.
                    collapsingToolbar.setTitle(" ");
                    titleShown = false;
                }
            }
        });

        fragment = AcademiaClubMembersFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, fragment);
        // The commit runs asynchronously, so the fragment's views don't exist yet when the
        // presenter is built below.
        transaction.commit();

        period=getIntent().getIntExtra("PERIOD",0);
        Log.d(TAG, "onCreate: period = "+ period);
        // The constructor calls fragment.setPresenter, so the fragment has its presenter before
        // its onActivityCreated and onResume use it.
        presenter=new AcademiaClubMembersPresenterImpl(fragment,period,periodListener);

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At month 1 the period stays 1, yet the list still reloads.
                presenter.previousPeriod();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.nextPeriod();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    /**
     * Lets the presenter set the period label without holding the activity's views.
     */
    interface PeriodTextListener{
        void showPeriod(String period);
    }
}
