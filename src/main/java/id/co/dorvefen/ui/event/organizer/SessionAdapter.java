/*
 * RecyclerView adapter that shows one row per entry of a boolean session array. Each row is
 * labelled with its one-based session number, and its check icon is visible only when the entry is
 * true. Tapping a row passes the zero-based position and that row's check icon view to the
 * listener given at construction. The adapter keeps the caller's array reference and reads it at
 * every bind, so changes appear only when the rows are bound again.
 */
package id.co.dorvefen.ui.event.organizer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionViewHolder> {
    /**
     * Stored with the wildcard type narrowed; every call passes an Integer position and a View.
     */
    private final Function2<Integer, View, Unit> listener;
    private final boolean[] sessions;

    public SessionAdapter(boolean[] sessions,
                          Function2<? super Integer, ? super View, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(sessions, "sessions");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.sessions = sessions;
        this.listener = (Function2<Integer, View, Unit>) listener;
    }

    @Override
    public int getItemCount() {
        // The row count equals the array length, so an empty array shows no rows.
        return this.sessions.length;
    }

    @Override
    public void onBindViewHolder(SessionAdapter.SessionViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Reads the array value at bind time, not at construction.
        holder.bind(position, this.sessions[position], this.listener);
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session,
                parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…m_session, parent, false)");
        return new SessionViewHolder(view);
    }

    public static final class SessionViewHolder extends RecyclerView.ViewHolder {
        public SessionViewHolder(View itemView) {

            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        public final void bind(int position, boolean status,
                               Function2<? super Integer, ? super View, Unit> listener) {
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            View itemView = this.itemView;
            TextView sessionView = (TextView) itemView.findViewById(ViewIds.tvSession);
            Intrinsics.checkExpressionValueIsNotNull(sessionView, "tvSession");
            // Example: position 0 shows "1", position 2 shows "3".
            sessionView.setText(String.valueOf(position + 1));
            ImageView checkView;
            // Both branches set the visibility explicitly, because a recycled row view may still
            // carry the icon state of the row it showed before.
            if (status) {
                checkView = (ImageView) itemView.findViewById(ViewIds.ivCheckSession);
                Intrinsics.checkExpressionValueIsNotNull(checkView, "ivCheckSession");
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView = (ImageView) itemView.findViewById(ViewIds.ivCheckSession);
                Intrinsics.checkExpressionValueIsNotNull(checkView, "ivCheckSession");
                checkView.setVisibility(View.GONE);
            }

            // A new click listener replaces the one from the row this view showed before, so a tap
            // reports the position bound last.
            itemView.setOnClickListener(new SessionClickListener(itemView, this, position,
                    status, listener));
        }

        // Passes the session index and its check icon to the adapter's listener
        private final class SessionClickListener implements View.OnClickListener {
            private final View itemView;
            private final int position;
            private final Function2 listener;

            @Override
            public final void onClick(View it) {
                // The icon is looked up at tap time from the row view, so the listener gets the
                // view that is currently displayed.
                ImageView checkView = (ImageView) itemView.findViewById(ViewIds.ivCheckSession);
                Intrinsics.checkExpressionValueIsNotNull(checkView, "ivCheckSession");
                // position is the value captured at bind and is zero-based, the same base
                // updateSession indexes with.
                listener.invoke(position, checkView);
            }

            SessionClickListener(View view, SessionViewHolder holder, int position,
                                 boolean status, Function2 listener) {
                this.itemView = view;

                this.position = position;
                this.listener = listener;
            }
        }
    }
}
