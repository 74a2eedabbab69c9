/*
 * Adds the participant found by the last successful lookup to the activity-scoped view model,
 * closes the dialog, then reports the dismissal to NetworkUtil to match the onDialogShown call
 * made when the dialog opened.
 */
package id.co.dorvefen.ui.event.register;

import android.app.AlertDialog;
import android.view.View;

import id.co.dorvefen.model.Participant;
import id.co.dorvefen.util.NetworkUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

@SuppressWarnings({"ALL", "unchecked"})
final class AddParticipantButtonListener implements View.OnClickListener {
    public final void onClick(View it) {
        EventRegisterViewModel viewModel = AddParticipantFragment.getViewModel(listener.fragment);
        Object participant = participantRef.element;
        // The holder stays null until a lookup succeeds, which is also when the button is enabled;
        // an empty holder throws rather than adding nothing.
        if (participant == null) Intrinsics.throwUninitializedPropertyAccessException("participant");
        viewModel.addParticipant((Participant) participant);
        dialog.dismiss();
        NetworkUtil.onDialogDismissed(listener.fragment.getActivity());
    }

    final Ref.ObjectRef participantRef;
    final AlertDialog dialog;
    final ShowAddParticipantDialogListener listener;

    AddParticipantButtonListener(ShowAddParticipantDialogListener listener, Ref.ObjectRef participantRef, AlertDialog dialog) {
        super();
        this.listener = listener;
        this.participantRef = participantRef;
        this.dialog = dialog;
    }
}
