/*
 * Shows the current year's Academia history as a three-column grid fed by a LiveData from
 * HistoryViewModel. The observer sends each DataWrapper status to one view state: loading shows
 * only the refresh spinner, success hides the empty view and hands the payload to the adapter, and
 * error shows the empty view with a message. Pulling down calls getHistory again and observes the
 * result with the same observer. Views are fetched through a lazily built map from view id to
 * view.
 */
package id.co.dorvefen.ui.academia_club.history;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.PACHistoryResponse;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.PACHistoryYearly;
import id.co.dorvefen.util.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class AcademiaClubHistoryActivity extends BaseNotificationActivity {

    private static final String LOG_TAG = AcademiaClubHistoryActivity.class.getSimpleName();

    private HistoryAdapter historyAdapter;

    /**
     * Kept as a field so the same observer instance can be passed both on creation and on every
     * refresh.
     */
    private final Observer<DataWrapper<PACHistoryResponse>> historyObserver = new Observer<DataWrapper<PACHistoryResponse>>() {
        @Override
        public final void onChanged(DataWrapper<PACHistoryResponse> responseDataWrapper) {
            DataWrapper.Status status = responseDataWrapper.getStatus();
            switch (status) {
                case SUCCESS:
                    // Relies on getData() being non-null for SUCCESS; the payload list is handed
                    // to the adapter as is.
                    AcademiaClubHistoryActivity.this.showHistories(
                            responseDataWrapper.getData().getPayload());
                    break;
                case LOADING:
                    AcademiaClubHistoryActivity.this.showLoading();
                    break;
                case ERROR:
                    // The message asks the user to pull down to reload, which matches the refresh
                    // listener set in onCreate.
                    AcademiaClubHistoryActivity.this.showError("Terjadi Kesalahan",
                            "Geser kebawah untuk memuat ulang");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        Toolbar toolbar = (Toolbar) findCachedViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        // The title's year comes from the device clock, formatted with the four-digit year
        // pattern.
        final Date currentTime = Calendar.getInstance().getTime();
        //noinspection ConstantConditions
        getSupportActionBar().setTitle("Riwayat Academia " + DateFormatter.format(currentTime, "yyyy"));
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) findCachedViewById(ViewIds.srl);
        swipeLayout.setColorSchemeResources(
                R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);

        RecyclerView rvContent = (RecyclerView) findCachedViewById(ViewIds.rvContent);
        // Three columns, one cell per month bound by HistoryAdapter.
        rvContent.setLayoutManager(new GridLayoutManager(this, 3));
        // Starts with an empty list so the grid shows no cells until data arrives.
        historyAdapter = new HistoryAdapter(new ArrayList<>(0));
        rvContent.setAdapter(historyAdapter);

        HistoryViewModel historyViewModel = ViewModelProviders.of(this).get(HistoryViewModel.class);
        // Observing with the activity as lifecycle owner stops updates once the activity is
        // destroyed.
        historyViewModel.getHistory().observe(this, historyObserver);

        // Each refresh observes whatever getHistory now returns; if the repository hands back the
        // same LiveData, the observer is added again to it.
        swipeLayout.setOnRefreshListener(() ->
                historyViewModel.getHistory().observe(AcademiaClubHistoryActivity.this, historyObserver));
    }

    /**
     * Stops the spinner and swaps the empty view for the grid before loading the new list.
     */
    private void showHistories(final List<? extends PACHistoryYearly> pacHistories) {
        ((SwipeRefreshLayout) findCachedViewById(ViewIds.srl)).setRefreshing(false);
        LinearLayout llEmptyView = (LinearLayout) findCachedViewById(ViewIds.llEmptyView);
        llEmptyView.setVisibility(View.GONE);
        RecyclerView rvContent = (RecyclerView) findCachedViewById(ViewIds.rvContent);
        rvContent.setVisibility(View.VISIBLE);

        Log.d(LOG_TAG, "showPACHistories() called with: pacHistories = [" + pacHistories + "]");
        // setItems only replaces the list, so the full notify is what makes the grid redraw.
        historyAdapter.setItems(pacHistories);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Hides both the grid and the empty view, leaving only the spinner visible.
     */
    public final void showLoading() {

        ((SwipeRefreshLayout) findCachedViewById(ViewIds.srl)).setRefreshing(true);
        LinearLayout llEmptyView = (LinearLayout) findCachedViewById(ViewIds.llEmptyView);
        llEmptyView.setVisibility(View.GONE);
        RecyclerView rvContent = (RecyclerView) findCachedViewById(ViewIds.rvContent);
        rvContent.setVisibility(View.GONE);
    }

    public final void showError(final String title, final String subtitle) {
        ((SwipeRefreshLayout) findCachedViewById(ViewIds.srl)).setRefreshing(false);
        LinearLayout llEmptyView = (LinearLayout) findCachedViewById(ViewIds.llEmptyView);
        llEmptyView.setVisibility(View.VISIBLE);
        RecyclerView rvContent = (RecyclerView) findCachedViewById(ViewIds.rvContent);
        rvContent.setVisibility(View.GONE);
        // The title and message views are children of the empty view and are found through it on
        // each call rather than through the cache.
        TextView tvTitle = (TextView) findCachedViewById(ViewIds.llEmptyView).findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) findCachedViewById(ViewIds.llEmptyView).findViewById(R.id.tvMessage);
        tvTitle.setText(title);
        tvMessage.setText(subtitle);
    }

    // * Cache -------------------------------------------------------------------------------------

    private HashMap viewCache;

    /**
     * Caches results by boxed view id; a null from findViewById is stored too, but a null hit just
     * triggers another lookup.
     */
    public View findCachedViewById(final int viewId) {
        // Created on first use.
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }
}
