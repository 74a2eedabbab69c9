/*
 * Runs one delayed lookup: it passes the field's text as it is at run time to the view model's
 * validateParticipant and observes the result with a SearchUserObserver, using the fragment as
 * lifecycle owner.
 */
package id.co.dorvefen.ui.event.register;

import android.text.Editable;

import androidx.lifecycle.LiveData;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.ProfileResponse;

@SuppressWarnings({"ALL", "unchecked"})
final class SearchUserRunnable implements Runnable {
    public final void run() {
        LiveData<DataWrapper<ProfileResponse>> profileDataLive =
                AddParticipantFragment.getViewModel(watcher.listener.fragment)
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
