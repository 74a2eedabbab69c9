/*
 * Screen for entering event participants. It puts the participant fragment into the flContent
 * container, sets up the toolbar, and fills the activity-scoped EventRegisterViewModel with the
 * event from the launching intent, a buyer profile read from stored preferences and a bearer
 * token. Because the view model comes from ViewModelProviders scoped to this activity, a fragment
 * that asks for it with this activity gets the same instance and the same values.
 */
package id.co.dorvefen.ui.event.register;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.Event;
import id.co.dorvefen.model.Profile;
import id.co.dorvefen.util.PreferenceManager;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EventRegisterActivity extends BaseNotificationActivity {
    /**
     * Maps view id to view for getCachedView and lives as long as the activity.
     */
    private HashMap viewCache;
    /**
     * Created with each activity instance and placed into flContent by the replace in onCreate.
     */
    private AddParticipantFragment eventFragment = AddParticipantFragment.companion.newInstance();

    static {
        new EventRegisterActivity.Companion(null);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = this.getFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "fm");
        // Pops one entry from getFragmentManager()'s back stack when it has any; the screen closes
        // only when that stack is empty.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_event_register);
        // Must follow setContentView, because the toolbar is looked up in the layout that was just
        // set.
        this.setSupportActionBar((Toolbar) this.getCachedView(ViewIds.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        // Throws a NullPointerException when no action bar is present instead of continuing.
        if (actionBar == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(actionBar, "supportActionBar!!");
        actionBar.setTitle("Data Peserta");
        actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            Intrinsics.throwNpe();
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // replace removes whatever the container already holds, so a recreated activity shows this
        // fragment in place of the restored one.
        transaction.replace(R.id.flContent, this.eventFragment);
        // commit only schedules the swap, so it runs after this method has filled the view model
        // below.
        transaction.commit();
        // The "event" extra is required; a missing one fails at the not-null check before
        // setEvent.
        Event event = getIntent().getParcelableExtra("event");
        // Each of the four preference values is null-checked, so a missing one throws before the
        // view model is touched.
        Profile buyer = new Profile();
        PreferenceManager preferences = PreferenceManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(preferences, "PreferenceManager.getInstance()");
        String value = preferences.getIdPaytren();
        Intrinsics.checkExpressionValueIsNotNull(value, "PreferenceManager.getInstance().idPaytren");
        buyer.setUsername(value);
        preferences = PreferenceManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(preferences, "PreferenceManager.getInstance()");
        value = preferences.getEmailAddress();
        Intrinsics.checkExpressionValueIsNotNull(value, "PreferenceManager.getInstance().emailAddress");
        buyer.setEmail(value);
        preferences = PreferenceManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(preferences, "PreferenceManager.getInstance()");
        value = preferences.getPhoneNumber();
        Intrinsics.checkExpressionValueIsNotNull(value, "PreferenceManager.getInstance().phoneNumber");
        buyer.setPhone(value);
        preferences = PreferenceManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(preferences, "PreferenceManager.getInstance()");
        value = preferences.getUserName();
        Intrinsics.checkExpressionValueIsNotNull(value, "PreferenceManager.getInstance().userName");
        buyer.setName(value);
        ViewModel providedViewModel = ViewModelProviders.of(this)
                .get(EventRegisterViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(providedViewModel, "ViewModelProviders.of(th…terViewModel::class.java)");
        // The same instance is returned on every call from this activity, including after a
        // configuration change, and onCreate sets its values again each time.
        EventRegisterViewModel viewModel = (EventRegisterViewModel) providedViewModel;
        // The token becomes "Bearer " plus the stored token; a null token would be appended as the
        // text "null".
        StringBuilder tokenBuilder = (new StringBuilder())
                .append("Bearer ");
        PreferenceManager tokenPreferences = PreferenceManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(tokenPreferences, "PreferenceManager.getInstance()");
        viewModel.setAuthToken(tokenBuilder.append(tokenPreferences.getToken()).toString());
        Intrinsics.checkExpressionValueIsNotNull(event, "event");
        viewModel.setEvent(event);
        viewModel.setBuyer(buyer);
    }

    // Looks up a view by id and caches it
    public View getCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // There is no root to check here; a missing id yields null, and that cached null is a miss
        // that is looked up again on the next call.
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Has no members; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
