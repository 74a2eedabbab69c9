/*
 * Bottom sheet that shows a title and a message and asks yes or no: yes runs a caller-supplied
 * callback and then closes, no only closes. Title, message and listener are read when the view is
 * created, since onViewCreated copies the texts into the views once and wires both buttons there.
 * Views are found through a per-fragment cache that onDestroyView empties, so lookups after the
 * view is recreated go to the new root.
 */
package id.co.dorvefen.ui.event.organizer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.HashMap;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmationBottomSheet extends BottomSheetDialogFragment {
    /**
     * Maps view id to found view; created lazily by getCachedView and emptied in onDestroyView so
     * it never hands out views of a destroyed root.
     */
    private HashMap viewCache;
    /**
     * Placeholder shown if setMessage has not run before the view is created.
     */
    private String message = "Message";
    /**
     * Null until setListener runs; reads go through getListener, which guards it.
     */
    public Function0<Unit> listener;
    /**
     * Placeholder shown if setTitle has not run before the view is created.
     */
    private String title = "Title";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.bottomsheet_confirmation,
                container, false);
    }

    public final void setMessage(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        // A change after onViewCreated is not shown, because the text is copied into the view only
        // there.
        this.message = value;
    }

    public final void setTitle(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.title = value;
    }

    /**
     * Kotlin-style lateinit getter: it throws when no listener was ever set, so a yes tap
     * without one fails here rather than silently doing nothing.
     */
    public final Function0<Unit> getListener() {
        Function0<Unit> listener = this.listener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listener");
        }
        return listener;
    }

    public final void setListener(Function0<Unit> value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.listener = value;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // getView() is already set at this point, so the cache lookup finds views in the inflated
        // layout.
        View titleView = this.getCachedView(ViewIds.tvBottomSheetTitle);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "tvBottomSheetTitle");
        ((TextView) titleView).setText(this.title);
        View messageView = this.getCachedView(ViewIds.tvBottomSheetMessage);
        Intrinsics.checkExpressionValueIsNotNull(messageView, "tvBottomSheetMessage");
        ((TextView) messageView).setText(this.message);
        ((Button) this.getCachedView(ViewIds.btnNo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ConfirmationBottomSheet.this.dismiss();
            }
        });
        // Runs the confirmation callback, then closes the sheet
        ((Button) this.getCachedView(ViewIds.btnYes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The callback runs before dismiss, so it executes while the sheet is still
                // attached; if getListener throws, dismiss is never reached and the sheet stays
                // open.
                ConfirmationBottomSheet.this.getListener().invoke();
                ConfirmationBottomSheet.this.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache once the view is gone stops stale views from being returned when the
        // view is created again.
        this.clearCachedViews();
    }

    // Looks up a view inside the fragment's root view and caches it by id
    public View getCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A cached null, meaning the id was not found, counts as a miss and is looked up again on
        // the next call.
        View cachedView = (View) this.viewCache.get(viewId);
        if (cachedView == null) {
            View root = getView();
            // Before onCreateView or after onDestroyView there is no root, so null is returned and
            // nothing is cached.
            if (root == null) {
                return null;
            }
            cachedView = root.findViewById(viewId);
            this.viewCache.put(viewId, cachedView);
        }
        return cachedView;
    }

    public void clearCachedViews() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
