package id.co.dorvefen.ui.event.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.EventCategoriesResponse;
import id.co.dorvefen.api.response.EventListResponse;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.Event;
import id.co.dorvefen.model.EventCategory;
import id.co.dorvefen.ui.event.detail.EventDetailActivity;
import id.co.dorvefen.util.CalligraphyDefaultTabLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Lists the events on offer with one tab per category; the first tab, "Semua", shows all of them.
 * A tapped event opens EventDetailActivity.
 */
public final class EventListActivity extends BaseNotificationActivity {

    private EventListViewModel viewModel;
    private EventListAdapter adapter;
    private LiveData<DataWrapper<EventListResponse>> shownEvents;

    private final Observer<DataWrapper<EventListResponse>> eventsObserver = new Observer<DataWrapper<EventListResponse>>() {
        @Override
        public void onChanged(DataWrapper<EventListResponse> result) {
            switch (result.getStatus()) {
                case LOADING:
                    ((SwipeRefreshLayout) findViewById(ViewIds.srl)).setRefreshing(true);
                    findViewById(ViewIds.llEmptyView).setVisibility(View.GONE);
                    break;
                case SUCCESS:
                    List<Event> events = result.getData().getPayload();
                    if (events.isEmpty()) {
                        showEmptyState("Event Belum Tersedia", "Coba lagi nanti");
                    } else {
                        ((SwipeRefreshLayout) findViewById(ViewIds.srl)).setRefreshing(false);
                        findViewById(ViewIds.llEmptyView).setVisibility(View.GONE);
                        findViewById(ViewIds.rvContent).setVisibility(View.VISIBLE);
                        adapter.setEvents(events);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case ERROR:
                    showEmptyState("Terjadi Kesalahan", result.getException().getMessage());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Event");

        viewModel = ViewModelProviders.of(this).get(EventListViewModel.class);
        adapter = new EventListAdapter(new ArrayList<Event>(), new Function1<Event, Unit>() {
            @Override
            public Unit invoke(Event event) {
                Intent intent = new Intent(EventListActivity.this, EventDetailActivity.class);
                intent.putExtra("uuid", event.getUuid());
                startActivity(intent);
                return Unit.INSTANCE;
            }
        });
        RecyclerView rvContent = (RecyclerView) findViewById(ViewIds.rvContent);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(adapter);

        final CalligraphyDefaultTabLayout tabs = (CalligraphyDefaultTabLayout) findViewById(ViewIds.tl);
        // Index 0 of the view model's categories stands for all events, so tab positions and
        // category indexes match.
        if (viewModel.getCategories().isEmpty()) {
            viewModel.getCategories().add(new EventCategory(0, "Semua"));
        }
        for (EventCategory category : viewModel.getCategories()) {
            tabs.addTab(tabs.newTab().setText(category.toString()));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showEvents(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        SwipeRefreshLayout srl = (SwipeRefreshLayout) findViewById(ViewIds.srl);
        srl.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showEvents(tabs.getSelectedTabPosition());
            }
        });

        if (viewModel.getCategories().size() == 1) {
            viewModel.loadCategories().observe(this, new Observer<DataWrapper<EventCategoriesResponse>>() {
                @Override
                public void onChanged(DataWrapper<EventCategoriesResponse> result) {
                    if (result.getStatus() == DataWrapper.Status.SUCCESS) {
                        for (EventCategory category : result.getData().getPayload()) {
                            viewModel.getCategories().add(category);
                            tabs.addTab(tabs.newTab().setText(category.toString()), false);
                        }
                    }
                }
            });
        }

        showEvents(0);
    }

    /**
     * Loads the events of the category at this index; an earlier load still running is no longer
     * shown.
     */
    private void showEvents(int categoryIndex) {
        if (shownEvents != null) {
            shownEvents.removeObservers(this);
        }
        shownEvents = viewModel.loadEvents(categoryIndex);
        shownEvents.observe(this, eventsObserver);
    }

    private void showEmptyState(String title, String message) {
        ((SwipeRefreshLayout) findViewById(ViewIds.srl)).setRefreshing(false);
        findViewById(ViewIds.rvContent).setVisibility(View.GONE);
        ((LinearLayout) findViewById(ViewIds.llEmptyView)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(ViewIds.tvTitle)).setText(title);
        ((TextView) findViewById(ViewIds.tvMessage)).setText(message);
    }
}
