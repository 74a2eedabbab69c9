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

import kotlin.o.b.DefaultConstructorMarker;
import kotlin.o.b.Intrinsics;

/**
 * Hosts the participant registration fragment and prepares the ViewModel with the event, the buyer
 * profile from preferences and the bearer token.
 */
public final class EventRegisterActivity extends BaseNotificationActivity {
    private HashMap viewCache;
    private EventRegisterFragment eventFragment = EventRegisterFragment.Companion.newInstance();

    static {
        new EventRegisterActivity.Companion((DefaultConstructorMarker) null);
    }

    @Override
    public void onBackPressed() {
        // This is the platform FragmentManager, not the support one used to add the content
        // fragment below, so its back stack count does not include that fragment.
        FragmentManager fragmentManager = this.getFragmentManager();
        Intrinsics.a(fragmentManager, "fm");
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
        this.a((Toolbar) this.getCachedView(ViewIds.toolbar));
        ActionBar actionBar = this.m();
        if (actionBar == null) {
            Intrinsics.a();
        }

        // The action bar is present because the toolbar was set as support action bar just above;
        // without that call the null check would throw.
        Intrinsics.a(actionBar, "supportActionBar!!");
        actionBar.a("Data Peserta");
        actionBar = this.m();
        if (actionBar == null) {
            Intrinsics.a();
        }

        actionBar.d(true);
        FragmentTransaction transaction = this.h().a();
        transaction.b(R.id.flContent, this.eventFragment);
        transaction.a();
        // The "event" extra is required; a missing one fails at the Intrinsics.a check before
        // setEvent.
        Event event = (Event) getIntent().getParcelableExtra("event");
        // Profile built with all-default arguments through the Kotlin default-parameter
        // constructor; only username, email, phone and name are filled in afterwards.
        Profile buyer = new Profile(0, null, 0, 0,
                null, null, 0,
                null, null, 0, null,
                null, null, null, 0,
                null, 0, null,
                null, null, 0, 0, 0,
                false, false, 33554431, null);
        PreferenceManager preferences = PreferenceManager.getInstance();
        Intrinsics.a(preferences, "PreferenceManager.getInstance()");
        String it = preferences.getIdPaytren();
        Intrinsics.a(it, "PreferenceManager.getInstance().idPaytren");
        buyer.setUsername(it);
        preferences = PreferenceManager.getInstance();
        Intrinsics.a(preferences, "PreferenceManager.getInstance()");
        it = preferences.getEmailAddress();
        Intrinsics.a(it, "PreferenceManager.getInstance().emailAddress");
        buyer.setEmail(it);
        preferences = PreferenceManager.getInstance();
        Intrinsics.a(preferences, "PreferenceManager.getInstance()");
        it = preferences.getPhoneNumber();
        Intrinsics.a(it, "PreferenceManager.getInstance().phoneNumber");
        buyer.setPhone(it);
        preferences = PreferenceManager.getInstance();
        Intrinsics.a(preferences, "PreferenceManager.getInstance()");
        it = preferences.getUserName();
        Intrinsics.a(it, "PreferenceManager.getInstance().userName");
        buyer.setName(it);
        ViewModel providedViewModel = ViewModelProviders.a(this)
                .a(EventRegisterViewModel.class);
        Intrinsics.a(providedViewModel, "ViewModelProviders.of(th…terViewModel::class.java)");
        EventRegisterViewModel viewModel = (EventRegisterViewModel) providedViewModel;
        // The token is stored with the "Bearer " prefix, so repositories receive a ready
        // Authorization value, e.g. "Bearer abc".
        StringBuilder tokenBuilder = (new StringBuilder())
                .append("Bearer ");
        PreferenceManager tokenPreferences = PreferenceManager.getInstance();
        Intrinsics.a(tokenPreferences, "PreferenceManager.getInstance()");
        viewModel.setAuthToken(tokenBuilder.append(tokenPreferences.getToken()).toString());
        Intrinsics.a(event, "event");
        viewModel.setEvent(event);
        viewModel.setBuyer(buyer);
    }

    // Looks up a view by id and caches it
    public View getCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            // A missing id is stored as null and looked up again next time.
            viewCache.put(viewId, view);
        }

        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
