/*
 * Shows a list of checklist items under a heading built from today's date, and acts on taps on
 * those items. Loading and saving go through IsmViewModel. onResume, a pull to refresh and every
 * update of a change request each observe getIsm with checklistObserver, which switches between
 * the spinner, the error view and the list. A tap goes to ItemClickLambda, which by response type
 * sends a change through getAlterIsm and alterObserver, opens another screen or shows a bottom
 * sheet. The share path stores the item in ismShare before displayShareDialog, which may wait for
 * a storage permission round trip through EasyPermissions.
 */
package id.co.dorvefen.ui.ism;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

import id.co.dorvefen.R;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.AlterIsmResponse;
import id.co.dorvefen.api.response.IsmResponse;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.Ism;
import id.co.dorvefen.ui.event.list.EventListActivity;
import id.co.dorvefen.ui.ism.history.IsmHistoryActivity;
import id.co.dorvefen.ui.ism.image.IsmImageDisplayActivity;
import id.co.dorvefen.util.DateFormatter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Every view lookup in this class goes through findCachedViewById, so ids resolved once are reused
 * for the activity's lifetime.
 */
public final class IsmChecklistActivity extends BaseNotificationActivity {

    /**
     * The item waiting to be shared. displayShareDialog reads it, possibly only after a permission
     * prompt returns, so it must be set before that method runs.
     */
    private Ism ismShare;

    /**
     * Created in onCreate and filled by checklistObserver. It is null before onCreate, which is
     * why its readers check for null.
     */
    private IsmAdapter ismAdapter;

    /**
     * Built when the field is initialised and handed to IsmAdapter in onCreate, so the adapter
     * reports every item tap here with the item and its view.
     */
    private Function2<? super Ism, ? super View, Unit> itemClickListener = new ItemClickLambda();

    // Handles a click on a checklist item depending on its response type
    private final class ItemClickLambda extends Lambda implements Function2 {
        /**
         * The 2 passed to Lambda is the arity, matching the two arguments of Function2.
         */
        ItemClickLambda() {
            super(2);
        }

        /**
         * Untyped entry point that Function2 callers use. It casts both arguments and delegates to
         * the typed overload, and a wrong argument type fails with ClassCastException.
         */
        @Override
        public Object invoke(Object ism, Object view) {
            invoke((Ism) ism, (View) view);
            return Unit.INSTANCE;
        }

        /**
         * Resolves the activity-scoped IsmViewModel on each tap. ViewModelProviders returns the
         * same instance for the same activity, so state such as the stored social media link is
         * shared with onCreate and onResume.
         */
        public final void invoke(Ism ism, View view) {
            Intrinsics.checkParameterIsNotNull(ism, "ism");
            Intrinsics.checkParameterIsNotNull(view, "view");
            ViewModel viewModel = ViewModelProviders.of(IsmChecklistActivity.this).get(IsmViewModel.class);
            Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…IsmViewModel::class.java)");
            IsmViewModel ismViewModel = (IsmViewModel) viewModel;
            // Response types other than 10, 11 and 12 fall out of the switch and do nothing.
            switch (ism.getResponseType()) {
                case 10:
                    // Only the item whose title is exactly "Share Online" takes the share path.
                    // Every other type-10 item goes to the plain change branch below.
                    if (Intrinsics.areEqual(ism.getTitle(), "Share Online")) {
                        String socmed = ismViewModel.getStoredSocmed();
                        // With no stored social media link, the social-media sheet opens instead.
                        // Nothing is recorded and the checkbox is left as it is, because this
                        // branch returns.
                        if (Intrinsics.areEqual(socmed, "")) {
                            FillSocmedBottomSheet sheet = new FillSocmedBottomSheet();
                            FragmentManager supportFragmentManager = getSupportFragmentManager();
                            sheet.show(supportFragmentManager, sheet.getTag());
                            return;
                        } else if (!ism.getCompleted()) {
                            ismShare = ism;
                            displayShareDialog();
                            LiveData<DataWrapper<AlterIsmResponse>> data = ismViewModel.getAlterIsm(ism);
                            if (data != null) {
                                data.observe(IsmChecklistActivity.this, alterObserver);
                            }
                            return;
                        } else {
                            LiveData<DataWrapper<AlterIsmResponse>> data = ismViewModel.getAlterIsm(ism);
                            if (data != null) {
                                data.observe(IsmChecklistActivity.this, alterObserver);
                            }
                            return;
                        }
                    } else {
                        // For any other title the change is sent, and then the tapped view is cast
                        // to CheckBox and its checked state inverted. The share branches return
                        // before that line. A type-10 item whose view is not a CheckBox would
                        // throw ClassCastException there.
                        LiveData<DataWrapper<AlterIsmResponse>> data = ismViewModel.getAlterIsm(ism);
                        if (data != null) {
                            data.observe(IsmChecklistActivity.this, alterObserver);
                        }
                    }
                    ((CheckBox) view).setChecked(!((CheckBox) view).isChecked());
                    break;
                // The image screen receives the item's uuid and title as extras named "uuid" and
                // "title", so that screen must read those same keys.
                case 11:
                    Intent intent = new Intent(IsmChecklistActivity.this, IsmImageDisplayActivity.class);
                    intent.putExtra("uuid", ism.getUuid());
                    intent.putExtra("title", ism.getTitle());
                    startActivity(intent);
                    break;
                // Type-12 items are routed by object type. 1 and 2 open their own sheets, 20
                // through 27 inclusive open the event list, and anything else only shows a
                // snackbar.
                case 12:
                    switch (ism.getObjectType()) {
                        case 1: {
                            AcademiaClubBottomSheet sheet = new AcademiaClubBottomSheet();
                            FragmentManager supportFragmentManager = getSupportFragmentManager();
                            sheet.show(supportFragmentManager, sheet.getTag());
                            break;
                        }
                        case 2: {
                            IsmTransactionSheet transactionSheet = new IsmTransactionSheet();
                            FragmentManager supportFragmentManager = getSupportFragmentManager();
                            transactionSheet.show(supportFragmentManager, transactionSheet.getTag());
                            break;
                        }
                        default:
                            // Both ends are inclusive: object type 20 and 27 open the event list,
                            // while 19 and 28 reach the snackbar.
                            if (20 <= ism.getObjectType() && 27 >= ism.getObjectType()) {
                                startActivity(new Intent(IsmChecklistActivity.this, EventListActivity.class));
                            } else {
                                // Anchored on the tapped view's root view, so it shows even though
                                // no layout-specific anchor is passed.
                                Snackbar.make(view.getRootView(), "Fitur tidak tersedia pada versi ini, Silakan update Aplikasi", Snackbar.LENGTH_LONG).show();
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Lazily created map from view id to the view found for it. It is raw because it stores boxed
     * int keys and View values.
     */
    private HashMap viewCache;

    /**
     * Applies a checklist load result to the screen. A null wrapper is ignored, leaving the views
     * in their last state.
     */
    private final Observer<DataWrapper<IsmResponse>> checklistObserver
            = new Observer<DataWrapper<IsmResponse>>() {
        @Override
        public final void onChanged(DataWrapper<IsmResponse> ismResponseWrapper) {
            if (ismResponseWrapper != null) {
                switch (ismResponseWrapper.getStatus()) {
                    // Hides the empty view while loading but leaves the list's visibility as it
                    // was, so earlier items stay visible under the spinner.
                    case LOADING: {
                        LinearLayout llEmptyView = (LinearLayout)findCachedViewById(R.id.llEmptyView);
                        Intrinsics.checkExpressionValueIsNotNull(llEmptyView, "llEmptyView");
                        llEmptyView.setVisibility(View.GONE);
                        SwipeRefreshLayout srl = (SwipeRefreshLayout)findCachedViewById(R.id.srl);
                        Intrinsics.checkExpressionValueIsNotNull(srl, "srl");
                        srl.setRefreshing(true);
                        break;
                    }
                    // On failure the list is hidden and the empty view shows an error title built
                    // from a fixed prefix line and the exception message.
                    case ERROR: {
                        SwipeRefreshLayout srl = (SwipeRefreshLayout)findCachedViewById(R.id.srl);
                        Intrinsics.checkExpressionValueIsNotNull(srl, "srl");
                        srl.setRefreshing(false);
                        RecyclerView rvContent = (RecyclerView)findCachedViewById(R.id.rvContent);
                        Intrinsics.checkExpressionValueIsNotNull(rvContent, "rvContent");
                        rvContent.setVisibility(View.GONE);
                        View llEmptyView = (LinearLayout)findCachedViewById(R.id.llEmptyView);
                        Intrinsics.checkExpressionValueIsNotNull(llEmptyView, "llEmptyView");
                        llEmptyView.setVisibility(View.VISIBLE);
                        TextView tvErrorTitle = (TextView)llEmptyView.findViewById(R.id.tvTitle);
                        Intrinsics.checkExpressionValueIsNotNull(tvErrorTitle, "tvErrorTitle");
                        StringBuilder sb = new StringBuilder();
                        sb.append("Gagal memuat data");
                        sb.append("\n");
                        // With no exception the ternary yields a null String, and StringBuilder
                        // appends it as the text "null". A message "timeout" gives the prefix, a
                        // newline, then "timeout".
                        Exception exception = ismResponseWrapper.getException();
                        sb.append(exception != null ? exception.getMessage() : null);
                        tvErrorTitle.setText(sb.toString());
                        break;
                    }
                    // Replaces the adapter's items with the payload, then forces a full redraw.
                    // The list is shown and the empty view hidden even if the payload is empty.
                    case SUCCESS: {
                        SwipeRefreshLayout srl = (SwipeRefreshLayout)findCachedViewById(R.id.srl);
                        Intrinsics.checkExpressionValueIsNotNull(srl, "srl");
                        srl.setRefreshing(false);
                        IsmAdapter ismAdapter = getIsmAdapter(IsmChecklistActivity.this);
                        if (ismAdapter != null) {
                            IsmResponse data = ismResponseWrapper.getData();
                            // A SUCCESS wrapper must carry data. A null one throws
                            // NullPointerException through Intrinsics.throwNpe, and the throw
                            // after it is never reached.
                            if (data != null) {
                                ismAdapter.setItems(data.getPayload());
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        }
                        // Notifies on the same adapter that just received the items, read again
                        // through the static accessor.
                        RecyclerView.Adapter adapter = getIsmAdapter(IsmChecklistActivity.this);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        RecyclerView rvContent = (RecyclerView)findCachedViewById(R.id.rvContent);
                        Intrinsics.checkExpressionValueIsNotNull(rvContent, "rvContent");
                        rvContent.setVisibility(View.VISIBLE);
                        LinearLayout llEmptyView = (LinearLayout)findCachedViewById(R.id.llEmptyView);
                        Intrinsics.checkExpressionValueIsNotNull(llEmptyView, "llEmptyView");
                        llEmptyView.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Reports the result of a change request in a snackbar and drives the spinner. A null wrapper
     * skips the status handling, but the reload at the end still runs.
     */
    private final Observer<DataWrapper<AlterIsmResponse>> alterObserver = new Observer<DataWrapper<AlterIsmResponse>>() {
        @Override
        public final void onChanged(DataWrapper<AlterIsmResponse> alterIsmResponseWrapper) {
            // Fetched on every emission so the reload below uses the activity's shared view model.
            ViewModel viewModel = ViewModelProviders.of(IsmChecklistActivity.this).get(IsmViewModel.class);
            Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…IsmViewModel::class.java)");
            IsmViewModel ismViewModel = (IsmViewModel) viewModel;
            if (alterIsmResponseWrapper != null) {
                switch (alterIsmResponseWrapper.getStatus()) {
                    // The snackbar is anchored on the swipe-refresh layout, which must exist in
                    // activity_list_ism.
                    case SUCCESS: {
                        SwipeRefreshLayout srl = (SwipeRefreshLayout)findCachedViewById(R.id.srl);
                        Intrinsics.checkExpressionValueIsNotNull(srl, "srl");
                        srl.setRefreshing(false);
                        Snackbar.make(findCachedViewById(R.id.srl), "Perubahan berhasil dicatat", Snackbar.LENGTH_LONG).show();
                        break;
                    }
                    case ERROR: {
                        SwipeRefreshLayout srl = (SwipeRefreshLayout)findCachedViewById(R.id.srl);
                        Intrinsics.checkExpressionValueIsNotNull(srl, "srl");
                        srl.setRefreshing(false);
                        // As in checklistObserver, a missing exception makes the concatenation
                        // show the text "null" after the prefix line.
                        Exception exception = alterIsmResponseWrapper.getException();
                        Snackbar.make(findCachedViewById(R.id.srl),
                                "Terjadi Kesalahan\n" + (exception != null ? exception.getMessage() : null),
                                Snackbar.LENGTH_LONG).show();
                        break;
                    }
                    case LOADING: {
                        SwipeRefreshLayout srl = (SwipeRefreshLayout)findCachedViewById(R.id.srl);
                        Intrinsics.checkExpressionValueIsNotNull(srl, "srl");
                        srl.setRefreshing(true);
                        break;
                    }
                }
            }
            // Runs after every emission, LOADING included, so each step of a change request also
            // asks for the checklist again, and checklistObserver repaints it.
            LiveData<DataWrapper<IsmResponse>> data = ismViewModel.getIsm();
            if (data != null) {
                data.observe(IsmChecklistActivity.this, checklistObserver);
            }
        }
    };

    static {
        // Creates a Companion instance when the class loads. No reference to it is kept.
        new Companion(null);
    }

    /**
     * These static accessors expose private state of a given activity instance to code outside its
     * own methods. They read or write the fields directly, with no null checks.
     */
    public static final Observer getAlterObserver(IsmChecklistActivity activity) {
        return activity.alterObserver;
    }

    public static final IsmAdapter getIsmAdapter(IsmChecklistActivity activity) {
        return activity.ismAdapter;
    }

    public static final Observer getChecklistObserver(IsmChecklistActivity activity) {
        return activity.checklistObserver;
    }

    public static final void setIsmShare(IsmChecklistActivity activity, Ism ism) {
        activity.ismShare = ism;
    }

    /**
     * EasyPermissions calls this method again by itself once the permissions requested with code
     * 2001 are granted, so the code here and the one passed to requestPermissions must stay equal.
     */
    @AfterPermissionGranted(2001)
    public final void displayShareDialog() {
        // Both storage permissions are required together, and hasPermissions is true only if every
        // one is granted.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, Arrays.copyOf(perms, perms.length))) {
            Ism ism = ismShare;
            // Reached with no item stored, it throws Kotlin's UninitializedPropertyAccessException
            // for "ismShare" instead of opening an empty dialog.
            if (ism == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ismShare");
                throw null;
            }
            ShareIsmDialog dialog = new ShareIsmDialog(ism);
            dialog.show(getSupportFragmentManager(), dialog.getTag());
        } else {
            // Shows the storage_rationale string when needed and asks again. The result comes back
            // through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this,
                    getString(R.string.storage_rationale),
                    2001, Arrays.copyOf(perms, perms.length));
        }
    }

    private final void openHistory() {
        startActivity(new Intent(this, IsmHistoryActivity.class));
    }

    /**
     * Calls before setContentView would make findCachedViewById return null and cache nothing
     * useful, so the layout is set first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_ism);
        setSupportActionBar((Toolbar)findCachedViewById(R.id.toolbar));
        // Captured once, so the action bar title, tvPeriod and the collapsed toolbar title all
        // show the date of creation, even if the screen stays open past a month change.
        Calendar today = Calendar.getInstance();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            Intrinsics.checkExpressionValueIsNotNull(today, "today");
            ab.setTitle(DateFormatter.format(today.getTime(), "MMMM yyyy"));
        }
        TextView tvPeriod = (TextView)findCachedViewById(R.id.tvPeriod);
        Intrinsics.checkExpressionValueIsNotNull(tvPeriod, "tvPeriod");
        Intrinsics.checkExpressionValueIsNotNull(today, "today");
        tvPeriod.setText(DateFormatter.format(today.getTime(), "MMMM yyyy"));
        ((SwipeRefreshLayout)findCachedViewById(R.id.srl)).setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);

        // The adapter must exist before the list is attached. checklistObserver and getIsmAdapter
        // rely on this field being set here.
        ismAdapter = new IsmAdapter(itemClickListener);
        RecyclerView rvContent = (RecyclerView)findCachedViewById(R.id.rvContent);
        Intrinsics.checkExpressionValueIsNotNull(rvContent, "rvContent");
        rvContent.setAdapter(ismAdapter);
        RecyclerView rvContent2 = (RecyclerView)findCachedViewById(R.id.rvContent);
        Intrinsics.checkExpressionValueIsNotNull(rvContent2, "rvContent");
        rvContent2.setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView)findCachedViewById(R.id.rvContent))
                .addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));
        // Turns off nested scrolling for the list, so it does not pass its scroll events on to
        // scrolling parents such as the app bar layout.
        ViewCompat.setNestedScrollingEnabled((RecyclerView)findCachedViewById(R.id.rvContent), false);

        ViewModel viewModel = ViewModelProviders.of(this).get(IsmViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…IsmViewModel::class.java)");
        IsmViewModel ismViewModel = (IsmViewModel) viewModel;

        ((SwipeRefreshLayout)findCachedViewById(R.id.srl)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // A pull to refresh loads through the same path as onResume, and checklistObserver
                // ends the spinner on SUCCESS or ERROR.
                LiveData<DataWrapper<IsmResponse>> data = ismViewModel.getIsm();
                if (data != null) {
                    data.observe(IsmChecklistActivity.this, checklistObserver);
                }
            }
        });
        ((AppBarLayout)findCachedViewById(R.id.appBar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Tracks whether the collapsed title is currently set, so the title is cleared only
            // once per expand rather than on every offset change.
            private boolean titleShown = true;
            // The -1 sentinel means not yet measured. The total scroll range is read on the first
            // callback and then kept, so a later layout change in range is not picked up.
            private int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                Intrinsics.checkParameterIsNotNull(appBarLayout, "appBarLayout");
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset is 0 when expanded and grows negative while collapsing. With a range
                // of 300, an offset of -300 sums to 0, meaning fully collapsed, and the date title
                // is set.
                if (scrollRange + i == 0) {
                    CollapsingToolbarLayout ctl = (CollapsingToolbarLayout)findCachedViewById(R.id.ctl);
                    Intrinsics.checkExpressionValueIsNotNull(ctl, "ctl");
                    Intrinsics.checkExpressionValueIsNotNull(today, "today");
                    ctl.setTitle(DateFormatter.format(today.getTime(), "MMMM yyyy"));
                    titleShown = true;
                } else if (titleShown) {
                    // Any other offset after the title was shown replaces it with a single space
                    // and clears the flag, so expanding from 0 to -120 and back does not reset it
                    // again.
                    CollapsingToolbarLayout ctl = (CollapsingToolbarLayout)findCachedViewById(R.id.ctl);
                    Intrinsics.checkExpressionValueIsNotNull(ctl, "ctl");
                    ctl.setTitle(" ");
                    titleShown = false;
                }
            }
        });
        ((TextView)findCachedViewById(R.id.tvMission)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // A new sheet is created on each tap, so repeated taps can stack separate
                // instances.
                MissionBottomSheet sheet = new MissionBottomSheet();
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                sheet.show(supportFragmentManager, sheet.getTag());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies action_ism_history, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_ism, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Guards against a null item. Any other menu id, including the up button, is left to the
        // superclass.
        if (item != null && item.getItemId() == R.id.action_ism_history) {
            openHistory();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewModel viewModel = ViewModelProviders.of(this).get(IsmViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…IsmViewModel::class.java)");
        LiveData<DataWrapper<IsmResponse>> data = ((IsmViewModel) viewModel).getIsm();
        if (data != null) {
            data.observe(this, checklistObserver);
        }
    }

    /**
     * Returns the view for an id, looking it up once and caching it. A view that is not found is
     * stored as null, so it is looked up again on each later call.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Has only a private constructor and a marker-argument constructor that delegates to it, and
     * no other members.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
