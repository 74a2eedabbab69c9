package id.co.dorvefen.ui.coupon.my;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.CouponListResponse;
import id.co.dorvefen.repository.ProfileRepository;
import id.co.dorvefen.util.PreferenceManager;

/**
 * Exposes the user's coupons through the profile repository.
 */
public final class MyCouponViewModel extends ViewModel {
    private final ProfileRepository repository = new ProfileRepository();
    private final String authHeader = "Bearer " + PreferenceManager.getInstance().getToken();

    public final MutableLiveData<DataWrapper<CouponListResponse>> getMyCoupons() {
        return this.repository.getMyCoupons(this.authHeader);
    }
}
