package id.co.dorvefen.ui.event.detail;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import id.co.dorvefen.R;
import id.co.dorvefen.base.BaseNotificationActivity;

/**
 * Shows one event, taken from the "uuid" extra, in EventDetailFragment.
 */
public final class EventDetailActivity extends BaseNotificationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);

        // The fragment observes the event through this activity-scoped ViewModel.
        EventDetailViewModel viewModel = ViewModelProviders.of(this).get(EventDetailViewModel.class);
        viewModel.setEventId(getIntent().getStringExtra("uuid"));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, EventDetailFragment.Companion.newInstance())
                    .commit();
        }
    }
}
