package id.co.dorvefen.ui.coupon.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import id.co.dorvefen.R;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.Coupon;
import id.co.dorvefen.ui.coupon.detail.CouponDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons; tapping one opens CouponDetailActivity with it as the "coupon" extra.
 */
public final class MyCouponActivity extends BaseNotificationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Kupon Saya");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View progressBar = findViewById(R.id.pgBar);
        TextView messageView = findViewById(R.id.tvMessage);
        CouponAdapter adapter = new CouponAdapter(new ArrayList<>());
        GridView couponGrid = findViewById(R.id.gvCoupon);
        couponGrid.setAdapter(adapter);
        couponGrid.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, CouponDetailActivity.class);
            intent.putExtra("coupon", adapter.getItem(position));
            startActivity(intent);
        });

        ViewModelProviders.of(this).get(MyCouponViewModel.class).getMyCoupons().observe(this, wrapper -> {
            switch (wrapper.getStatus()) {
                case LOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.GONE);
                    break;
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    List<Coupon> coupons = wrapper.getData().getPayload();
                    adapter.setCoupons(coupons);
                    if (coupons.isEmpty()) {
                        messageView.setText("Kamu belum memiliki kupon");
                        messageView.setVisibility(View.VISIBLE);
                    }
                    break;
                case ERROR:
                    progressBar.setVisibility(View.GONE);
                    messageView.setText(wrapper.getException().getMessage());
                    messageView.setVisibility(View.VISIBLE);
                    break;
            }
        });
    }
}
