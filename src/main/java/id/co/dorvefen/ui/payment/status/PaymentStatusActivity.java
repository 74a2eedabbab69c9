/*
 * Shows the outcome of a payment and steers the user on from it. onCreate reads the invoice,
 * payment and message extras, then builds a presenter that at once calls back showSuccess or
 * showFailure. Each of those swaps the matching fragment into the content frame. Success also
 * blocks the back key and logs a purchase event, so the user leaves through the continue button,
 * whose label and action depend on the paid item's type.
 */
package id.co.dorvefen.ui.payment.status;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;

import id.co.dorvefen.R;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.Invoice;
import id.co.dorvefen.model.Payment;
import id.co.dorvefen.ui.main.MainActivity;

import java.math.BigDecimal;
import java.util.Currency;

public class PaymentStatusActivity extends BaseNotificationActivity implements PaymentStatusView {

    private Toolbar toolbar;
    private Button continueButton;

    /**
     * Label of the continue button, also quoted in the dialog shown while back is blocked.
     */
    private String buttonLabel;
    /**
     * Set by showSuccess and cleared by showFailure; while it is true, back presses only show a
     * dialog.
     */
    private boolean blockBack;

    /**
     * Left empty, so the activity keeps no reference to its presenter.
     */
    @Override
    public void onData(PaymentStatusPresenter presenter) {

    }

    /**
     * Closes this task's activities with finishAffinity and reopens MainActivity with the redirect
     * extra set to 5.
     */
    private void redirectToCoupons() {
        finishAffinity();
        Intent intent = new Intent(PaymentStatusActivity.this, MainActivity.class);
        intent.putExtra("redirect", 5);
        startActivity(intent);
    }

    /**
     * Same as redirectToCoupons, but with the redirect extra set to 4.
     */
    private void redirectToTickets() {
        finishAffinity();
        Intent intent = new Intent(PaymentStatusActivity.this, MainActivity.class);
        intent.putExtra("redirect", 4);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (blockBack) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PaymentStatusActivity.this);
            builder.setTitle("Perhatian");
            builder.setMessage("Silakan klik " + buttonLabel);
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_status);

        toolbar = findViewById(R.id.toolbar);
        continueButton = findViewById(R.id.btnContinue);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Pembayaran");

        Invoice invoice = getIntent().getParcelableExtra("invoice");
        Payment payment = getIntent().getParcelableExtra("payment");
        String message = getIntent().getStringExtra("message");

        // This must follow the toolbar and button lookups, because the presenter's constructor
        // calls start, so showSuccess or showFailure run right here and use the action bar and
        // continue button.
        new PaymentStatusPresenterImpl(PaymentStatusActivity.this, invoice, payment, message);

        // set button label
        buttonLabel = "Tutup";
        // Without a payment the button keeps the label Tutup and only closes the screen.
        if (payment != null) {
            String itemType = payment.getPaymentItem().getItemType();
            // Switching on a String needs a non-null item type. "course" shares the default
            // branch, so an unknown type gets the course label.
            switch (itemType) {
                case "course":
                default: {
                    buttonLabel = "Lihat Kuliah Saya";
                }
                ;
                break;
                case "coupon": {
                    buttonLabel = "Lihat Kupon";
                }
                ;
                break;
                case "event": {
                    buttonLabel = "Lihat Tiket Saya";
                }
                ;
                break;
                case "learningPath": {
                    buttonLabel = "Lihat Program Belajar";
                }
                ;
                break;
            }
        }
        continueButton.setText(buttonLabel);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Course, learningPath and unknown types just finish, while coupon and event clear
                // the task and reopen MainActivity.
                if (payment == null) {
                    finish();
                } else {
                    String itemType = payment.getPaymentItem().getItemType();
                    switch (itemType) {
                        case "course":
                        default: {
                            finish();
                        }
                        ;
                        break;
                        case "coupon": {
                            redirectToCoupons();
                        }
                        ;
                        break;
                        case "event": {
                            redirectToTickets();
                        }
                        ;
                        break;
                        case "learningPath": {
                            finish();
                        }
                        ;
                        break;
                    }
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow goes through onBackPressed, so it obeys blockBack as well.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showFailure(String message) {
        // On failure the user may go back, so the home arrow is shown and the continue button
        // hidden.
        blockBack = false;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        continueButton.setVisibility(View.GONE);

        PaymentFailedFragment paymentFailedFragment = PaymentFailedFragment.newInstance(message);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContent, paymentFailedFragment);
        transaction.commit();
    }

    @Override
    public void showSuccess(Invoice invoice, Payment payment) {
        // On success back is blocked, which leaves the continue button as the way out.
        blockBack = true;

        PaymentSucceedFragment paymentSucceedFragment = PaymentSucceedFragment.newInstance(invoice, payment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContent, paymentSucceedFragment);
        transaction.commit();

        // report purchase analytics
        PurchaseEvent purchase = new PurchaseEvent();
        // The logged price is the invoice amount, tagged as Indonesian rupiah; the item name, type
        // and uuid come from the payment's item.
        purchase.putItemPrice(BigDecimal.valueOf(invoice.getAmount()));
        purchase.putCurrency(Currency.getInstance("IDR"));
        purchase.putItemName(payment.getPaymentItem().getName());
        purchase.putItemType(payment.getPaymentItem().getItemType());
        purchase.putItemId(payment.getPaymentItem().getUuid());
        purchase.putCustomAttribute("Payment Method", payment.getStringPaymentMethod());
        purchase.putSuccess(true);
        // Only course purchases carry the item description as the Instructor attribute.
        if (payment.getPaymentItem().getItemType().equals("course")) {
            purchase.putCustomAttribute("Instructor", payment.getPaymentItem().getDescription());
        }

        Answers.getInstance().logPurchase(purchase);
    }
}
