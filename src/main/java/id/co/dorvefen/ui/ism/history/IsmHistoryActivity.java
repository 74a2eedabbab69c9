/*
 * Lists a user's monthly ISM history in a RecyclerView that supports pull-to-refresh. onCreate
 * sets the layout, toolbar, refresh colors, adapter, layout manager and divider, then observes the
 * LiveData from IsmHistoryViewModel.loadHistory with historyObserver. Each swipe calls loadHistory
 * again and observes the newly returned LiveData with the same observer. historyObserver drives
 * the refresh spinner, switches between the list and the empty view, and passes the payload to the
 * adapter. Views are looked up through a lazily filled id-to-view map.
 */
package id.co.dorvefen.ui.ism.history;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.IsmHistoryResponse;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.util.SessionManager;

import java.util.HashMap;
import java.util.List;

public final class IsmHistoryActivity extends BaseNotificationActivity {

    /**
     * The token is read in the constructor, before onCreate, and stays fixed for the life of the
     * activity.
     */
    public IsmHistoryActivity() {
        SessionManager instance = SessionManager.getInstance();
        this.token = "Bearer " + instance.getToken();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the first getCachedView call, because findViewById finds
        // nothing until content exists.
        setContentView(R.layout.activity_list);

        Toolbar toolbar = (Toolbar) getCachedView(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        SwipeRefreshLayout srl = (SwipeRefreshLayout) getCachedView(ViewIds.srl);
        srl.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimaryDark, R.color.colorAccent);
        // Created before any observer is registered, so SUCCESS results can always reach an
        // adapter.
        adapter=new IsmHistoryAdapter();
        RecyclerView rvContent = (RecyclerView) getCachedView(ViewIds.rvContent);
        rvContent.setAdapter(adapter);
        rvContent = (RecyclerView) getCachedView(ViewIds.rvContent);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) getCachedView(ViewIds.rvContent)).addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Activity-scoped, so the same view model survives configuration changes of this activity.
        IsmHistoryViewModel viewModel = ViewModelProviders.of(this)
                .get(IsmHistoryViewModel.class);

        srl = (SwipeRefreshLayout) getCachedView(ViewIds.srl);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Each refresh observes the LiveData that loadHistory returns for that request,
                // tied to this activity's lifecycle.
                LiveData<DataWrapper<IsmHistoryResponse>> loadHistory = viewModel.loadHistory(IsmHistoryActivity.this.token);
                IsmHistoryActivity ismHistoryActivity = IsmHistoryActivity.this;
                // Uses the same observer as the initial load, so refreshed results go through
                // identical UI handling.
                loadHistory.observe(ismHistoryActivity, ismHistoryActivity.getHistoryObserver());
            }
        });

        // Starts the first load as soon as the views are ready.
        viewModel.loadHistory(token).observe(this, historyObserver);
    }

    public final Observer<DataWrapper<IsmHistoryResponse>> getHistoryObserver() {
        return historyObserver;
    }

    /**
     * Searches the activity's content directly, so unlike the fragment version it never returns
     * early. A null from findViewById is stored, but it counts as a miss and is searched again on
     * the next call.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cachedView = (View) viewCache.get(id);
        if (cachedView == null) {
            cachedView = findViewById(id);
            viewCache.put(id, cachedView);
        }
        return cachedView;
    }


    private final String token;
    private final Observer<DataWrapper<IsmHistoryResponse>> historyObserver
            = new Observer<DataWrapper<IsmHistoryResponse>>() {
        @Override
        public final void onChanged(DataWrapper<IsmHistoryResponse>  dataWrapper) {
            if (dataWrapper != null) {
                // A non-null wrapper must carry a non-null status, since switching on a null enum
                // throws a NullPointerException.
                switch (dataWrapper.getStatus()) {
                    case LOADING:
                        LinearLayout llEmptyView = (LinearLayout) getCachedView(ViewIds.llEmptyView);
                        llEmptyView.setVisibility(View.GONE);
                        SwipeRefreshLayout srl = (SwipeRefreshLayout) getCachedView(ViewIds.srl);
                        // The list's visibility is left unchanged, so rows from a previous load
                        // stay visible while the spinner runs.
                        srl.setRefreshing(true);
                        return;
                    case SUCCESS:
                        srl = (SwipeRefreshLayout) getCachedView(ViewIds.srl);
                        srl.setRefreshing(false);
                        IsmHistoryAdapter adapter = IsmHistoryActivity.this.adapter;
                        if (adapter != null) {
                            // The adapter receives the payload before visibility is decided. An
                            // empty list simply gives zero rows.
                            List payload = dataWrapper.getData().getPayload();
                            adapter.setItems(payload);
                        }
                        RecyclerView rvContent = (RecyclerView) getCachedView(ViewIds.rvContent);
                        rvContent.setVisibility(View.VISIBLE);
                        llEmptyView = (LinearLayout) getCachedView(ViewIds.llEmptyView);
                        llEmptyView.setVisibility(View.GONE);
                        // An empty payload reverses the choice just made: the list is hidden and
                        // the empty view is shown with its image and title, and the message text
                        // is cleared.
                        if (dataWrapper.getData().getPayload().isEmpty()) {
                            rvContent = (RecyclerView) getCachedView(ViewIds.rvContent);
                            rvContent.setVisibility(View.GONE);
                            llEmptyView = (LinearLayout) getCachedView(ViewIds.llEmptyView);
                            llEmptyView.setVisibility(View.VISIBLE);
                            ImageView ivNoData = (ImageView) getCachedView(ViewIds.ivNoData);
                            ivNoData.setImageResource(R.drawable.ic_empty_history);
                            TextView tvtitle = (TextView) getCachedView(ViewIds.tvTitle);
                            tvtitle.setText("Riwayat pencapaian tiap bulan Anda\nbelum terekam.");
                            TextView tvMessage = (TextView) getCachedView(ViewIds.tvMessage);
                            tvMessage.setText("");
                            return;
                        }
                        return;
                    case ERROR:
                        srl = (SwipeRefreshLayout) getCachedView(ViewIds.srl);
                        srl.setRefreshing(false);
                        // ERROR shows the empty view without setting its image or text, so it
                        // displays whatever was set last or the layout defaults.
                        rvContent = (RecyclerView) getCachedView(ViewIds.rvContent);
                        rvContent.setVisibility(View.GONE);
                        llEmptyView = (LinearLayout) getCachedView(ViewIds.llEmptyView);
                        llEmptyView.setVisibility(View.VISIBLE);
                        return;
                    default:
                    return;
                }
            }
        }
    };

    private HashMap viewCache;
    /**
     * Assigned in onCreate and null before then.
     */
    private IsmHistoryAdapter adapter;

}
