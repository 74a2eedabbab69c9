/*
 * Bottom sheet that lets the user pick one payment method to filter the transaction list. It takes
 * the TransactionViewModel scoped to the host activity, so it shares the filter state and the
 * invoice list with other users of that activity's model. When the view is created, it checks the
 * radio button matching the current filter. It then listens for a new choice, passes that method
 * code to the model and dismisses itself. Views are found through an id-to-view cache, which is
 * emptied when the view is destroyed.
 */
package id.co.dorvefen.ui.transaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.HashMap;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.model.Payment;

public final class TransactionFilterSheet extends BottomSheetDialogFragment {
    /**
     * Maps a view id to the view found in the current view hierarchy. It is valid only until
     * onDestroyView clears it.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottomsheet_transaction_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        // Without an attached activity there is no shared model to read or update, so setup stops
        // here.
        if (activity == null) {
            throw new NullPointerException();
        }
        // Scoping to the activity gives the same model instance that the hosting screen uses,
        // which is how a choice made here reaches its list.
        final TransactionViewModel viewModel = ViewModelProviders.of(activity).get(TransactionViewModel.class);

        Integer filterMethod = viewModel.getFilterMethod().getValue();
        // The saved choice is checked before the listener is attached, so restoring it neither
        // refilters nor dismisses the sheet. A null value or an unknown code leaves no button
        // checked.
        if (filterMethod != null) {
            switch (filterMethod) {
                case -1:
                    ((RadioGroup) findCachedViewById(ViewIds.rgFilter)).check(R.id.rbAll);
                    break;
                case Payment.DEPOSIT:
                    ((RadioGroup) findCachedViewById(ViewIds.rgFilter)).check(R.id.rbDeposit);
                    break;
                case Payment.VOUCHER_MAIN:
                    ((RadioGroup) findCachedViewById(ViewIds.rgFilter)).check(R.id.rbMainVoucher);
                    break;
                case Payment.VOUCHER:
                    ((RadioGroup) findCachedViewById(ViewIds.rgFilter)).check(R.id.rbExtraVoucher);
                    break;
                case Payment.COUPON:
                    ((RadioGroup) findCachedViewById(ViewIds.rgFilter)).check(R.id.rbRedeemCoupon);
                    break;
                case Payment.PUT:
                    ((RadioGroup) findCachedViewById(ViewIds.rgFilter)).check(R.id.rbPUT);
                    break;
                default:
                    break;
            }
        }

        ((RadioGroup) findCachedViewById(ViewIds.rgFilter)).setOnCheckedChangeListener((group, checkedId) -> {
            // Each radio id maps to the same method code used above; the two switches must stay in
            // step, e.g. rbDeposit is Payment.DEPOSIT both ways.
            switch (checkedId) {
                case R.id.rbAll:
                    viewModel.filterByMethod(-1);
                    break;
                case R.id.rbDeposit:
                    viewModel.filterByMethod(Payment.DEPOSIT);
                    break;
                case R.id.rbMainVoucher:
                    viewModel.filterByMethod(Payment.VOUCHER_MAIN);
                    break;
                case R.id.rbExtraVoucher:
                    viewModel.filterByMethod(Payment.VOUCHER);
                    break;
                case R.id.rbRedeemCoupon:
                    viewModel.filterByMethod(Payment.COUPON);
                    break;
                case R.id.rbPUT:
                    viewModel.filterByMethod(Payment.PUT);
                    break;
                default:
                    break;
            }
            // Dismisses the sheet for any checked id, including ids that fall to the default
            // branch without changing the filter.
            dismiss();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy. Clearing them makes a recreated view
        // look its views up afresh instead of using stale ones.
        clearFindViewByIdCache();
    }

    // Looks a view up once and keeps it for later calls.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null from get covers both a missing entry and a stored null, so an id that was not
        // found earlier is looked up again on each call.
        if (view == null) {
            View root = getView();
            // Before onCreateView or after the view is destroyed, there is no root, and null is
            // returned without caching anything.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearFindViewByIdCache() {
        HashMap<Integer, View> viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
