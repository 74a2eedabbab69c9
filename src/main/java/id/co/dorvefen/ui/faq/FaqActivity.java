/*
 * Shows a pull-to-refresh list of FAQ entries and opens a detail screen when one is tapped.
 * onCreate wires the views and subscribes dataObserver to the view model's LiveData. Each status
 * it receives switches the screen between the refresh spinner, the filled list and an error panel.
 * The adapter is filled by that observer and reports taps back through onItemClick. Every view is
 * reached through findCachedView, which keeps one map per activity.
 */
package id.co.dorvefen.ui.faq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.FaqResponse;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.FAQ;
import id.co.dorvefen.ui.faq.detail.FAQDetailActivity;
import id.co.dorvefen.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FaqActivity extends BaseNotificationActivity
{
    /**
     * Created in onCreate after the observer is registered; the observer's SUCCESS branch relies
     * on it being set by the time a value arrives.
     */
    private FaqAdapter faqAdapter;
    /**
     * Created lazily on the first lookup and kept for the life of the activity, keyed by view id.
     */
    private HashMap<Integer, View> viewCache;
    private final Observer<DataWrapper<FaqResponse>> dataObserver;
    private Function1<? super FAQ, Unit> onItemClick;
    
    public FaqActivity() {
        // Maps each status to one visible state; any status other than the three handled cases
        // leaves the screen as it was.
        this.dataObserver = new Observer<DataWrapper<FaqResponse>>() {
            @Override
            public final void onChanged(final DataWrapper<FaqResponse> dataWrapper) {
                final DataWrapper.Status status = dataWrapper.getStatus();
                switch (status) {
                    default: {
                        return;
                    }
                    case LOADING: {
                        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)FaqActivity.this.findCachedView(ViewIds.srlList);
                        // The swipe layout's own spinner is the only loading indicator, since the
                        // ProgressBar is hidden in onCreate.
                        refreshLayout.setRefreshing(true);
                        final LinearLayout emptyView = (LinearLayout)FaqActivity.this.findCachedView(ViewIds.llEmptyView);
                        // While loading, both the list and the empty view are hidden; SUCCESS and ERROR each
                        // show exactly one of them.
                        emptyView.setVisibility(View.GONE);
                        final RecyclerView listView = (RecyclerView)FaqActivity.this.findCachedView(ViewIds.rvList);
                        listView.setVisibility(View.GONE);
                        return;
                    }
                    case SUCCESS: {
                        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)FaqActivity.this.findCachedView(ViewIds.srlList);
                        refreshLayout.setRefreshing(false);
                        final LinearLayout emptyView = (LinearLayout)FaqActivity.this.findCachedView(ViewIds.llEmptyView);
                        emptyView.setVisibility(View.GONE);
                        final RecyclerView listView = (RecyclerView)FaqActivity.this.findCachedView(ViewIds.rvList);
                        listView.setVisibility(View.VISIBLE);
                        final FaqAdapter adapter = FaqActivity.this.faqAdapter;
                        List<FAQ> payload;
                        // A successful result without a payload throws NullPointerException rather
                        // than showing an empty list.
                        if ((payload = dataWrapper.getData().getPayload()) == null) {
                            throw new NullPointerException();
                        }
                        // setItems only swaps the list reference, so the notify call after it is
                        // what makes the rows redraw.
                        adapter.setItems(payload);
                        FaqActivity.this.faqAdapter.notifyDataSetChanged();
                        return;
                    }
                    case ERROR: {
                        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)FaqActivity.this.findCachedView(ViewIds.srlList);
                        refreshLayout.setRefreshing(false);
                        final LinearLayout emptyView = (LinearLayout)FaqActivity.this.findCachedView(ViewIds.llEmptyView);
                        emptyView.setVisibility(View.VISIBLE);
                        final RecyclerView listView = (RecyclerView)FaqActivity.this.findCachedView(ViewIds.rvList);
                        listView.setVisibility(View.GONE);
                        ((ImageView)FaqActivity.this.findCachedView(ViewIds.ivNoData)).setImageResource(R.drawable.img_error);
                        // The layout's texts go with the generic image; the offline case below
                        // replaces both.
                        ((TextView)FaqActivity.this.findCachedView(ViewIds.tvTitle)).setText("Terjadi Kesalahan");
                        ((TextView)FaqActivity.this.findCachedView(ViewIds.tvMessage)).setText("Geser ke bawah untuk memuat ulang");
                        // Network state is checked only after a failure, so the offline image and
                        // texts appear when a request failed while no network is available;
                        // otherwise the generic error texts stay.
                        if (!NetworkUtil.isNetworkAvailable()) {
                            ((ImageView)FaqActivity.this.findCachedView(ViewIds.ivNoData)).setImageResource(R.drawable.img_no_connection);
                            final TextView titleView = (TextView)FaqActivity.this.findCachedView(ViewIds.tvTitle);
                            titleView.setText("Periksa Kembali Koneksi Internetmu");
                            final TextView messageView = (TextView)FaqActivity.this.findCachedView(ViewIds.tvMessage);
                            messageView.setText("Coba cek lagi paket data atau wi-fi-nya deh, terus swipe ke bawah untuk memuat ulang");
                            return;
                        }
                        return;
                    }
                }
            }
        };
        // Handed to the adapter; puts the tapped FAQ into the intent under the extra key that the
        // detail screen defines, then starts that screen.
        this.onItemClick = new Function1<FAQ, Unit>() {
            @Override
            public Unit invoke(final FAQ it) {
                final Intent intent = new Intent(FaqActivity.this, FAQDetailActivity.class);
                intent.putExtra(FAQDetailActivity.Companion.getFaqExtraKey(), it);
                FaqActivity.this.startActivity(intent);
                return Unit.INSTANCE;
            }
        };
    }
    
    // Looks a view up by id once and keeps it for later calls.
    public View findCachedView(final int viewId) {
        // A null from findViewById is stored too, but the null check below treats it as a miss, so
        // an id that is absent is looked up again on every call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view;
        if ((view = this.viewCache.get(viewId)) == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Needed before any lookup, because findViewById searches this layout.
        this.setContentView(R.layout.activity_faq);
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)this.findCachedView(ViewIds.srlList);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        this.setSupportActionBar((Toolbar)this.findCachedView(ViewIds.toolbar));
        final ActionBar actionBar = this.getSupportActionBar();
        // Set only because the Toolbar was installed as the action bar just above; if it were
        // missing, this throws instead of leaving the screen untitled.
        if (actionBar == null) {
            throw new NullPointerException();
        }
        actionBar.setTitle("Bantuan");
        final ActionBar upActionBar = this.getSupportActionBar();
        if (upActionBar == null) {
            throw new NullPointerException();
        }
        upActionBar.setDisplayHomeAsUpEnabled(true);
        final FaqViewModel faqViewModel = ViewModelProviders.of(this).get(FaqViewModel.class);
        ((SwipeRefreshLayout)this.findCachedView(ViewIds.srlList)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                faqViewModel.getFaqs().observe(FaqActivity.this, FaqActivity.this.dataObserver);
            }
        });
        final RecyclerView recyclerView = (RecyclerView)this.findCachedView(ViewIds.rvList);
        final Context context = recyclerView.getContext();
        // Vertical orientation, so the dividers fall between rows.
        final DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        ((RecyclerView)this.findCachedView(ViewIds.rvList)).addItemDecoration(divider);
        final ProgressBar progressBar = (ProgressBar)this.findCachedView(ViewIds.pgBar);
        // Hidden because loading is shown by the swipe layout's spinner instead.
        progressBar.setVisibility(View.GONE);
        // Registered before faqAdapter exists; LiveData delivers values only once the activity is
        // at least started, which happens after onCreate returns, so the adapter is assigned
        // before the first callback.
        faqViewModel.getFaqs().observe(this, this.dataObserver);
        // Starts with an empty list; the observer replaces it on each SUCCESS.
        this.faqAdapter = new FaqAdapter(new ArrayList<FAQ>(), this.onItemClick);
        final RecyclerView listForLayout = (RecyclerView)this.findCachedView(ViewIds.rvList);
        listForLayout.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final RecyclerView listForAdapter = (RecyclerView)this.findCachedView(ViewIds.rvList);
        listForAdapter.setAdapter(this.faqAdapter);
    }
}
