/*
 * Watches the id field of the add-participant dialog and posts a SearchUserRunnable on the
 * fragment's shared Handler, keeping it in the listener's lookupRef so the next edit can cancel
 * it. The views and participant holder it carries are the ones SearchUserObserver later updates.
 */
package id.co.dorvefen.ui.event.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;

@SuppressWarnings("ALL")
public final class PaytrenIdTextWatcher implements TextWatcher {

    // Debounces the lookup: it runs one second after the last change to a text of at least three characters.
    public void afterTextChanged(Editable editable) {
        if (String.valueOf(editable).length() >= 3) {
            // Typing abc, then d 200 ms later, removes the first runnable and posts a new one, so
            // one lookup runs a second after d; shorter text posts nothing and leaves any pending
            // lookup in place.
            listener.handler.removeCallbacks((Runnable)listener.lookupRef.element);
            listener.lookupRef.element = new SearchUserRunnable(this, editable);
            listener.handler.postDelayed((Runnable)listener.lookupRef.element, 1000L);
        }

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    final ProgressBar progressBar;
    final Button addButton;
    final Ref.ObjectRef participantRef;
    final TextView infoText;
    final ShowAddParticipantDialogListener listener;

    PaytrenIdTextWatcher(ShowAddParticipantDialogListener listener, ProgressBar pb, TextView infoText, Button addButton, Ref.ObjectRef participantRef) {
        super();
        this.listener = listener;
        this.progressBar = pb;
        this.infoText = infoText;
        this.addButton = addButton;
        this.participantRef = participantRef;
    }
}
