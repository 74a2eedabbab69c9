/*
 * Shows balance figures and invoice history on a collapsing-toolbar screen, backed by a
 * TransactionViewModel that ViewModelProviders scopes to this activity. Profile results drive the
 * balance card; invoice results drive the refresh spinner, shimmer placeholder and empty view, and
 * on success store the full list in the view model and reapply the current payment-method filter.
 * The adapter gets rows only from a separate observer on the view model's invoices LiveData, and a
 * third observer keeps the filter label in step. The view model and adapter fields are assigned
 * only in onCreate, so the observers and the static accessors they use depend on onCreate having
 * run. Views are reached through a lazily filled id-to-view cache.
 */
package id.co.dorvefen.ui.transaction;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.InvoiceListResponse;
import id.co.dorvefen.api.response.ProfileResponse;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.bottomsheet.MessageBottomSheet;
import id.co.dorvefen.model.Invoice;
import id.co.dorvefen.model.Payment;
import id.co.dorvefen.model.Profile;
import id.co.dorvefen.util.DateFormatter;
import id.co.dorvefen.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TransactionHistoryActivity extends BaseNotificationActivity {

    /**
     * Id-to-view cache filled by findCachedView; it is created on the first lookup, so it stays
     * null until then.
     */
    private HashMap<Integer, View> cachedViews;
    /**
     * Applies profile results: ERROR hides the balance card, SUCCESS fills it, and LOADING or any
     * other status leaves it untouched.
     */
    private final Observer<DataWrapper<ProfileResponse>> profileObserver = new Observer<DataWrapper<ProfileResponse>>() {

        @Override
        public final void onChanged(DataWrapper<ProfileResponse> wrapper) {
            // A null wrapper or a null status throws before any branch runs.
            DataWrapper.Status status = wrapper.getStatus();
            switch (status) {
                case ERROR: {
                    CardView profileCard = (CardView)TransactionHistoryActivity.this.findCachedView(ViewIds.cvProfile);
                    Intrinsics.checkExpressionValueIsNotNull(profileCard, "cvProfile");
                    // A failed profile load removes the whole card instead of showing stale or
                    // empty numbers.
                    profileCard.setVisibility(View.GONE);
                    break;
                }
                // SUCCESS first makes the card visible again, undoing an earlier ERROR that hid
                // it.
                case SUCCESS: {
                    CardView profileCard = (CardView)TransactionHistoryActivity.this.findCachedView(ViewIds.cvProfile);
                    Intrinsics.checkExpressionValueIsNotNull(profileCard, "cvProfile");
                    profileCard.setVisibility(View.VISIBLE);
                    TextView depositBalanceView = (TextView)TransactionHistoryActivity.this.findCachedView(ViewIds.tvDepositBalance);
                    Intrinsics.checkExpressionValueIsNotNull(depositBalanceView, "tvDepositBalance");
                    // SUCCESS expects a response with a non-null payload; a null at either level
                    // throws NullPointerException.
                    ProfileResponse data = wrapper.getData();
                    if(data == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Profile payload = data.getPayload();
                    if(payload == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // Deposit balance and both voucher figures go through
                    // DateFormatter.formatBalance, while the put balance below is shown as its
                    // plain String.valueOf text.
                    depositBalanceView.setText(DateFormatter.formatBalance(payload.getDepositBalance()));
                    TextView mainVoucherView = (TextView)TransactionHistoryActivity.this.findCachedView(ViewIds.tvMainVoucher);
                    Intrinsics.checkExpressionValueIsNotNull(mainVoucherView, "tvMainVoucher");
                    Profile mainVoucherPayload = wrapper.getData().getPayload();
                    if(mainVoucherPayload == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    mainVoucherView.setText(DateFormatter.formatBalance(mainVoucherPayload.getVoucherPrimary()));
                    TextView extraVoucherView = (TextView)TransactionHistoryActivity.this.findCachedView(ViewIds.tvExtraVoucher);
                    Intrinsics.checkExpressionValueIsNotNull(extraVoucherView, "tvExtraVoucher");
                    Profile extraVoucherPayload = wrapper.getData().getPayload();
                    if(extraVoucherPayload == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    extraVoucherView.setText(DateFormatter.formatBalance(extraVoucherPayload.getVoucherExtra()));
                    TextView putView = (TextView)TransactionHistoryActivity.this.findCachedView(ViewIds.tvPut);
                    Intrinsics.checkExpressionValueIsNotNull(putView, "tvPut");
                    Profile putPayload = wrapper.getData().getPayload();
                    if(putPayload == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    putView.setText(String.valueOf(putPayload.getPutBalance()));
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Assigned in onCreate with an empty list; getHistoryAdapter throws if it is read earlier.
     */
    private TransactionAdapter transactionHistoryAdapter;
    /**
     * Activity-scoped view model from ViewModelProviders, assigned in onCreate; it outlives
     * configuration changes, so the state it holds survives a recreated activity.
     */
    private TransactionViewModel transactionHistoryViewModel;
    /**
     * Drives the list area from invoice results: LOADING shows the shimmer and spinner, ERROR
     * shows the empty view, and SUCCESS either shows the empty state or stores the invoices and
     * reapplies the active filter.
     */
    private final Observer<DataWrapper<InvoiceListResponse>> invoiceObserver = new Observer<DataWrapper<InvoiceListResponse>>() {

        @Override
        public final void onChanged(DataWrapper<InvoiceListResponse> wrapper) {
            DataWrapper.Status status = wrapper.getStatus();
            switch (status) {
                // ERROR does not set the empty view's image or texts, so it shows whatever they
                // currently hold, from the layout or from an earlier empty result.
                case ERROR: {
                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)TransactionHistoryActivity.this.findCachedView(ViewIds.srl);
                    Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "srl");
                    // The refresh spinner stops on both ERROR and SUCCESS; only LOADING turns it
                    // on.
                    refreshLayout.setRefreshing(false);
                    LinearLayout emptyView = (LinearLayout)TransactionHistoryActivity.this.findCachedView(ViewIds.llEmptyView);
                    Intrinsics.checkExpressionValueIsNotNull(emptyView, "llEmptyView");
                    emptyView.setVisibility(View.VISIBLE);
                    RecyclerView contentView = (RecyclerView)TransactionHistoryActivity.this.findCachedView(ViewIds.rvContent);
                    Intrinsics.checkExpressionValueIsNotNull(contentView, "rvContent");
                    contentView.setVisibility(View.GONE);
                    ShimmerFrameLayout shimmer = (ShimmerFrameLayout)TransactionHistoryActivity.this.findCachedView(ViewIds.shimmerTransaction);
                    Intrinsics.checkExpressionValueIsNotNull(shimmer, "shimmerTransaction");
                    shimmer.setVisibility(View.GONE);
                    break;
                }
                // While loading, both the list and the empty view are hidden so only the shimmer
                // placeholder and the spinner show.
                case LOADING: {
                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)TransactionHistoryActivity.this.findCachedView(ViewIds.srl);
                    Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "srl");
                    refreshLayout.setRefreshing(true);
                    LinearLayout emptyView = (LinearLayout)TransactionHistoryActivity.this.findCachedView(ViewIds.llEmptyView);
                    Intrinsics.checkExpressionValueIsNotNull(emptyView, "llEmptyView");
                    emptyView.setVisibility(View.GONE);
                    RecyclerView contentView = (RecyclerView)TransactionHistoryActivity.this.findCachedView(ViewIds.rvContent);
                    Intrinsics.checkExpressionValueIsNotNull(contentView, "rvContent");
                    contentView.setVisibility(View.GONE);
                    ShimmerFrameLayout shimmer = (ShimmerFrameLayout)TransactionHistoryActivity.this.findCachedView(ViewIds.shimmerTransaction);
                    Intrinsics.checkExpressionValueIsNotNull(shimmer, "shimmerTransaction");
                    shimmer.setVisibility(View.VISIBLE);
                    break;
                }
                // The spinner and shimmer are cleared before the payload is checked, so they stop
                // even if the null-data check below throws.
                case SUCCESS: {
                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)TransactionHistoryActivity.this.findCachedView(ViewIds.srl);
                    Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "srl");
                    refreshLayout.setRefreshing(false);
                    ShimmerFrameLayout shimmer = (ShimmerFrameLayout)TransactionHistoryActivity.this.findCachedView(ViewIds.shimmerTransaction);
                    Intrinsics.checkExpressionValueIsNotNull(shimmer, "shimmerTransaction");
                    shimmer.setVisibility(View.GONE);
                    InvoiceListResponse data = wrapper.getData();
                    if(data == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    List<Invoice> payload = data.getPayload();
                    // Null and empty payloads both show the "not found" empty state and stop here,
                    // with the view model's invoices emptied so a later filter finds none either.
                    if(payload == null || payload.isEmpty()) {
                        TransactionHistoryActivity.getViewModel(TransactionHistoryActivity.this).setAllInvoices(new ArrayList<Invoice>());
                        ((ImageView)TransactionHistoryActivity.this.findCachedView(ViewIds.ivNoData)).setImageResource(R.drawable.img_empty);
                        TextView titleView = (TextView)TransactionHistoryActivity.this.findCachedView(ViewIds.tvTitle);
                        Intrinsics.checkExpressionValueIsNotNull(titleView, "tvTitle");
                        // Empty-state title and message are plain literals repeated in the list
                        // observer in onCreate; changing one copy without the other makes the two
                        // empty paths differ.
                        titleView.setText("Data Tidak Ditemukan");
                        TextView messageView = (TextView)TransactionHistoryActivity.this.findCachedView(ViewIds.tvMessage);
                        Intrinsics.checkExpressionValueIsNotNull(messageView, "tvMessage");
                        messageView.setText("Tidak terdapat histori transaksi berdasarkan kriteria");
                        LinearLayout emptyView = (LinearLayout)TransactionHistoryActivity.this.findCachedView(ViewIds.llEmptyView);
                        Intrinsics.checkExpressionValueIsNotNull(emptyView, "llEmptyView");
                        emptyView.setVisibility(View.VISIBLE);
                        RecyclerView contentView = (RecyclerView)TransactionHistoryActivity.this.findCachedView(ViewIds.rvContent);
                        Intrinsics.checkExpressionValueIsNotNull(contentView, "rvContent");
                        contentView.setVisibility(View.GONE);
                        break;
                    }
                    // Non-empty payload: the list is shown now, though the adapter itself is only
                    // updated by the invoices LiveData observer set up in onCreate.
                    LinearLayout emptyView = (LinearLayout)TransactionHistoryActivity.this.findCachedView(ViewIds.llEmptyView);
                    Intrinsics.checkExpressionValueIsNotNull(emptyView, "llEmptyView");
                    emptyView.setVisibility(View.GONE);
                    RecyclerView contentView = (RecyclerView)TransactionHistoryActivity.this.findCachedView(ViewIds.rvContent);
                    Intrinsics.checkExpressionValueIsNotNull(contentView, "rvContent");
                    contentView.setVisibility(View.VISIBLE);
                    TransactionViewModel model = TransactionHistoryActivity.getViewModel(TransactionHistoryActivity.this);
                    List<Invoice> invoices = wrapper.getData().getPayload();
                    if(invoices == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // Stores the unfiltered list before filtering, so filterByMethod below runs
                    // after the view model holds this load's invoices.
                    model.setAllInvoices(invoices);
                    TransactionViewModel filterModel = TransactionHistoryActivity.getViewModel(TransactionHistoryActivity.this);
                    // The filter LiveData must already hold a value, such as -1 (labelled "Semua")
                    // or a payment method code; a null value throws NullPointerException.
                    Integer filter = TransactionHistoryActivity.getViewModel(TransactionHistoryActivity.this).getFilterMethod().getValue();
                    if(filter == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.checkExpressionValueIsNotNull(filter, "transactionHistoryViewModel.filter.value!!");
                    filterModel.filterByMethod(filter.intValue());
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Click callback handed to the adapter; the constructor sets it to the shared InvoiceClickStub
     * instance.
     */
    private final Function1<Invoice, Unit> invoiceClickListener;

    /**
     * Order matters: the layout is inflated first so view lookups succeed, and the view model is
     * assigned before any observer that reads it is attached.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_transactions_history);
        // The toolbar must be the support action bar before getSupportActionBar below can return
        // it for the up arrow.
        this.setSupportActionBar((Toolbar)this.findCachedView(ViewIds.toolbar));
        Toolbar toolbar = (Toolbar)this.findCachedView(ViewIds.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
        // This title is set on the toolbar itself; the collapsing layout's title is changed
        // separately by the scroll listener below.
        toolbar.setTitle("Saldo");
        // No up arrow is enabled when getSupportActionBar returns null.
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // ViewModelProviders keys the view model to this activity, so a recreated activity gets
        // the same instance back.
        TransactionViewModel model = ViewModelProviders.of(this).get(TransactionViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026oryViewModel::class.java)");
        this.transactionHistoryViewModel = model;
        TransactionViewModel viewModel = this.transactionHistoryViewModel;
        if(viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("transactionHistoryViewModel");
        }

        // Both LiveData observations use this activity as lifecycle owner, so updates arrive only
        // while it is at least started and stop when it is destroyed.
        LiveData liveData = viewModel.getInvoices();
        Observer observer = this.invoiceObserver;
        // Profile and invoice results may arrive in either order; each observer only touches its
        // own set of views, so neither depends on the other.
        liveData.observe(this, observer);
        viewModel = this.transactionHistoryViewModel;
        if(viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("transactionHistoryViewModel");
        }

        liveData = viewModel.getProfile();
        observer = this.profileObserver;
        liveData.observe(this, observer);
        // The spinner cycles through the three app colours while refreshing.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findCachedView(ViewIds.srl);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        ((SwipeRefreshLayout)this.findCachedView(ViewIds.srl)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Refresh calls the getters again and attaches the same observers to what they
                // return; re-observing a LiveData already observed with the same owner and
                // observer is ignored by LiveData.
                LiveData invoices = TransactionHistoryActivity.getViewModel(TransactionHistoryActivity.this).getInvoices();
                invoices.observe(TransactionHistoryActivity.this, TransactionHistoryActivity.getInvoiceObserver(TransactionHistoryActivity.this));
                LiveData profile = TransactionHistoryActivity.getViewModel(TransactionHistoryActivity.this).getProfile();
                profile.observe(TransactionHistoryActivity.this, TransactionHistoryActivity.getProfileObserver(TransactionHistoryActivity.this));
            }
        });
        ((AppBarLayout)this.findCachedView(ViewIds.appBarLayout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Starts true so the first non-collapsed offset runs the else branch once; after that,
            // the branch runs again only after a full collapse sets the flag back.
            private boolean expanded = true;
            // -1 means not yet measured; the scroll range is read on the first callback and reused
            // afterwards.
            private int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Intrinsics.checkParameterIsNotNull(appBarLayout, "appBarLayout");
                if(this.totalScrollRange == -1) {
                    this.totalScrollRange = appBarLayout.getTotalScrollRange();
                }

                // Offsets are zero or negative, so the sum is zero only when fully collapsed; for
                // a range of 300, offset -300 gives 0 and takes this branch, while -120 gives 180.
                if(this.totalScrollRange + verticalOffset == 0) {
                    // Collapsed look: black navigation icon, a real title on the collapsing
                    // layout, and the separate tvCollapsedTitle hidden.
                    Toolbar collapsedToolbar = (Toolbar)TransactionHistoryActivity.this.findCachedView(ViewIds.toolbar);
                    Intrinsics.checkExpressionValueIsNotNull(collapsedToolbar, "toolbar");
                    Drawable navigationIcon = collapsedToolbar.getNavigationIcon();
                    if(navigationIcon != null) {
                        navigationIcon.setColorFilter(TransactionHistoryActivity.this.getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
                    }

                    CollapsingToolbarLayout collapsingLayout = (CollapsingToolbarLayout)TransactionHistoryActivity.this.findCachedView(ViewIds.ctl);
                    Intrinsics.checkExpressionValueIsNotNull(collapsingLayout, "ctl");
                    collapsingLayout.setTitle("Riwayat Transaksi");
                    TextView collapsedTitle = (TextView)TransactionHistoryActivity.this.findCachedView(ViewIds.tvCollapsedTitle);
                    Intrinsics.checkExpressionValueIsNotNull(collapsedTitle, "tvCollapsedTitle");
                    collapsedTitle.setVisibility(View.GONE);
                    // Set true on collapse so the next non-collapsed offset restores the expanded
                    // look once.
                    this.expanded = true;
                } else if(this.expanded) {
                    // Leaving the collapsed state: white icon, a single-space title on the
                    // collapsing layout, tvCollapsedTitle shown, and the flag cleared so later
                    // offsets skip this branch.
                    Toolbar expandedToolbar = (Toolbar)TransactionHistoryActivity.this.findCachedView(ViewIds.toolbar);
                    Intrinsics.checkExpressionValueIsNotNull(expandedToolbar, "toolbar");
                    Drawable navigationIcon = expandedToolbar.getNavigationIcon();
                    if(navigationIcon != null) {
                        navigationIcon.setColorFilter(TransactionHistoryActivity.this.getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
                    }

                    CollapsingToolbarLayout collapsingLayout = (CollapsingToolbarLayout)TransactionHistoryActivity.this.findCachedView(ViewIds.ctl);
                    Intrinsics.checkExpressionValueIsNotNull(collapsingLayout, "ctl");
                    collapsingLayout.setTitle(" ");
                    TextView collapsedTitle = (TextView)TransactionHistoryActivity.this.findCachedView(ViewIds.tvCollapsedTitle);
                    Intrinsics.checkExpressionValueIsNotNull(collapsedTitle, "tvCollapsedTitle");
                    collapsedTitle.setVisibility(View.VISIBLE);
                    this.expanded = false;
                }

            }
        });
        // The adapter starts empty; its rows come only from the invoices LiveData observer further
        // down.
        this.transactionHistoryAdapter = new TransactionAdapter(new ArrayList<Invoice>(), this.invoiceClickListener);
        RecyclerView contentView = (RecyclerView)this.findCachedView(ViewIds.rvContent);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "rvContent");
        // A default LinearLayoutManager gives a vertical list.
        contentView.setLayoutManager(new LinearLayoutManager(this));
        contentView = (RecyclerView)this.findCachedView(ViewIds.rvContent);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "rvContent");
        TransactionAdapter adapter = this.transactionHistoryAdapter;
        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("transactionHistoryAdapter");
        }

        // If the adapter field were still unset, the check above would throw before the adapter is
        // attached.
        contentView.setAdapter(adapter);
        ((LinearLayout)this.findCachedView(ViewIds.llFilter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // A new filter sheet is created on each click; its tag is read before it is added,
                // when a Fragment's tag is still null.
                TransactionFilterSheet filterSheet = new TransactionFilterSheet();
                String tag = filterSheet.getTag();
                filterSheet.show(TransactionHistoryActivity.this.getSupportFragmentManager(), tag);
            }
        });
        TransactionViewModel filterViewModel = this.transactionHistoryViewModel;
        if(filterViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("transactionHistoryViewModel");
        }

        // Keeps the filter label in step with the view model: -1 shows "Semua", any other value
        // the text from Payment.getPaymentMethodText; a null value reaches the else branch and
        // fails the non-null check on it.
        filterViewModel.getFilterMethod().observe(this, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer it) {
                if(it != null && it.intValue() == -1) {
                    TextView filterView = (TextView)TransactionHistoryActivity.this.findCachedView(ViewIds.tvFilter);
                    Intrinsics.checkExpressionValueIsNotNull(filterView, "tvFilter");
                    filterView.setText("Semua");
                } else {
                    TextView filterView = (TextView)TransactionHistoryActivity.this.findCachedView(ViewIds.tvFilter);
                    Intrinsics.checkExpressionValueIsNotNull(filterView, "tvFilter");
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    int paymentMethod = it.intValue();
                    filterView.setText(Payment.getPaymentMethodText(paymentMethod));
                }

            }
        });
        TransactionViewModel listViewModel = this.transactionHistoryViewModel;
        if(listViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("transactionHistoryViewModel");
        }

        // Renders the list the view model publishes on getInvoicesLiveData; this is the only place
        // the adapter receives data.
        listViewModel.getInvoicesLiveData().observe(this, new Observer<List<Invoice>>() {
            @Override
            public final void onChanged(List<Invoice> invoices) {
                boolean noInvoices;
                boolean showEmptyView;
                // The labelled blocks reduce to showEmptyView = invoices is null or empty; for
                // example, an empty list sets noInvoices and then showEmptyView to true.
                decide: {
                    checkEmpty: {
                        if(invoices != null) {
                            if(!invoices.isEmpty()) {
                                noInvoices = false;
                                break checkEmpty;
                            }
                        }

                        noInvoices = true;
                    }

                    if(noInvoices) {
                        showEmptyView = true;
                        break decide;
                    }

                    showEmptyView = false;
                }

                // The empty branch leaves the adapter untouched, so it keeps its previous rows
                // while the list is hidden.
                if(showEmptyView) {
                    ImageView noDataImage = (ImageView)TransactionHistoryActivity.this.findCachedView(ViewIds.ivNoData);
                    noDataImage.setImageResource(R.drawable.img_empty);
                    TextView textView = (TextView)TransactionHistoryActivity.this.findCachedView(ViewIds.tvTitle);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tvTitle");
                    // Same image and texts as the empty SUCCESS path in invoiceObserver, so both
                    // routes look the same.
                    textView.setText("Data Tidak Ditemukan");
                    textView = (TextView)TransactionHistoryActivity.this.findCachedView(ViewIds.tvMessage);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tvMessage");
                    textView.setText("Tidak terdapat histori transaksi berdasarkan kriteria");
                    LinearLayout emptyView = (LinearLayout)TransactionHistoryActivity.this.findCachedView(ViewIds.llEmptyView);
                    Intrinsics.checkExpressionValueIsNotNull(emptyView, "llEmptyView");
                    emptyView.setVisibility(View.VISIBLE);
                    RecyclerView listView = (RecyclerView)TransactionHistoryActivity.this.findCachedView(ViewIds.rvContent);
                    Intrinsics.checkExpressionValueIsNotNull(listView, "rvContent");
                    listView.setVisibility(View.GONE);
                } else {
                    LinearLayout emptyView = (LinearLayout)TransactionHistoryActivity.this.findCachedView(ViewIds.llEmptyView);
                    Intrinsics.checkExpressionValueIsNotNull(emptyView, "llEmptyView");
                    emptyView.setVisibility(View.GONE);
                    RecyclerView listView = (RecyclerView)TransactionHistoryActivity.this.findCachedView(ViewIds.rvContent);
                    Intrinsics.checkExpressionValueIsNotNull(listView, "rvContent");
                    listView.setVisibility(View.VISIBLE);
                    // setTransactions followed by notifyDataSetChanged rebinds every row; a null
                    // list cannot reach here because null takes the empty branch.
                    TransactionAdapter historyAdapter = TransactionHistoryActivity.getHistoryAdapter(TransactionHistoryActivity.this);
                    historyAdapter.setTransactions(invoices);
                    historyAdapter.notifyDataSetChanged();
                }

            }
        });
        ((TextView)this.findCachedView(ViewIds.tvMainVoucherInfo)).setOnClickListener(new View.OnClickListener() {
            // Both info links open a MessageBottomSheet without an icon, titled and worded for the
            // voucher type next to them.
            @Override
            public final void onClick(View it) {
                String title = "Poin Utama";
                String message = "Poin utama, Poin yang bisa dipakai untuk pembelian semua kuliah dan event tanpa terkecuali.";
                MessageBottomSheet sheet = MessageBottomSheet.factory.newInstanceNoIcon(title, message);
                // A null tag is passed here as well, since the sheet has not been added yet.
                String tag = sheet.getTag();
                sheet.show(TransactionHistoryActivity.this.getSupportFragmentManager(), tag);
            }
        });
        ((TextView)this.findCachedView(ViewIds.tvExtraVoucherInfo)).setOnClickListener(new View.OnClickListener() {
            // Same pattern as the main voucher info, with the extra voucher's text.
            @Override
            public final void onClick(View it) {
                String title = "Poin Extra";
                String message = "Poin ekstra hanya bisa dipakai untuk beli kuliah di kategori Welcome To The Future dan memiliki batas waktu serta hanya dapat dimiliki oleh Akademia yang aktivasi di Examplepay.";
                MessageBottomSheet sheet = MessageBottomSheet.factory.newInstanceNoIcon(title, message);
                String tag = sheet.getTag();
                sheet.show(TransactionHistoryActivity.this.getSupportFragmentManager(), tag);
            }
        });
        ((TextView)this.findCachedView(ViewIds.tvTopUp)).setOnClickListener(new View.OnClickListener() {
            // Top-up hands this activity and a fixed package name to NetworkUtil.openApp.
            @Override
            public final void onClick(View it) {
                NetworkUtil.openApp(TransactionHistoryActivity.this, "id.co.paytren.user");
            }
        });
    }

    /**
     * Returns the cached view for the id and looks it up with findViewById on a miss; views are
     * found only after setContentView, and a null result is stored but reads back as null, so it
     * is searched again next time.
     */
    public View findCachedView(int viewId) {
        if(this.cachedViews == null) {
            this.cachedViews = new HashMap<>();
        }

        View view = this.cachedViews.get(viewId);
        if(view == null) {
            View foundView = this.findViewById(viewId);
            this.cachedViews.put(viewId, foundView);
            return foundView;
        } else {
            return view;
        }
    }

    /**
     * Field initializers for the observers run before this body, so both observers exist and the
     * click listener is set before onCreate.
     */
    public TransactionHistoryActivity() {
        this.invoiceClickListener = InvoiceClickStub.INSTANCE;
    }

    /**
     * Static accessors let the anonymous listeners reach private fields; the adapter and
     * view-model accessors throw UninitializedPropertyAccessException if onCreate has not yet
     * assigned those fields.
     */
    public static final Observer getProfileObserver(TransactionHistoryActivity activity) {
        return activity.profileObserver;
    }

    public static final TransactionAdapter getHistoryAdapter(TransactionHistoryActivity activity) {
        TransactionAdapter adapter = activity.transactionHistoryAdapter;
        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("transactionHistoryAdapter");
            throw null;
        }

        return adapter;
    }

    /**
     * Used by the observers, which run only after onCreate has assigned the view model, so the
     * throw is reached only if one is invoked earlier.
     */
    public static final TransactionViewModel getViewModel(TransactionHistoryActivity activity) {
        TransactionViewModel viewModel = activity.transactionHistoryViewModel;
        if(viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("transactionHistoryViewModel");
            throw null;
        }

        return viewModel;
    }

    /**
     * Returns the same observer object on each call, which onRefresh re-attaches.
     */
    public static final Observer getInvoiceObserver(TransactionHistoryActivity activity) {
        return activity.invoiceObserver;
    }
}
