/*
 * Shows a full-screen dialog with four sort choices: price or pac_point, each ascending or
 * descending. It pre-checks the radio button that matches the "sort_by" and "sort_dir" arguments
 * set by Companion.newInstance. When the user picks a choice, it reports it through
 * SortListener.onSortChanged and then closes. Views are found through findCachedView, which keeps
 * each lookup in viewCache until onDestroyView clears it. Callers are expected to create the
 * dialog with newInstance, call setListener, then call showSortDialog.
 */
package id.co.dorvefen.coursefilter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CourseSortDialog extends DialogFragment {
    /**
     * Built through the marker constructor with null; callers reach newInstance through this
     * instance.
     */
    public static final CourseSortDialog.Companion Companion = new CourseSortDialog.Companion(null);
    /**
     * These four values are what the dialog sends to SortListener, and they are also compared with
     * the "sort_dir" and "sort_by" arguments. An argument with any other spelling pre-checks no
     * button.
     */
    private final String sortAscKey = "asc";
    private final String sortDescKey = "desc";
    private final String pacSortKey = "pac_point";
    private final String priceSortKey = "price";

    /**
     * Fragment tag passed to show by showSortDialog; it is assigned in the constructor.
     */
    private final String TAG;
    /**
     * Held only as a field on this instance, not in the fragment's arguments, so it is not rebuilt
     * along with them.
     */
    private CourseSortDialog.SortListener listener;
    /**
     * Maps a view id to the view found for it; created lazily by findCachedView and emptied in
     * onDestroyView.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Shared by the close button and the radio change handler.
     */
    public final void dismissDialog() {
        super.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = this.getActivity();
        // An empty layout filling its parent, given to the Dialog as its content.
        RelativeLayout view = new RelativeLayout(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

          // The context is required here; a null context goes to Intrinsics.throwNpe() before the Dialog is
          // built.
          Context context = this.getContext();
          if(context == null) {
             Intrinsics.throwNpe();
          }

          Dialog dialog = new Dialog(context);
          // Drops the dialog's title bar so only the content is shown.
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          dialog.setContentView(view);
          // The window is set up only when the dialog has one; the inner null checks repeat this
          // outer test.
          if(dialog.getWindow() != null) {
             Window window = dialog.getWindow();
             if(window == null) {
                Intrinsics.throwNpe();
             }

             // Replaces the window's default background with a transparent one.
             window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Window layoutWindow = dialog.getWindow();
                if(layoutWindow == null) {
                   Intrinsics.throwNpe();
                }

                // Makes the dialog window fill the screen in both width and height.
                layoutWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

          }

          // A touch outside the content cancels the dialog.
          dialog.setCanceledOnTouchOutside(true);
          return dialog;

    }

    public final CourseSortDialog.SortListener getListener() {
        return this.listener;
    }

    public final void setListener(CourseSortDialog.SortListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The inflated layout is not attached to container here; later lookups find its views
        // under getView().
        return inflater.inflate(R.layout.dialog_course_sort, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatImageButton)this.findCachedView(ViewIds.ivClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Closing this way never calls the listener.
                CourseSortDialog.this.dismissDialog();
            }
        });

        // Pre-selects the radio button matching the current sort field and direction
        sortSelection: {
            // This block runs before the change listener below is attached, so checking a button
            // here does not call onSortChanged or dismiss the dialog. Missing arguments reach
            // Intrinsics.throwNpe.
            Bundle arguments = this.getArguments();
            if(arguments == null) {
                Intrinsics.throwNpe();
            }

            // "price" with "asc" checks rbCheapest, and the break skips the remaining tests. On a
            // mismatch, the code moves on to the next test, which reads the arguments again.
            if(Intrinsics.areEqual(arguments.getString("sort_by"), this.priceSortKey)) {
                arguments = this.getArguments();
                if(arguments == null) {
                    Intrinsics.throwNpe();
                }

                if(Intrinsics.areEqual(arguments.getString("sort_dir"), this.sortAscKey)) {
                    ((RadioButton)this.findCachedView(ViewIds.rbCheapest)).setChecked(true);
                    break sortSelection;
                }
            }

            arguments = this.getArguments();
            if(arguments == null) {
                Intrinsics.throwNpe();
            }

            // "price" with "desc" checks rbValued.
            if(Intrinsics.areEqual(arguments.getString("sort_by"), this.priceSortKey)) {
                arguments = this.getArguments();
                if(arguments == null) {
                    Intrinsics.throwNpe();
                }

                if(Intrinsics.areEqual(arguments.getString("sort_dir"), this.sortDescKey)) {
                    ((RadioButton)this.findCachedView(ViewIds.rbValued)).setChecked(true);
                    break sortSelection;
                }
            }

            arguments = this.getArguments();
            if(arguments == null) {
                Intrinsics.throwNpe();
            }

            // "pac_point" with "asc" checks rbLowestPAC.
            if(Intrinsics.areEqual(arguments.getString("sort_by"), this.pacSortKey)) {
                arguments = this.getArguments();
                if(arguments == null) {
                    Intrinsics.throwNpe();
                }

                if(Intrinsics.areEqual(arguments.getString("sort_dir"), this.sortAscKey)) {
                    ((RadioButton)this.findCachedView(ViewIds.rbLowestPAC)).setChecked(true);
                    break sortSelection;
                }
            }

            arguments = this.getArguments();
            if(arguments == null) {
                Intrinsics.throwNpe();
            }

            // For example, "pac_point" with "desc" fails the three earlier tests and checks
            // rbHighestPAC. Any other pair, such as "price" with "none", leaves every button
            // unchecked.
            if(Intrinsics.areEqual(arguments.getString("sort_by"), this.pacSortKey)) {
                arguments = this.getArguments();
                if(arguments == null) {
                    Intrinsics.throwNpe();
                }

                if(Intrinsics.areEqual(arguments.getString("sort_dir"), this.sortDescKey)) {
                    ((RadioButton)this.findCachedView(ViewIds.rbHighestPAC)).setChecked(true);
                }
            }
        }

        ((RadioGroup)this.findCachedView(ViewIds.rgSort)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch needs a listener set through setListener; a null listener goes to
                // Intrinsics.throwNpe() before onSortChanged is called. The dialog closes even when the id
                // matches no known button.
                SortListener sortListener;
                RadioButton button;
                // checkedId is compared with each button's id in turn, and only the first match
                // reports.
                if(checkedId == ((RadioButton)CourseSortDialog.this.findCachedView(ViewIds.rbCheapest)).getId()) {
                    sortListener = CourseSortDialog.this.getListener();
                    if(sortListener == null) {
                        Intrinsics.throwNpe();
                    }

                    // The direction is passed first and the field second, here "asc" then "price".
                    sortListener.onSortChanged(CourseSortDialog.this.sortAscKey, CourseSortDialog.this.priceSortKey);
                } else {
                    // If the lookup returned null, this check fails and names rbValued.
                    button = (RadioButton)CourseSortDialog.this.findCachedView(ViewIds.rbValued);
                    Intrinsics.checkExpressionValueIsNotNull(button, "rbValued");
                    if(checkedId == button.getId()) {
                        sortListener = CourseSortDialog.this.getListener();
                        if(sortListener == null) {
                            Intrinsics.throwNpe();
                        }

                        // A choice of rbValued reports "desc" with "price".
                        sortListener.onSortChanged(CourseSortDialog.this.sortDescKey, CourseSortDialog.this.priceSortKey);
                    } else {
                        button = (RadioButton)CourseSortDialog.this.findCachedView(ViewIds.rbLowestPAC);
                        Intrinsics.checkExpressionValueIsNotNull(button, "rbLowestPAC");
                        if(checkedId == button.getId()) {
                            sortListener = CourseSortDialog.this.getListener();
                            if(sortListener == null) {
                                Intrinsics.throwNpe();
                            }

                            // A choice of rbLowestPAC reports "asc" with "pac_point".
                            sortListener.onSortChanged(CourseSortDialog.this.sortAscKey, CourseSortDialog.this.pacSortKey);
                        } else {
                            button = (RadioButton)CourseSortDialog.this.findCachedView(ViewIds.rbHighestPAC);
                            Intrinsics.checkExpressionValueIsNotNull(button, "rbHighestPAC");
                            if(checkedId == button.getId()) {
                                sortListener = CourseSortDialog.this.getListener();
                                if(sortListener == null) {
                                    Intrinsics.throwNpe();
                                }

                                // A choice of rbHighestPAC reports "desc" with "pac_point".
                                sortListener.onSortChanged(CourseSortDialog.this.sortDescKey, CourseSortDialog.this.pacSortKey);
                            }
                        }
                    }
                }

                // The dialog closes after any checked change, whether or not the listener was
                // called.
                CourseSortDialog.this.dismissDialog();
            }
        });
    }

    /**
     * Adds the dialog under TAG; setListener should come first, since a choice made with no
     * listener throws.
     */
    public final void showSortDialog(FragmentManager fragmentManager) {
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
        super.show(fragmentManager, this.TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache stops a later view hierarchy from getting views that belonged to the
        // destroyed one.
        this.clearViewCache();
    }

    /**
     * Returns the cached view for viewId. On a miss, it searches under getView() and stores what
     * it finds.
     */
    public View findCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View cachedView = this.viewCache.get(viewId);
        View view = cachedView;
        if(cachedView == null) {
            cachedView = this.getView();
            if(cachedView == null) {
                // With no root view yet, or after it is destroyed, this returns null without
                // caching. The callers in onViewCreated cast and use the result at once, so they
                // need the view to exist.
                return null;
            }

            view = cachedView.findViewById(viewId);
            // A null from findViewById is stored, but it reads back as a miss, so the next call
            // looks the id up again.
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public CourseSortDialog() {
        this.TAG = " CourseSortDialog";
    }

    public static final class Companion {
        /**
         * Both values must be non-null and are stored under the keys that onViewCreated reads to
         * pre-check a button.
         */
        public final CourseSortDialog newInstance(String sortBy, String sortDir) {
            Intrinsics.checkParameterIsNotNull(sortBy, "sortBy");
            Intrinsics.checkParameterIsNotNull(sortDir, "sortDir");
            Bundle args = new Bundle();
            args.putString("sort_by", sortBy);
            args.putString("sort_dir", sortDir);
            CourseSortDialog dialog = new CourseSortDialog();
            dialog.setArguments(args);
            return dialog;
        }

        private Companion() {
        }

        /**
         * The marker is ignored; this only delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public interface SortListener {
        /**
         * The direction ("asc" or "desc") comes first, then the field ("price" or "pac_point").
         */
        void onSortChanged(String sortDir, String sortBy);
    }


}
