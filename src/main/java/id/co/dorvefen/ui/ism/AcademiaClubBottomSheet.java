/*
 * Shows a bottom sheet with three academia club months, each an icon and a label, fed by the club
 * history LiveData of the IsmViewModel that the host activity owns. Each update moves the sheet
 * into one of three states: an error message, a loading spinner, or the three filled rows with a
 * divider. All views are reached through findCachedView, which looks each one up once and keeps it
 * until onDestroyView clears the cache. findCachedView returns null while the fragment has no
 * view, so the observer and the button listener are only set up in onViewCreated. The button opens
 * AcademiaClubActivity.
 */
package id.co.dorvefen.ui.ism;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.AcademiaClubHistoryResponse;
import id.co.dorvefen.model.AcademiaClubStatus;
import id.co.dorvefen.ui.academia_club.highlights.AcademiaClubActivity;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;

public final class AcademiaClubBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    /**
     * Maps a view id to the view found for it. findCachedView creates it on first use, and
     * clearViewCache empties it but keeps the map.
     */
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.bottomsheet_ba_ism, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        IsmViewModel viewModel;
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity, so without an activity this fails at once
        // instead of observing anything.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }

        LiveData clubHistory;
        // Going through the activity gives this sheet the same IsmViewModel instance as the
        // activity and its other fragments, so history they load shows up here.
        viewModel = (IsmViewModel) ViewModelProviders.of(activity).get(IsmViewModel.class);
        clubHistory = viewModel.getClubHistory();
        // With no LiveData the rows keep their layout state, but the button below is still wired.
        if (clubHistory != null) {
            // With the fragment as lifecycle owner, updates arrive only while it is started and
            // stop when it is destroyed.
            clubHistory.observe(this, new Observer<DataWrapper<AcademiaClubHistoryResponse>>() {
                @Override
                public final void onChanged(DataWrapper<AcademiaClubHistoryResponse> dataWrapper) {
                    // The two lists pair the icon and label of the same row at the same index, so
                    // the success loop can drive both with one i.
                    ArrayList ivBa = CollectionsKt.arrayListOf(new ImageView[]{(ImageView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.ivBA1), (ImageView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.ivBA2), (ImageView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.ivBA3)});
                    ArrayList tvBa = CollectionsKt.arrayListOf(new TextView[]{(TextView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.tvBA1), (TextView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.tvBA2), (TextView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.tvBA3)});
                    // A null wrapper leaves status null, and the whole update is ignored.
                    DataWrapper.Status status = null;
                    if (dataWrapper != null) {
                        status = dataWrapper.getStatus();
                    }

                    if (status != null) {
                        switch (status) {
                            case ERROR:
                                ImageView ivError = (ImageView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.ivError);
                                ivError.setVisibility(View.VISIBLE);
                                ProgressBar progressBar = (ProgressBar) AcademiaClubBottomSheet.this.findCachedView(ViewIds.progressBar);
                                progressBar.setVisibility(View.GONE);
                                // All three rows are hidden here, so none is left beside the error.
                                ImageView ivBA1 = (ImageView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.ivBA1);
                                ivBA1.setVisibility(View.GONE);
                                TextView tvBA1 = (TextView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.tvBA1);
                                tvBA1.setVisibility(View.GONE);
                                AcademiaClubBottomSheet.this.findCachedView(ViewIds.ivBA2).setVisibility(View.GONE);
                                TextView tvBA2 = (TextView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.tvBA2);
                                tvBA2.setVisibility(View.GONE);
                                ImageView ivBA3 = (ImageView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.ivBA3);
                                ivBA3.setVisibility(View.GONE);
                                TextView tvBA3 = (TextView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.tvBA3);
                                tvBA3.setVisibility(View.GONE);
                                View vLine = AcademiaClubBottomSheet.this.findCachedView(ViewIds.vLine);
                                vLine.setVisibility(View.GONE);
                                TextView tvInfo = (TextView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.tvInfo);
                                // The wrapper's exception supplies the text shown in tvInfo.
                                Exception exception = dataWrapper.getException();
                                tvInfo.setText(String.valueOf(exception != null ? exception.getMessage() : null));
                                break;
                            // Loading shows only the spinner: the error icon, all three rows and
                            // the divider are hidden, so a reload after an error or a success
                            // starts from a blank sheet.
                            case LOADING:
                                ivError = (ImageView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.ivError);
                                ivError.setVisibility(View.GONE);
                                progressBar = (ProgressBar) AcademiaClubBottomSheet.this.findCachedView(ViewIds.progressBar);
                                progressBar.setVisibility(View.VISIBLE);
                                ivBA1 = (ImageView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.ivBA1);
                                ivBA1.setVisibility(View.GONE);
                                tvBA1 = (TextView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.tvBA1);
                                tvBA1.setVisibility(View.GONE);
                                ImageView ivBA2 = (ImageView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.ivBA2);
                                ivBA2.setVisibility(View.GONE);
                                tvBA2 = (TextView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.tvBA2);
                                tvBA2.setVisibility(View.GONE);
                                ivBA3 = (ImageView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.ivBA3);
                                ivBA3.setVisibility(View.GONE);
                                tvBA3 = (TextView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.tvBA3);
                                tvBA3.setVisibility(View.GONE);
                                vLine = AcademiaClubBottomSheet.this.findCachedView(ViewIds.vLine);
                                vLine.setVisibility(View.GONE);
                                break;
                            // Success hides the spinner and the error icon and shows the divider
                            // before the loop reveals each row.
                            case SUCCESS:
                                ivError = (ImageView) AcademiaClubBottomSheet.this.findCachedView(ViewIds.ivError);
                                ivError.setVisibility(View.GONE);
                                progressBar = (ProgressBar) AcademiaClubBottomSheet.this.findCachedView(ViewIds.progressBar);
                                progressBar.setVisibility(View.GONE);
                                vLine = AcademiaClubBottomSheet.this.findCachedView(ViewIds.vLine);
                                vLine.setVisibility(View.VISIBLE);
                                int i = 0;

                                // Fills exactly rows 0 to 2, so the payload list must hold at
                                // least three entries; with two, get(2) throws
                                // IndexOutOfBoundsException. Row i shows payload entry i, so the
                                // payload order sets the row order.
                                for (int lastIndex = 2; i <= lastIndex; ++i) {
                                    Object item = ivBa.get(i);
                                    ((ImageView) item).setVisibility(View.VISIBLE);
                                    item = tvBa.get(i);
                                    ((TextView) item).setVisibility(View.VISIBLE);
                                    item = tvBa.get(i);
                                    TextView textView = (TextView) item;
                                    // A SUCCESS update must carry data. A null here throws
                                    // NullPointerException after the first icon and label have
                                    // already been made visible.
                                    Object data = dataWrapper.getData();
                                    if (data == null) {
                                        throw new NullPointerException();
                                    }

                                    // The label takes the month name of the entry at the same
                                    // index.
                                    textView.setText(((AcademiaClubStatus) ((AcademiaClubHistoryResponse) data).getPayload().get(i)).getMonthName());
                                    // Only passed months get the success drawable. Nothing here
                                    // sets the icon back, so other months keep whatever image
                                    // their view currently has.
                                    if (((AcademiaClubStatus) dataWrapper.getData().getPayload().get(i)).isPassed()) {
                                        ImageView imageView = (ImageView) ivBa.get(i);
                                        imageView.setImageResource(R.drawable.ic_ba_sukses);
                                    }
                                }
                                break;
                            // Any other status leaves every view as it is.
                            default:
                                break;
                        }
                    }

                }
            });
        }

        ((Button) this.findCachedView(ViewIds.btnAcademiaClub)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(AcademiaClubBottomSheet.this.getActivity(), AcademiaClubActivity.class);
                AcademiaClubBottomSheet.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the view tree just destroyed. Clearing the cache makes a
        // later view tree look up its own views instead of getting the old ones.
        this.clearViewCache();
    }

    // Looks a view up in the fragment's root view once and caches it by id
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // Ids are autoboxed to Integer keys.
        View view = (View) this.viewCache.get(id);
        // A miss re-runs findViewById, and so does an id cached with a null result, because get
        // returns null for it too.
        if (view == null) {
            View root = this.getView();
            // Before onCreateView has returned, or after the view is destroyed, there is no root,
            // so nothing is found and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache() {
        // Only clears the entries; the same map is refilled by later lookups.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
