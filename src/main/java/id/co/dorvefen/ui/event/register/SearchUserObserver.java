/*
 * Shows the state of one user lookup in the add-participant dialog. LOADING shows the spinner,
 * hides the info line and disables the add button; ERROR shows the error message in red and keeps
 * the button disabled; SUCCESS stores the found participant in the holder shared with
 * AddParticipantButtonListener, shows the found name in green and enables the button. Every view
 * it touches comes from the PaytrenIdTextWatcher that scheduled the lookup, reached through the
 * runnable.
 */
package id.co.dorvefen.ui.event.register;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import id.co.dorvefen.R;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.ProfileResponse;
import id.co.dorvefen.model.Participant;
import id.co.dorvefen.model.Profile;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"ALL", "unchecked"})
final class SearchUserObserver implements Observer<DataWrapper<ProfileResponse>> {

    @Override
    public final void onChanged(DataWrapper<ProfileResponse> it) {
        // Logs the field's text as it is when the result arrives, since the runnable keeps the
        // Editable object rather than a string copy.
        Log.d("DEBUG", String.valueOf(runnable.text));
        DataWrapper.Status status = it != null ? it.getStatus() : null;
        // A null wrapper or status leaves the dialog unchanged.
        if (status != null)
        switch (status) {
            case ERROR:
                ProgressBar pbLoading = runnable.watcher.progressBar;
                // These Intrinsics checks throw if the view was not found in the dialog layout.
                Intrinsics.checkExpressionValueIsNotNull(pbLoading, "pbLoading");
                pbLoading.setVisibility(View.INVISIBLE);
                TextView tvInfo2 = runnable.watcher.infoText;
                Intrinsics.checkExpressionValueIsNotNull(tvInfo2, "tvInfo");
                tvInfo2.setVisibility(View.VISIBLE);
                TextView tvInfo3 = runnable.watcher.infoText;
                Intrinsics.checkExpressionValueIsNotNull(tvInfo3, "tvInfo");
                tvInfo3.setText(it.getException() != null ? it.getException().getMessage() : null);
                // The holder keeps any participant from an earlier match, but the add button is
                // disabled just below so it cannot be added.
                runnable.watcher.infoText.setTextColor(Color.RED);
                Button btnAddToParticipant3 = runnable.watcher.addButton;
                Intrinsics.checkExpressionValueIsNotNull(btnAddToParticipant3, "btnAddToParticipant");
                btnAddToParticipant3.setEnabled(false);
                return;
            case SUCCESS:
                Profile payload;
                // Each field falls back to null when the response has no data or payload; the
                // participant is still stored and the button still enabled.
                runnable.watcher.participantRef.element = new Participant(it.getData() != null && (payload = it.getData().getPayload()) != null ? payload.getUsername() : null,
                                                       it.getData() != null && (payload = it.getData().getPayload()) != null ? payload.getName()
                                                                                                                              : null);
                ProgressBar pbLoading3 = runnable.watcher.progressBar;
                Intrinsics.checkExpressionValueIsNotNull(pbLoading3, "pbLoading");
                pbLoading3.setVisibility(View.INVISIBLE);
                TextView tvInfo4 = runnable.watcher.infoText;
                Intrinsics.checkExpressionValueIsNotNull(tvInfo4, "tvInfo");
                tvInfo4.setVisibility(View.VISIBLE);
                TextView tvInfo5 = runnable.watcher.infoText;
                Intrinsics.checkExpressionValueIsNotNull(tvInfo5, "tvInfo");
                StringBuilder sb = new StringBuilder();
                sb.append("user ditemukan : ");
                sb.append(it.getData() != null && (payload = it.getData().getPayload()) != null ? payload.getName() : null);
                tvInfo5.setText(sb.toString());
                TextView infoView = runnable.watcher.infoText;
                // The green color needs the fragment's context; a detached fragment has none and
                // this throws.
                Context context = runnable.watcher.listener.fragment.getContext();
                if (context == null) Intrinsics.throwNpe();

                infoView.setTextColor(ContextCompat.getColor(context, R.color.green));
                Button btnAddToParticipant4 = runnable.watcher.addButton;
                Intrinsics.checkExpressionValueIsNotNull(btnAddToParticipant4, "btnAddToParticipant");
                btnAddToParticipant4.setEnabled(true);
                break;
            case LOADING:
                ProgressBar pbLoading2 = runnable.watcher.progressBar;
                Intrinsics.checkExpressionValueIsNotNull(pbLoading2, "pbLoading");
                pbLoading2.setVisibility(View.VISIBLE);
                TextView tvInfo = runnable.watcher.infoText;
                Intrinsics.checkExpressionValueIsNotNull(tvInfo, "tvInfo");
                // The info line is hidden while a lookup runs, so an older result is not shown
                // beside the spinner.
                tvInfo.setVisibility(View.INVISIBLE);
                Button btnAddToParticipant2 = runnable.watcher.addButton;
                Intrinsics.checkExpressionValueIsNotNull(btnAddToParticipant2, "btnAddToParticipant");
                btnAddToParticipant2.setEnabled(false);
                break;
            // Any other status changes nothing.
            default:
        }

    }

    final SearchUserRunnable runnable;

    SearchUserObserver(SearchUserRunnable runnable) {
        super();
        this.runnable = runnable;
    }
}
