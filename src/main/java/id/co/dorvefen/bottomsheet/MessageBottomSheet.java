/*
 * Shows a bottom sheet dialog with a title, a message, an optional icon and an optional action
 * button, all driven by the fragment's arguments Bundle. The Factory writes title, message, resId
 * and action into that Bundle, and onViewCreated reads them back to fill the inflated layout. The
 * resId value picks between hiding the icon, leaving it alone or setting it, and a null or empty
 * action hides the button. btnListener must be set before the button is tapped, because the click
 * handler reads it through a getter that throws when it is unset. Views are looked up through a
 * per-fragment cache that is emptied in onDestroyView.
 */
package id.co.dorvefen.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.HashMap;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MessageBottomSheet extends BottomSheetDialogFragment {
    /**
     * Shared builder, so callers get instances with their arguments already filled in.
     */
    public static final Factory factory = new Factory();
    /**
     * Run on each tap of the action button; stays null until assigned.
     */
    public Function0<Unit> btnListener;

    /**
     * Maps view ids to views already found in the current layout; created on first lookup.
     */
    private HashMap<Integer, View> viewCache;

    public static final class Factory {
        private Factory() {
        }

        /**
         * title and message must be non-null or the checks throw; action may be null, which later
         * hides the button, and a resId of -2 hides the icon.
         */
        public final MessageBottomSheet newInstance(String title, String message, int resId, String action) {
            Intrinsics.checkParameterIsNotNull(title, "title");
            Intrinsics.checkParameterIsNotNull(message, "message");
            MessageBottomSheet messageBottomSheet = new MessageBottomSheet();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("message", message);
            bundle.putInt("resId", resId);
            bundle.putString("action", action);
            messageBottomSheet.setArguments(bundle);
            return messageBottomSheet;
        }

        /**
         * Stores -2 as resId and no action key, so both the icon and the button end up hidden.
         */
        public final MessageBottomSheet newInstanceNoIcon(String title, String message) {
            Intrinsics.checkParameterIsNotNull(title, "title");
            Intrinsics.checkParameterIsNotNull(message, "message");
            MessageBottomSheet messageBottomSheet = new MessageBottomSheet();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("message", message);
            bundle.putInt("resId", -2);
            messageBottomSheet.setArguments(bundle);
            return messageBottomSheet;
        }
    }

    public final void setBtnListener(Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
        this.btnListener = listener;
    }

    /**
     * Throws UninitializedPropertyAccessException if no listener was set, so a tap before
     * setBtnListener fails here.
     */
    public final Function0<Unit> getBtnListener() {
        Function0<Unit> listener = this.btnListener;
        if (listener != null) {
            return listener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("btnListener");
        throw null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment attaches the returned view itself.
        return layoutInflater.inflate(R.layout.bottomsheet, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        CharSequence action;
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // getView() is already set once onCreateView has returned, so cached lookups resolve here.
        TextView titleView = (TextView) findCachedViewById(ViewIds.tvBottomSheetTitle);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "tvBottomSheetTitle");
        Bundle titleArguments = getArguments();
        // "Title" is used only when the key is absent; without any arguments the text is set to
        // null.
        titleView.setText(titleArguments != null ? titleArguments.getString("title", "Title") : null);
        TextView messageView = (TextView) findCachedViewById(ViewIds.tvBottomSheetMessage);
        Intrinsics.checkExpressionValueIsNotNull(messageView, "tvBottomSheetMessage");
        Bundle messageArguments = getArguments();
        messageView.setText(messageArguments != null ? messageArguments.getString("message", "Pesam") : null);
        // resId -2 hides the icon, -1 leaves the layout's icon untouched
        Bundle hideIconArguments = getArguments();
        // Example: resId 5 is neither -2 nor -1, so the inner branch sets drawable 5; with no
        // arguments at all both tests pass and the null check below throws.
        if (hideIconArguments == null || hideIconArguments.getInt("resId") != -2) {
            Bundle defaultIconArguments = getArguments();
            if (defaultIconArguments == null || defaultIconArguments.getInt("resId") != -1) {
                ImageView iconView = (ImageView) findCachedViewById(ViewIds.ivBottomSheet);
                Bundle iconArguments = getArguments();
                if (iconArguments != null) {
                    // getInt yields 0 when the key was never stored.
                    iconView.setImageResource(iconArguments.getInt("resId"));
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        } else {
            ImageView iconView = (ImageView) findCachedViewById(ViewIds.ivBottomSheet);
            Intrinsics.checkExpressionValueIsNotNull(iconView, "ivBottomSheet");
            iconView.setVisibility(View.GONE);
        }
        Bundle actionArguments = getArguments();
        if (actionArguments != null) {
            action = actionArguments.getString("action");
        } else {
            action = null;
        }
        // The method returns here, before any click listener is attached, so a hidden button never
        // calls btnListener.
        if (action == null || action.length() == 0) {
            Button button = (Button) findCachedViewById(ViewIds.btnBottomSheetAction);
            Intrinsics.checkExpressionValueIsNotNull(button, "btnBottomSheetAction");
            button.setVisibility(View.GONE);
            return;
        }
        Button visibleButton = (Button) findCachedViewById(ViewIds.btnBottomSheetAction);
        Intrinsics.checkExpressionValueIsNotNull(visibleButton, "btnBottomSheetAction");
        visibleButton.setVisibility(View.VISIBLE);
        Button actionButton = (Button) findCachedViewById(ViewIds.btnBottomSheetAction);
        Intrinsics.checkExpressionValueIsNotNull(actionButton, "btnBottomSheetAction");
        Bundle labelArguments = getArguments();
        // action is non-empty at this point, so the label is that same string.
        actionButton.setText(labelArguments != null ? labelArguments.getString("action", "Aksi") : null);
        findCachedViewById(ViewIds.btnBottomSheetAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MessageBottomSheet.this.getBtnListener().invoke();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after the view is gone, so the next layout does not get views from the destroyed
        // one.
        clearViewCache();
    }

    /**
     * Returns null, without caching, while the fragment has no view. An id missing from the layout
     * stores null and is looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Keeps the map and empties it, so later lookups refill it.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
