/*
 * Inflates the mission layout as a bottom sheet and empties its view cache when the view is
 * destroyed.
 */
package id.co.dorvefen.ui.ism;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.co.dorvefen.R;

import java.util.HashMap;

public final class MissionBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.bottomsheet_mission_ism, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super keeps no views from the destroyed tree.
        this.clearViewCache();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }
}
