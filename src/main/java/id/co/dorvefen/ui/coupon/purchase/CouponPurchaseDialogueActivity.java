package id.co.dorvefen.ui.coupon.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import id.co.dorvefen.R;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.ui.payment.PaymentMethodActivity;
import id.co.dorvefen.util.DateFormatter;

/**
 * Dialog to buy coupons for the course of the "payment_item" extra: the chosen quantity becomes a
 * coupon item that is paid on PaymentMethodActivity.
 */
public final class CouponPurchaseDialogueActivity extends BaseNotificationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_purchase_dialogue);

        PaymentItem course = getIntent().getParcelableExtra("payment_item");
        ((TextView) findViewById(R.id.tvTitle)).setText(course.getName());
        ((TextView) findViewById(R.id.tvPrice)).setText(DateFormatter.format(course.getPrice()));

        findViewById(R.id.btnCancel).setOnClickListener(v -> finish());
        findViewById(R.id.btnPurchase).setOnClickListener(v -> {
            EditText quantityView = findViewById(R.id.etCouponQuantity);
            String quantity = quantityView.getText().toString();
            if (quantity.isEmpty() || Integer.parseInt(quantity) < 1) {
                quantityView.setError("Masukkan jumlah kupon");
                return;
            }

            PaymentItem coupon = new PaymentItem(PaymentItem.getTypeCoupon(), course.getUuid(), "",
                    Integer.parseInt(quantity), course.getPrice(), course.getName(), course.getDescription(),
                    course.getPutPrice(), course.getScore(), course.getCashBack());
            Intent intent = new Intent(this, PaymentMethodActivity.class);
            intent.putExtra("payment", coupon);
            startActivity(intent);
            finish();
        });
    }
}
