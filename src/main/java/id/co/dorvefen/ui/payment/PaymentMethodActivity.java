/*
 * Shows a payment screen for one item taken from the launching intent. It fills in the item's
 * price, total, rebate and score, asks PaymentViewModel for a checkout, and lists the returned
 * payment methods. checkoutObserver switches the screen between a shimmer placeholder, the method
 * list with the pay button, and an error panel as the checkout LiveData reports loading, success
 * or error. The adapter is given PaymentMethodSelectedCallback; when it calls back, a method is
 * accepted only if its amount covers price times quantity, and the accepted id goes into
 * selectedMethodId. The pay button needs that id, then starts PaymentCodeActivity for a result,
 * and an OK result closes this screen.
 */
package id.co.dorvefen.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.CheckoutResponse;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.Payment;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.model.PaymentMethod;
import id.co.dorvefen.ui.coupon.redeem.CouponRedeemDialogueActivity;
import id.co.dorvefen.util.DateFormatter;
import id.co.dorvefen.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PaymentMethodActivity extends BaseNotificationActivity {
   /**
    * -1 means no method is chosen. onCreate may preset it from the "method" extra, and the pay
    * button refuses to continue while it is still -1.
    */
   private int selectedMethodId = -1;
   /**
    * Row view currently drawn in the selected style, kept so the next accepted selection can
    * restore its unselected style first.
    */
   private View selectedView;
   /**
    * Comes from the "payment" extra in onCreate and is dereferenced without null checks by most
    * methods here, so the launching intent has to carry it.
    */
   public PaymentItem paymentItem;
   private PaymentMethodAdapter paymentMethodAdapter;
   private PaymentViewModel paymentViewModel;
   /**
    * Created on first use by findCachedView and maps view ids to the views found for them.
    */
   private HashMap<Integer, View> viewCache;

   /**
    * Drives visibility for every checkout result, both the first request in onCreate and each
    * pull-to-refresh, since both observe with this same instance.
    */
   private final Observer<DataWrapper<CheckoutResponse>> checkoutObserver = new Observer<DataWrapper<CheckoutResponse>>() {
      @Override
      public final void onChanged(DataWrapper<CheckoutResponse> wrapper) {
         DataWrapper.Status status = wrapper.getStatus();
         switch (status) {
            case LOADING: {
               // Loading hides the list, the pay button and the empty panel, so only the shimmer
               // placeholder shows while the request runs.
               RecyclerView recyclerView = (RecyclerView) PaymentMethodActivity.this.findCachedView(R.id.rvPaymentMethod);
               recyclerView.setVisibility(View.GONE);
               PaymentMethodActivity.this.setShimmerVisibility(View.VISIBLE);
               Button button = (Button) PaymentMethodActivity.this.findCachedView(R.id.btnPay);
               button.setVisibility(View.GONE);
               LinearLayout emptyView = (LinearLayout) PaymentMethodActivity.this.findCachedView(R.id.llEmptyView);
               emptyView.setVisibility(View.GONE);
               break;
            }
            case ERROR: {
               RecyclerView recyclerView = (RecyclerView) PaymentMethodActivity.this.findCachedView(R.id.rvPaymentMethod);
               recyclerView.setVisibility(View.GONE);
               SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) PaymentMethodActivity.this.findCachedView(R.id.srlPaymentMethod);
               // Stops the spinner a swipe may have started; the loading branch leaves it running.
               refreshLayout.setRefreshing(false);
               PaymentMethodActivity.this.setShimmerVisibility(View.GONE);
               Button button = (Button) PaymentMethodActivity.this.findCachedView(R.id.btnPay);
               button.setVisibility(View.GONE);
               LinearLayout emptyView = (LinearLayout) PaymentMethodActivity.this.findCachedView(R.id.llEmptyView);
               emptyView.setVisibility(View.VISIBLE);
               TextView messageView = (TextView) PaymentMethodActivity.this.findCachedView(R.id.tvMessage);
               Exception exception = wrapper.getException();
               // Shows the exception's message first. When offline, the block below replaces the
               // image, the title and this same message with no-connection text.
               messageView.setText(exception.getMessage());
               if (!NetworkUtil.isConnected()) {
                  ((ImageView) PaymentMethodActivity.this.findCachedView(R.id.ivNoData)).setImageResource(R.drawable.img_no_connection);
                  TextView titleView = (TextView) PaymentMethodActivity.this.findCachedView(R.id.tvTitle);
                  titleView.setText("Periksa Kembali Koneksi Internetmu");
                  TextView noConnectionMessageView = (TextView) PaymentMethodActivity.this.findCachedView(R.id.tvMessage);
                  noConnectionMessageView.setText("Coba cek lagi paket data atau wi-fi-nya deh, terus swipe ke bawah untuk memuat ulang");
               }
               break;
            }
            case SUCCESS: {
               RecyclerView recyclerView = (RecyclerView) PaymentMethodActivity.this.findCachedView(R.id.rvPaymentMethod);
               recyclerView.setVisibility(View.VISIBLE);
               SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) PaymentMethodActivity.this.findCachedView(R.id.srlPaymentMethod);
               refreshLayout.setRefreshing(false);
               PaymentMethodActivity.this.setShimmerVisibility(View.GONE);
               Button button = (Button) PaymentMethodActivity.this.findCachedView(R.id.btnPay);
               button.setVisibility(View.VISIBLE);
               LinearLayout emptyView = (LinearLayout) PaymentMethodActivity.this.findCachedView(R.id.llEmptyView);
               emptyView.setVisibility(View.GONE);
               CheckoutResponse data = wrapper.getData();
               // Replaces the adapter's list with the returned methods, then asks for a full
               // redraw because no per-row change is reported.
               PaymentMethodActivity.this.paymentMethodAdapter.setPaymentMethods(data.getPaymentMethod());
               PaymentMethodActivity.this.paymentMethodAdapter.notifyDataSetChanged();
               break;
            }
            default:
               break;
         }
      }
   };

   /**
    * Given to PaymentMethodAdapter in onCreate; the constructor sets it, so it exists before
    * onCreate runs.
    */
   private Function2<? super PaymentMethod, ? super View, Unit> onPaymentMethodSelected;

   static {
      new Companion(null);
   }

   public PaymentMethodActivity() {
      this.onPaymentMethodSelected = new PaymentMethodSelectedCallback();
   }

   /**
    * Runs when the adapter reports a chosen method and its row view. Only an accepted method
    * changes the selected row, the stored id and the rebate and score lines.
    */
   final class PaymentMethodSelectedCallback implements Function2<PaymentMethod, View, Unit> {
      @Override
      public Unit invoke(PaymentMethod paymentMethod, View view) {
         // A method whose amount is below price times quantity goes to the dialog below, and the
         // previous selection and id stay as they were.
         if (PaymentMethodActivity.this.hasSufficientBalance(paymentMethod)) {
            if (PaymentMethodActivity.this.selectedView != null) {
               // Null only until the first accepted selection.
               PaymentMethodActivity.this.applyUnselectedStyle(PaymentMethodActivity.this.selectedView);
            }

            PaymentMethodActivity.this.selectedView = view;
            PaymentMethodActivity.this.applySelectedStyle(PaymentMethodActivity.this.selectedView);
            PaymentMethodActivity.this.selectedMethodId = paymentMethod.getId();
            // Only payment method 20 shows cashback and score
            if (paymentMethod.getId() != Payment.DEPOSIT) {
               TextView rebateView = (TextView) PaymentMethodActivity.this.findCachedView(R.id.tvRebate);
               rebateView.setText("+" + DateFormatter.format(0));
               TextView scoreView = (TextView) PaymentMethodActivity.this.findCachedView(R.id.tvScore);
               scoreView.setText("+" + 0);
            } else {
               TextView rebateView = (TextView) PaymentMethodActivity.this.findCachedView(R.id.tvRebate);
               // Example: cashback 5000 and qty 2 give "+" followed by
               // DateFormatter.format(10000).
               rebateView.setText("+" + DateFormatter.format(PaymentMethodActivity.this.getPaymentItem().getCashBack() * PaymentMethodActivity.this.getPaymentItem().getQty()));
               TextView scoreView = (TextView) PaymentMethodActivity.this.findCachedView(R.id.tvScore);
               // Multiplication binds tighter than string concatenation, so the product is
               // appended: score 3 and qty 2 give "+6".
               scoreView.setText("+" + PaymentMethodActivity.this.getPaymentItem().getScore() * PaymentMethodActivity.this.getPaymentItem().getQty());
            }
         } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(PaymentMethodActivity.this);
            builder.setTitle("Perhatian");
            builder.setMessage("Saldo metode pembayaran tidak cukup, harap gunakan metode pembayaran lainnya");
            builder.show();
         }
         return Unit.INSTANCE;
      }
   }

   /**
    * Fills the summary from paymentItem alone, before any checkout data arrives. It needs the
    * layout set and paymentItem loaded.
    */
   private final void bindPaymentItem() {
      TextView redeemView = (TextView) findCachedView(R.id.tvRedeem);
      // Sets the paint flags to underline only, so the clickable redeem text is drawn underlined.
      redeemView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
      TextView itemNameView = (TextView) findCachedView(R.id.tvItemName);
      itemNameView.setText(this.paymentItem.getName());
      TextView priceView = (TextView) findCachedView(R.id.tvPrice);
      // Price and total both show price times quantity: price 25000 and qty 3 show 75000 in each.
      priceView.setText(DateFormatter.format(this.paymentItem.getPrice() * this.paymentItem.getQty()));
      TextView discountView = (TextView) findCachedView(R.id.tvDiscount);
      // The discount line always starts at zero here.
      discountView.setText("-" + DateFormatter.format(0));
      TextView totalView = (TextView) findCachedView(R.id.tvTotal);
      totalView.setText(DateFormatter.format(this.paymentItem.getPrice() * this.paymentItem.getQty()));
      TextView rebateView = (TextView) findCachedView(R.id.tvRebate);
      // These are the full-item figures. The selection callback later overwrites them, and they
      // drop to zero for any method other than Payment.DEPOSIT.
      rebateView.setText("+" + DateFormatter.format(this.paymentItem.getCashBack() * this.paymentItem.getQty()));
      TextView scoreView = (TextView) findCachedView(R.id.tvScore);
      scoreView.setText("+" + this.paymentItem.getScore() * this.paymentItem.getQty());
   }

   private final void setupToolbar() {
      // The toolbar has to be installed as the action bar first, or getSupportActionBar has
      // nothing to return.
      setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
      }
      ActionBar titleBar = getSupportActionBar();
      if (titleBar != null) {
         titleBar.setTitle("Pembayaran");
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
      // 1001 is the request code used when PaymentCodeActivity is started, so a completed
      // payment also closes this screen. Other results go to the base class.
      if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
         finish();
      } else {
         super.onActivityResult(requestCode, resultCode, intent);
      }
   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      setContentView(R.layout.activity_payment_method);
      setupToolbar();
      // ViewModelProviders.of(this) returns the same PaymentViewModel again when the activity is
      // recreated for a configuration change.
      this.paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);
      this.paymentItem = getIntent().getParcelableExtra("payment");
      // A method id passed in by the caller counts as selected for the pay button even though no
      // row is highlighted yet.
      this.selectedMethodId = getIntent().getIntExtra("method", -1);
      // Must follow the getParcelableExtra call above, since it reads paymentItem.
      bindPaymentItem();
      ((TextView) findCachedView(R.id.tvTopUp)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Hands a fixed package name to NetworkUtil.openApp.
            NetworkUtil.openApp(PaymentMethodActivity.this, "id.co.paytren.user");
         }
      });
      ((TextView) findCachedView(R.id.tvRedeem)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Started without a result code, so returning from the redeem screen changes nothing
            // here.
            Intent intent = new Intent(PaymentMethodActivity.this, CouponRedeemDialogueActivity.class);
            intent.putExtra("payment_item", PaymentMethodActivity.this.getPaymentItem());
            PaymentMethodActivity.this.startActivity(intent);
         }
      });
      // LiveData delivers to a lifecycle owner only once it is at least started, so the observer
      // runs after onCreate returns, by which time paymentMethodAdapter below exists.
      this.paymentViewModel.requestCheckout(this.paymentItem).observe(this, this.checkoutObserver);
      ((SwipeRefreshLayout) findCachedView(R.id.srlPaymentMethod)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public final void onRefresh() {
            // Each swipe calls requestCheckout again and attaches the same observer to whatever
            // LiveData it returns.
            PaymentMethodActivity.this.paymentViewModel.requestCheckout(PaymentMethodActivity.this.getPaymentItem())
                    .observe(PaymentMethodActivity.this, PaymentMethodActivity.this.checkoutObserver);
         }
      });
      RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rvPaymentMethod);
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      // Starts with an empty list; the success branch of checkoutObserver fills it.
      this.paymentMethodAdapter = new PaymentMethodAdapter(this.paymentItem, new ArrayList<PaymentMethod>(0), this.onPaymentMethodSelected);
      RecyclerView adapterView = (RecyclerView) findCachedView(R.id.rvPaymentMethod);
      adapterView.setAdapter(this.paymentMethodAdapter);
      ((Button) findCachedView(R.id.btnPay)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // The pay button checks only the stored id, not whether a row is highlighted.
            if (PaymentMethodActivity.this.selectedMethodId != -1) {
               Intent intent = new Intent(PaymentMethodActivity.this, PaymentCodeActivity.class);
               intent.putExtra("payment_item", PaymentMethodActivity.this.getPaymentItem());
               intent.putExtra("payment_method", PaymentMethodActivity.this.selectedMethodId);
               // 1001 matches the check in onActivityResult, which closes this screen when the
               // payment activity returns OK.
               PaymentMethodActivity.this.startActivityForResult(intent, 1001);
            } else {
               AlertDialog.Builder builder = new AlertDialog.Builder(PaymentMethodActivity.this);
               builder.setTitle("Perhatian");
               builder.setMessage("Mohon pilih metode pembayaran yang tersedia terlebih dahulu");
               builder.show();
            }
         }
      });
      // Coupons and events cannot be paid with a redeemed coupon
      if (!"coupon".equals(this.paymentItem.getItemType())) {
         // Example: type "event" or "coupon" falls through and hides the redeem row, while any
         // other type returns here and keeps it visible.
         if (!"event".equals(this.paymentItem.getItemType())) {
            return;
         }
      }
      LinearLayout redeemLayout = (LinearLayout) findCachedView(R.id.llRedeem);
      redeemLayout.setVisibility(View.GONE);
   }

   public final PaymentItem getPaymentItem() {
      return this.paymentItem;
   }

   private final void setShimmerVisibility(int visibility) {
      // Shimmer placeholder shown only during loading.
      ShimmerFrameLayout shimmer = (ShimmerFrameLayout) findCachedView(R.id.shimmerPaymentMethod);
      shimmer.setVisibility(visibility);
   }

   /**
    * Restores a row's default text colour, outline and empty radio icon; it needs a row view that
    * contains these child ids.
    */
   private final void applyUnselectedStyle(View view) {
      ((TextView) view.findViewById(R.id.tvPaymentMethod)).setTextColor(Color.parseColor("#4a4a4a"));
      ((ConstraintLayout) view.findViewById(R.id.clPayment)).setBackgroundResource(R.drawable.outline_round);
      ((ImageView) view.findViewById(R.id.icChecklist)).setImageResource(R.drawable.ic_radio_button_unchecked);
   }

   /**
    * Marks a row as chosen with green text, a green outline and a check icon.
    */
   private final void applySelectedStyle(View view) {
      ((TextView) view.findViewById(R.id.tvPaymentMethod)).setTextColor(Color.parseColor("#27ae60"));
      ((ConstraintLayout) view.findViewById(R.id.clPayment)).setBackgroundResource(R.drawable.outline_round_green);
      ((ImageView) view.findViewById(R.id.icChecklist)).setImageResource(R.drawable.ic_check_circle);
   }

   private final boolean hasSufficientBalance(PaymentMethod method) {
      // Equal amounts pass: price 25000, qty 2 and an amount of 50000 return true, and an amount
      // of 49999 returns false.
      return this.paymentItem.getPrice() * this.paymentItem.getQty() <= method.getAmount();
   }

   // Looks up a view once and keeps it for later calls
   public View findCachedView(int viewId) {
      // The map is created lazily, so lookups work whenever they happen first.
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }
      View view = this.viewCache.get(viewId);
      // A missing view is stored as null, and since get then returns null, later calls look it up
      // again instead of reusing it.
      if (view == null) {
         view = findViewById(viewId);
         this.viewCache.put(viewId, view);
      }
      return view;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
