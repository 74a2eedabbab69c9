/*
 * Shows learning paths in a two-column grid, driven by one LiveData observer that switches the
 * screen between three states according to each DataWrapper status: loading spinner, empty or
 * error view, and the populated list. The data comes from LearningPathListViewModel, both on
 * creation and on each swipe-to-refresh. Tapping an item opens LearningPathDetailActivity with
 * that item's identifiers as extras. All view lookups go through findCachedViewById, which fills a
 * map lazily on first use.
 */
package id.co.dorvefen.ui.learning_path.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.LearningPathListResponse;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.ui.main.learningpath.LearningPathAdapter;
import id.co.dorvefen.model.LearningPath;
import id.co.dorvefen.ui.learning_path.detail.LearningPathDetailActivity;
import id.co.dorvefen.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;

public final class LearningPathListActivity extends BaseNotificationActivity {

    /**
     * Views keyed by resource id; stays null until the first findCachedViewById call creates it.
     */
    private HashMap<Integer, View> viewCache;

    private LearningPathAdapter.OnItemClickListener onItemClick;

    /**
     * Shared by the initial load and every refresh, so both paths update the screen the same way.
     */
    private final Observer<DataWrapper<LearningPathListResponse>> dataObserver =
            new Observer<DataWrapper<LearningPathListResponse>>() {
                @Override
                public final void onChanged(DataWrapper<LearningPathListResponse> dataWrapper) {
                    switch (dataWrapper.getStatus()) {
                        case ERROR:
                            Exception exception = dataWrapper.getException();
                            // The exception's message becomes the body text, but showEmptyState
                            // overrides both texts when no network is available.
                            showEmptyState("Terjadi Kesalahan", exception.getMessage());
                            break;
                        case LOADING:
                            showLoading();
                            break;
                        case SUCCESS:
                            // An empty payload is not treated as success on screen:
                            // showLearningPaths falls back to the empty state.
                            showLearningPaths(dataWrapper.getData().getPayload());
                            break;
                        // Any other status leaves the screen as it is.
                        default:
                            break;
                    }
                }
            };

    public LearningPathListActivity() {
        // Built once in the constructor and handed to every adapter that showLearningPaths
        // creates.
        onItemClick = new LearningPathAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LearningPath learningPath) {
                openDetail(learningPath);
            }

            private void openDetail(LearningPath learningPath) {
                Intent intent = new Intent(LearningPathListActivity.this, LearningPathDetailActivity.class);

                // The uuid, title and thumbnail are passed under these keys for the detail screen.
                intent.putExtra("lp_id", learningPath.getUuid());
                intent.putExtra("lp_title", learningPath.getTitle());
                intent.putExtra("lp_img", learningPath.getThumbnail());

                startActivity(intent);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // The toolbar must be installed before getSupportActionBar can return it; the up button is
        // enabled only when an action bar exists.
        setSupportActionBar((Toolbar) findCachedViewById(ViewIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // ViewModelProviders scopes the view model to this activity, so it survives configuration
        // changes.
        final LearningPathListViewModel viewModel = ViewModelProviders.of(this).get(LearningPathListViewModel.class);
        ((RecyclerView) findCachedViewById(ViewIds.rvContent)).setLayoutManager(new GridLayoutManager(this, 2));

        ((SwipeRefreshLayout) findCachedViewById(ViewIds.srl))
                .setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        ((SwipeRefreshLayout) findCachedViewById(ViewIds.srl)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Each pull asks the view model for the list again and attaches the same observer to
            // the result.
            @Override
            public final void onRefresh() {
                viewModel.getLearningPaths().observe(LearningPathListActivity.this, dataObserver);
            }
        });

        // Starts the first load; the observer then receives the LOADING, SUCCESS or ERROR states
        // in turn.
        viewModel.getLearningPaths().observe(this, dataObserver);
    }

    /**
     * The list's visibility is left unchanged, so earlier results stay on screen while reloading.
     */
    public final void showLoading() {
        ((SwipeRefreshLayout) findCachedViewById(ViewIds.srl)).setRefreshing(true);
        ((LinearLayout) findCachedViewById(ViewIds.llEmptyView)).setVisibility(View.GONE);
    }

    /**
     * Hides the list and stops the spinner before showing the given texts.
     */
    public final void showEmptyState(String title, String message) {
        ((LinearLayout) findCachedViewById(ViewIds.llEmptyView)).setVisibility(View.VISIBLE);
        ((SwipeRefreshLayout) findCachedViewById(ViewIds.srl)).setRefreshing(false);
        ((RecyclerView) findCachedViewById(ViewIds.rvContent)).setVisibility(View.GONE);

        ((TextView) findCachedViewById(ViewIds.tvTitle)).setText(title);
        ((TextView) findCachedViewById(ViewIds.tvMessage)).setText(message);

        // Without a network, the caller's texts are replaced and the no-connection image is shown.
        if (!NetworkUtil.isNetworkAvailable()) {
            ((ImageView) findCachedViewById(ViewIds.ivNoData)).setImageResource(R.drawable.img_no_connection);
            ((TextView) findCachedViewById(ViewIds.tvTitle)).setText("Periksa Kembali Koneksi Internetmu");
            ((TextView) findCachedViewById(ViewIds.tvMessage)).setText("Coba cek lagi paket data atau wi-fi-nya deh, terus swipe ke bawah untuk memuat ulang");
        }
    }

    /**
     * Example: a payload of zero items shows the empty state; three items stop the spinner and
     * fill the grid.
     */
    private void showLearningPaths(List<? extends LearningPath> learningPaths) {
        if (learningPaths.isEmpty()) {
            showEmptyState("Program Belajar Belum Tersedia", "Coba lagi nanti");
        } else {
            ((SwipeRefreshLayout) findCachedViewById(ViewIds.srl)).setRefreshing(false);
            ((RecyclerView) findCachedViewById(ViewIds.rvContent)).setVisibility(View.VISIBLE);
            ((LinearLayout) findCachedViewById(ViewIds.llEmptyView)).setVisibility(View.GONE);
            // A new adapter is created on every success and replaces any previous one.
            LearningPathAdapter adapter = new LearningPathAdapter(learningPaths, onItemClick);
            ((RecyclerView) findCachedViewById(ViewIds.rvContent)).setAdapter(adapter);
        }
    }

    // Looks a view up once by its id and keeps it for later calls.
    public View findCachedViewById(int viewId) {
        // The map is created on first use rather than when the activity is constructed.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        // A null lookup result is stored as null, so that id is searched again on the next call.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

}
