package id.co.dorvefen.ui.coupon.my;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import id.co.dorvefen.R;
import id.co.dorvefen.model.Coupon;

import java.util.List;

/**
 * Grid cells of the user's coupons: course image and title, code and the uses left.
 */
public final class CouponAdapter extends BaseAdapter {
    private List<Coupon> coupons;

    public CouponAdapter(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Coupon getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        Coupon coupon = getItem(position);
        Glide.with(parent.getContext()).load(coupon.getCourseImage()).into((ImageView) view.findViewById(R.id.ivCoupon));
        ((TextView) view.findViewById(R.id.tvCourseName)).setText(coupon.getCourseTitle());
        ((TextView) view.findViewById(R.id.tvCouponCode)).setText(coupon.getCode());
        ((TextView) view.findViewById(R.id.tvCouponLeft)).setText("" + (coupon.getQuota() - coupon.getUsedCount()));
        return view;
    }
}
