/*
 * Shows a transaction count in a bottom sheet. The count comes from the activity-scoped
 * IsmViewModel for the month and year that view model captured when it was created. After
 * onCreateView inflates the layout, onViewCreated observes the count LiveData and switches the
 * error icon, progress bar, count, info and message views according to each DataWrapper status.
 * All view lookups go through getCachedView, which fills a per-fragment map lazily from getView().
 * onDestroyView empties that map so a later view hierarchy never gets views from an earlier one.
 */
package id.co.dorvefen.ui.ism;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.IsmTransactionCountResponse;

import java.util.HashMap;

public final class IsmTransactionSheet extends BottomSheetDialogFragment {

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        FragmentActivity activity = getActivity();
        // The view model is scoped to the activity, so a detached fragment has no owner; throw
        // null raises a NullPointerException here.
        if (activity == null) {
            throw null;
        }

        // Scoping to the activity means every user of IsmViewModel in that activity shares one
        // instance, with one token, month and year.
        IsmViewModel viewModel = ViewModelProviders.of(activity)
                .get(IsmViewModel.class);
        Observer<DataWrapper<IsmTransactionCountResponse>> observer;
        observer = new Observer<DataWrapper<IsmTransactionCountResponse>>() {
            @Override
            public void onChanged(DataWrapper<IsmTransactionCountResponse> dataWrapper) {
                // A null wrapper or a null status matches no case, so the views keep whatever
                // state they already had.
                DataWrapper.Status status = dataWrapper != null?dataWrapper.getStatus():null;
                if (status != null) switch (status) {
                    case LOADING:
                        ImageView ivError = (ImageView) getCachedView(ViewIds.ivError);
                        ivError.setVisibility(View.GONE);
                        ProgressBar progressBar = (ProgressBar) getCachedView(ViewIds.progressBar);
                        progressBar.setVisibility(View.VISIBLE);
                        TextView tvCount = (TextView) getCachedView(ViewIds.tvCount);
                        // INVISIBLE keeps the count's space in the layout while the spinner shows,
                        // whereas the info text is removed entirely.
                        tvCount.setVisibility(View.INVISIBLE);
                        TextView tvInfo = (TextView) getCachedView(ViewIds.tvInfo);
                        tvInfo.setVisibility(View.GONE);

                        break;
                    case SUCCESS:
                        ImageView ivError2 = (ImageView) getCachedView(ViewIds.ivError);
                        ivError2.setVisibility(View.GONE);
                        ProgressBar progressBar2 = (ProgressBar) getCachedView(ViewIds.progressBar);
                        progressBar2.setVisibility(View.GONE);
                        TextView tvCount2 = (TextView) getCachedView(ViewIds.tvCount);
                        tvCount2.setVisibility(View.VISIBLE);
                        TextView tvInfo2 = (TextView) getCachedView(ViewIds.tvInfo);
                        tvInfo2.setVisibility(View.VISIBLE);

                        // For SUCCESS this relies on getData() and getPayload() both being
                        // non-null, or it throws a NullPointerException.
                        int count = dataWrapper.getData().getPayload().getTransactionCount();
                        TextView tvCount3 = (TextView) getCachedView(ViewIds.tvCount);
                        tvCount3.setText(String.valueOf(count));
                        // Five is the threshold: a count of 4 is drawn red and a count of 5 or
                        // more is drawn green.
                        if (count >= 5)
                            ((TextView) getCachedView(ViewIds.tvCount)).setTextColor(Color.GREEN);
                        else ((TextView) getCachedView(ViewIds.tvCount)).setTextColor(Color.RED);
                        break;
                    case ERROR:
                        ImageView ivError3 = (ImageView) IsmTransactionSheet.this.getCachedView(ViewIds.ivError);
                        ivError3.setVisibility(View.VISIBLE);
                        ProgressBar progressBar3 = (ProgressBar) IsmTransactionSheet.this.getCachedView(ViewIds.progressBar);
                        progressBar3.setVisibility(View.GONE);
                        // Only the ERROR case touches the bottom-sheet message view.
                        TextView tvTransactionMsg = (TextView) IsmTransactionSheet.this.getCachedView(ViewIds.tvBottomSheetMessage);
                        tvTransactionMsg.setVisibility(View.VISIBLE);
                        tvTransactionMsg = (TextView) IsmTransactionSheet.this.getCachedView(ViewIds.tvBottomSheetMessage);
                        // With no exception the inner expression is null, and String.valueOf turns
                        // that null into the four-character text "null".
                        tvTransactionMsg.setText(String.valueOf(dataWrapper.getException() != null?dataWrapper.getException().getMessage():null));
                        TextView tvCount4 = (TextView) IsmTransactionSheet.this.getCachedView(ViewIds.tvCount);
                        tvCount4.setVisibility(View.GONE);
                        TextView tvInfo3 = (TextView) IsmTransactionSheet.this.getCachedView(ViewIds.tvInfo);
                        tvInfo3.setVisibility(View.GONE);

                        break;
                }
            }
        };
        LiveData<DataWrapper<IsmTransactionCountResponse>> transactionCountData
                = viewModel.getTransactionCount();
        // If the view model returns no LiveData, nothing is observed and the layout stays as
        // inflated.
        if (transactionCountData != null) {
            // The observation is bound to the fragment's own lifecycle, and updates stop once it
            // is destroyed.
            transactionCountData.observe(this, observer);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache holds views of the hierarchy that was just destroyed, so it has to be emptied
        // before a new view is created.
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        return layoutInflater.inflate(R.layout.bottomsheet_transaction_ism, container, false);
    }

    /**
     * Keys are view ids. On a miss the view is searched from getView() and stored. Before a view
     * exists, or after it is gone, this returns null. A null result from findViewById is stored,
     * but it still counts as a miss, so the next call searches again.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cachedView = (View) viewCache.get(id);
        if (cachedView == null) {
            View view = getView();
            if (view != null) {
                cachedView = view.findViewById(id);
                viewCache.put(id, cachedView);
            } else {
                return null;
            }
        }
        return cachedView;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Created on first lookup and cleared, but never dropped, in onDestroyView.
     */
    private HashMap viewCache;
}
