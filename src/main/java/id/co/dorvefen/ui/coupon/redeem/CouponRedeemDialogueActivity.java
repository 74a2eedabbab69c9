package id.co.dorvefen.ui.coupon.redeem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.Payment;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.ui.payment.status.PaymentStatusActivity;

/**
 * Dialog where the user types a coupon code to get the item of the "payment_item" extra; a
 * redeemed code opens PaymentStatusActivity the way a paid item does.
 */
public final class CouponRedeemDialogueActivity extends BaseNotificationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_redeem_dialogue);

        PaymentItem paymentItem = getIntent().getParcelableExtra("payment_item");
        ((TextView) findViewById(R.id.tvTitle)).setText(paymentItem.getName());

        CouponRedeemViewModel viewModel = ViewModelProviders.of(this).get(CouponRedeemViewModel.class);
        View progressBar = findViewById(R.id.pgBar);
        progressBar.setVisibility(View.GONE);
        TextInputLayout codeLayout = findViewById(R.id.tilCode);
        Button redeemButton = findViewById(R.id.btnRedeem);

        findViewById(R.id.btnCancel).setOnClickListener(v -> finish());
        redeemButton.setOnClickListener(v -> {
            String code = ((EditText) findViewById(R.id.tietCode)).getText().toString().trim();
            if (code.isEmpty()) {
                codeLayout.setError("Masukkan kode kupon");
                return;
            }
            codeLayout.setError(null);

            Payment payment = new Payment(paymentItem, Payment.COUPON, code);
            viewModel.redeem(payment).observe(this, wrapper -> {
                switch (wrapper.getStatus()) {
                    case LOADING:
                        progressBar.setVisibility(View.VISIBLE);
                        redeemButton.setEnabled(false);
                        break;
                    case SUCCESS:
                        progressBar.setVisibility(View.GONE);
                        Intent intent = new Intent(this, PaymentStatusActivity.class);
                        intent.putExtra("invoice", wrapper.getData().getPayload());
                        intent.putExtra("payment", payment);
                        startActivity(intent);
                        finish();
                        break;
                    case ERROR:
                        progressBar.setVisibility(View.GONE);
                        redeemButton.setEnabled(true);
                        codeLayout.setError(wrapper.getException().getMessage());
                        break;
                }
            });
        });
    }
}
