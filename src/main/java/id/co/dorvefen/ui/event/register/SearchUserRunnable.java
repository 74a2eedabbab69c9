package id.co.dorvefen.ui.event.register;

import android.text.Editable;

import androidx.lifecycle.LiveData;

/**
 * Runs the delayed lookup by validating the text as a paytren id. SearchUserObserver reports the
 * result, with the fragment as lifecycle owner.
 */
@SuppressWarnings({"ALL", "unchecked"})
final class SearchUserRunnable implements Runnable {
    // Throws if the fragment's view model has not been assigned yet.
    public final void run() {
        LiveData profileDataLive =
                AddParticipantFragment.access$getViewModel$p(watcher.listener.fragment)
                        .validateParticipant(String.valueOf(text));
        profileDataLive.observe(watcher.listener.fragment, new SearchUserObserver(this));
    }

    final Editable text;
    final PaytrenIdTextWatcher watcher;

    SearchUserRunnable(PaytrenIdTextWatcher textWatcher, Editable editable) {
        super();
        this.watcher = textWatcher;
        this.text = editable;
    }
}
