/*
 * Opens the add-participant dialog on each click of the fragment's add link, building fresh views
 * and a fresh participant holder every time. The holder is shared by the PaytrenIdTextWatcher
 * chain, which fills it when a lookup succeeds, and AddParticipantButtonListener, which adds it to
 * the view model. The Handler and lookupRef belong to the fragment and are reused by every dialog.
 */
package id.co.dorvefen.ui.event.register;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import id.co.dorvefen.R;
import id.co.dorvefen.util.NetworkUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

@SuppressWarnings({"ALL", "unchecked"})
final class ShowAddParticipantDialogListener implements View.OnClickListener {
    public final void onClick(View it) {
        // Starts empty for each dialog, so a participant found in an earlier dialog cannot be
        // added from this one.
        Ref.ObjectRef participant = new Ref.ObjectRef();
        participant.element = null;
        final View vAddParticipant = fragment.getLayoutInflater().inflate(R.layout.bottomsheet_event_register_add_participant, null);
        AlertDialog.Builder builder =
                (new AlertDialog.Builder(fragment.getContext()))
                        .setView(vAddParticipant);

        ProgressBar pbLoading = vAddParticipant.findViewById(R.id.pbLoading);
        TextView tvInfo = vAddParticipant.findViewById(R.id.tvInfo);
        EditText etPaytrenId = vAddParticipant.findViewById(R.id.etPaytrenId);
        Button btnAddToParticipant = vAddParticipant.findViewById(R.id.btnAddToParticipant);
        Intrinsics.checkExpressionValueIsNotNull(btnAddToParticipant, "btnAddToParticipant");
        // The add button stays disabled until a lookup succeeds. The loading bar is INVISIBLE
        // and keeps its space, while the info text is GONE and takes none.
        btnAddToParticipant.setEnabled(false);
        Intrinsics.checkExpressionValueIsNotNull(pbLoading, "pbLoading");
        pbLoading.setVisibility(View.INVISIBLE);
        Intrinsics.checkExpressionValueIsNotNull(tvInfo, "tvInfo");
        tvInfo.setVisibility(View.GONE);
        etPaytrenId.requestFocus();
        PaytrenIdTextWatcher paytrenIdTextWatcher = new PaytrenIdTextWatcher(this, pbLoading, tvInfo, btnAddToParticipant, participant);
        etPaytrenId.addTextChangedListener(paytrenIdTextWatcher);
        AlertDialog dialog = builder.create();
        AddParticipantButtonListener addParticipantButtonListener = new AddParticipantButtonListener(this, participant, dialog);
        btnAddToParticipant.setOnClickListener(addParticipantButtonListener);
        dialog.show();
        // Paired with NetworkUtil.onDialogDismissed in AddParticipantButtonListener, which runs
        // when the dialog closes by adding a participant.
        NetworkUtil.onDialogShown(fragment.getActivity());
    }

    final Handler handler;
    final Ref.ObjectRef lookupRef;
    final AddParticipantFragment fragment;

    ShowAddParticipantDialogListener(AddParticipantFragment fragment, Handler handler, Ref.ObjectRef lookupRef) {
        super();
        this.fragment = fragment;
        this.handler = handler;
        this.lookupRef = lookupRef;
    }
}
