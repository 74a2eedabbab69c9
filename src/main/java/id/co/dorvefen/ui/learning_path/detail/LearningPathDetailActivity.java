/*
 * Opens the detail screen for one learning path, using the id, image URL and title passed in the
 * launching intent. It loads the image into the header and shows the title only while the app bar
 * is fully collapsed. It then stores the id in the activity-scoped ViewModel before committing the
 * detail fragment, which fetches that same ViewModel to request the data.
 */
package id.co.dorvefen.ui.learning_path.detail;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.base.BaseNotificationActivity;

/**
 * Shows the details and lists of a learning path
 */
public final class LearningPathDetailActivity extends BaseNotificationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("Debug", "activity onCreate() called");

        setContentView(R.layout.activity_learning_path_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // getStringExtra returns null for any extra the launching intent did not include.
        String lpId = getIntent().getStringExtra("lp_id");
        String lpImage = getIntent().getStringExtra("lp_img");
        final String lpTitle = getIntent().getStringExtra("lp_title");

        Glide.with(this).load(lpImage).into((ImageView) findViewById(R.id.ivLearningPath));

        ((AppBarLayout) findViewById(R.id.appBar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private boolean expanded = true;
            // The -1 sentinel means the scroll range is read from the app bar on the first
            // callback and then reused.
            private int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }

                // Offset runs from 0 when expanded to minus the range when collapsed; with a range
                // of 300, an offset of -300 sums to 0 and shows the title.
                if (totalScrollRange + verticalOffset == 0) {
                    CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) findViewById(R.id.ctl);
                    ctl.setTitle(lpTitle);
                    expanded = true;
                } else if (expanded) {
                    CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) findViewById(R.id.ctl);
                    ctl.setTitle(" ");
                    expanded = false;
                }
            }
        });

        // Share the learning path id with the fragments through the activity's ViewModel
        LearningPathDetailViewModel viewModel = ViewModelProviders.of(this).get(LearningPathDetailViewModel.class);

        // Must happen before the fragment is added, since its onResume requests the learning path
        // with this id.
        viewModel.setLearningPathId(lpId);

        // Next, load the appropriate fragment
        LearningPathDetailFragment fragment = LearningPathDetailFragment.Companion.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Put the fragment into its container
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();
    }
}
