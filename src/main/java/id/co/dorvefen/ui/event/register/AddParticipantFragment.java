/*
 * Drives the registration form for one event: it shows the event and the signed-in user's details,
 * redraws the participant list whenever the activity-scoped EventRegisterViewModel changes it, and
 * starts payment. Participants are added from the buyer's own profile, from a looked-up user in
 * the dialog opened by ShowAddParticipantDialogListener, and removed from each row's delete link.
 * The pay button either submits a free registration, watched by paymentObserver, or hands a
 * payment item to PaymentMethodActivity. The static accessors let this package's listeners reach
 * shared state; the view model and dialog getters throw until onViewCreated and a pay click set
 * them.
 */
package id.co.dorvefen.ui.event.register;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.PaymentResponse;
import id.co.dorvefen.api.response.ProfileResponse;
import id.co.dorvefen.model.Event;
import id.co.dorvefen.model.Participant;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.ui.payment.PaymentMethodActivity;
import id.co.dorvefen.ui.payment.status.PaymentStatusActivity;
import id.co.dorvefen.util.DateFormatter;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class AddParticipantFragment extends Fragment {
    /**
     * Read once from PreferenceManager at construction; a participant whose getPaytrenId equals it
     * is marked as the buyer in the list.
     */
    private final String paytrenId;

    public AddParticipantFragment() {
        paytrenId = PreferenceManager.getInstance().getIdPaytren();
    }

    /**
     * Raw map from view id to looked-up view, filled by findCachedView and emptied in
     * onDestroyView so views of a destroyed layout are not handed out again.
     */
    private HashMap viewCache;
    /**
     * Set in onViewCreated; getViewModel throws if it is read before then.
     */
    private EventRegisterViewModel viewModel;
    /**
     * Created anew on each pay click; paymentObserver dismisses it when the free-registration
     * result reports.
     */
    private ProgressDialog progressDialog;

    private final Observer<DataWrapper<PaymentResponse>> paymentObserver = new Observer<DataWrapper<PaymentResponse>>() {
        @Override
        public final void onChanged(DataWrapper<PaymentResponse> dataWrapper) {
            // Dismissed for every status, LOADING included, so the dialog closes as soon as the
            // submission reports anything at all.
            if (progressDialog.isShowing()) progressDialog.dismiss();
            // A null wrapper or status changes nothing beyond closing the dialog.
            DataWrapper.Status status = dataWrapper != null ? dataWrapper.getStatus() : null;
            if (status != null)
                switch (status) {
                    case SUCCESS:
                        // A free registration is already paid: the register activity is finished
                        // before PaymentStatusActivity starts, so going back does not return to this form.
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), PaymentStatusActivity.class);
                        // The response payload travels as the invoice, alongside the payment held
                        // by the view model.
                        intent.putExtra("invoice", dataWrapper.getData().getPayload());
                        intent.putExtra("payment", viewModel.getPayment());
                        startActivity(intent);
                        break;
                    case ERROR:
                        // Shows the exception's message, or no message when the wrapper carries no
                        // exception.
                        new AlertDialog.Builder(getActivity(), R.style.dialogTheme)
                                .setTitle("Perhatian")
                                .setMessage(dataWrapper.getException() != null ? dataWrapper.getException().getMessage() : null)
                                .setPositiveButton("OK", null)
                                .show();
                        break;
                    case LOADING:
                        break;
                }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_participant, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity rather than this fragment, so the event, participants and payment
        // are the same objects anything else in that activity gets from EventRegisterViewModel.
        viewModel = ViewModelProviders.of(getActivity()).get(EventRegisterViewModel.class);

        ProgressBar pgBar = (ProgressBar) findCachedView(ViewIds.pgBar);
        // Hidden until a buyer-profile fetch reports LOADING.
        pgBar.setVisibility(View.GONE);

        TextView tvAddAsParticipant = (TextView) findCachedView(ViewIds.tvAddAsParticipant);
        tvAddAsParticipant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click starts a new fetch and attaches a new observer with this fragment as
                // lifecycle owner; a null LiveData means no fetch and no change on screen.
                LiveData<DataWrapper<ProfileResponse>> profileDataWrapperLiveData = viewModel.fetchBuyerProfile();
                if (profileDataWrapperLiveData != null) {
                    profileDataWrapperLiveData.observe(AddParticipantFragment.this, new Observer<DataWrapper<ProfileResponse>>() {
                        @Override
                        public void onChanged(DataWrapper<ProfileResponse> profileResponseDataWrapper) {
                            DataWrapper.Status status = profileResponseDataWrapper.getStatus();
                            // LOADING disables the link and shows the bar; SUCCESS and ERROR both
                            // undo that, so the link cannot be tapped while a fetch is running.
                            switch (status) {
                                case SUCCESS:
                                    TextView tvAddAsParticipant = (TextView) findCachedView(ViewIds.tvAddAsParticipant);
                                    tvAddAsParticipant.setClickable(true);
                                    ProgressBar pgBar = (ProgressBar) findCachedView(ViewIds.pgBar);
                                    pgBar.setVisibility(View.GONE);
                                    // Built from the profile's username and name; the participants
                                    // observer then hides the link if this participant's id
                                    // matches paytrenId.
                                    Participant buyer = new Participant(
                                            profileResponseDataWrapper.getData().getPayload().getUsername(),
                                            profileResponseDataWrapper.getData().getPayload().getName()
                                    );
                                    viewModel.addParticipant(buyer);
                                    return;
                                case LOADING:
                                    TextView tvAddAsParticipant1 = (TextView) findCachedView(ViewIds.tvAddAsParticipant);
                                    tvAddAsParticipant1.setClickable(false);
                                    ProgressBar pgBar1 = (ProgressBar) findCachedView(ViewIds.pgBar);
                                    pgBar1.setVisibility(View.VISIBLE);
                                    return;
                                case ERROR:
                                    TextView tvAddAsParticipant2 = (TextView) findCachedView(ViewIds.tvAddAsParticipant);
                                    tvAddAsParticipant2.setClickable(true);
                                    ProgressBar pgBar2 = (ProgressBar) findCachedView(ViewIds.pgBar);
                                    pgBar2.setVisibility(View.GONE);
                                    Context context = getContext();
                                    new AlertDialog.Builder(context, R.style.dialogTheme)
                                            .setTitle("Terjadi Kesalahan")
                                            .setMessage(profileResponseDataWrapper.getException() != null ? profileResponseDataWrapper.getException().getMessage() : null)
                                            .setPositiveButton("Ok", null)
                                            .show();
                                    return;
                            }
                        }
                    });
                }
            }
        });

        // One main-looper Handler and one pending-lookup holder are created per view and shared by
        // every dialog the add link opens, so typing in a later dialog can cancel a lookup
        // scheduled from an earlier one.
        Handler handler = new Handler(Looper.getMainLooper());
        Ref.ObjectRef<Runnable> lookupRef = new Ref.ObjectRef<>();
        // Starts as a no-op so the first removeCallbacks in PaytrenIdTextWatcher has a runnable to
        // remove.
        lookupRef.element = NoOpRunnable.INSTANCE;
        TextView tvAddParticipant = (TextView) findCachedView(ViewIds.tvAddParticipant);
        tvAddParticipant.setOnClickListener(new ShowAddParticipantDialogListener(this, handler, lookupRef));

        // Read once here; the participants observer and the pay handler below both use this same
        // reference.
        Event event = viewModel.getEvent();

        TextView tvEventTitle = (TextView) findCachedView(ViewIds.tvEventTitle);
        tvEventTitle.setText(event.getTitle());

        TextView tvEventType = (TextView) findCachedView(ViewIds.tvEventType);
        tvEventType.setText(event.getTypeAsString());

        TextView tvEventDate = (TextView) findCachedView(ViewIds.tvEventDate);
        tvEventDate.setText(DateFormatter.formatDate(event.getHeldAt(), "EEEE, dd MMMM yyyy"));

        // A price of zero or less shows the free label instead of a formatted amount.
        if (event.getRealPrice() > 0) {
            TextView tvEventPrice = (TextView) findCachedView(ViewIds.tvEventPrice);
            tvEventPrice.setText(DateFormatter.formatPrice(event.getRealPrice()));
        } else {
            TextView tvEventPrice = (TextView) findCachedView(ViewIds.tvEventPrice);
            tvEventPrice.setText("Gratis");
        }

        TextView tvName = (TextView) findCachedView(ViewIds.tvName);
        tvName.setText(PreferenceManager.getInstance().getUsername());

        TextView tvPaytrenId = (TextView) findCachedView(ViewIds.tvPaytrenId);
        tvPaytrenId.setText(PreferenceManager.getInstance().getIdPaytren());

        TextView tvPhoneNumber = (TextView) findCachedView(ViewIds.tvPhoneNumber);
        tvPhoneNumber.setText(PreferenceManager.getInstance().getPhone());

        TextView tvEmail = (TextView) findCachedView(ViewIds.tvEmail);
        tvEmail.setText(PreferenceManager.getInstance().getEmail());

        // Observed with the fragment as lifecycle owner; every change clears and rebuilds all
        // rows, so the list always mirrors the view model's current list.
        viewModel.getParticipantsLiveData().observe(this, new Observer<List<Participant>>() {
            @Override
            public void onChanged(List<Participant> participants) {
                LinearLayout llParticipant = (LinearLayout) findCachedView(ViewIds.llParticipant);
                llParticipant.removeAllViews();
                TextView tvAddAsParticipant = (TextView) findCachedView(ViewIds.tvAddAsParticipant);
                // The buyer link is shown first and hidden again only if some row is the buyer's,
                // so deleting the buyer brings the link back.
                tvAddAsParticipant.setVisibility(View.VISIBLE);

                // Numbering is one-based: three participants give rows labelled 1., 2. and 3.
                int participantNumber = 1;
                for (Participant participant : participants) {
                    // Inflated without a parent; llParticipant.addView below attaches it.
                    View vParticipant = getActivity().getLayoutInflater().inflate(R.layout.item_participant, null);

                    TextView tvNumber = vParticipant.findViewById(ViewIds.tvNumber);
                    tvNumber.setText(participantNumber + ".");

                    TextView tvName = vParticipant.findViewById(ViewIds.tvName);
                    tvName.setText(participant.getName());

                    if (participant.getPaytrenId().equals(paytrenId)) {
                        TextView tvAddAsParticipant1 = (TextView) findCachedView(ViewIds.tvAddAsParticipant);
                        tvAddAsParticipant1.setVisibility(View.GONE);
                        TextView tvBuyer = vParticipant.findViewById(ViewIds.tvBuyer);
                        tvBuyer.setVisibility(View.VISIBLE);
                    } else {
                        TextView tvBuyer = vParticipant.findViewById(ViewIds.tvBuyer);
                        tvBuyer.setVisibility(View.GONE);
                    }

                    TextView tvDelete = vParticipant.findViewById(ViewIds.tvDelete);
                    tvDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes this row's own captured participant to removeParticipant; the
                            // observer redraws the list when it changes.
                            viewModel.removeParticipant(participant);
                            Toast.makeText(AddParticipantFragment.this.getActivity(), participant.getName() + " berhasil dihapus dari daftar peserta.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    llParticipant.addView(vParticipant);

                    participantNumber++;
                }

                TextView tvParticipantCount = (TextView) findCachedView(ViewIds.tvParticipantCount);
                tvParticipantCount.setText("Total " + participants.size() + " Peserta");

                TextView tvTotalPrice = (TextView) findCachedView(ViewIds.tvTotalPrice);
                // Count times unit price: three participants at 50000 each show 150000 through
                // formatPrice, and a free event always totals zero.
                tvTotalPrice.setText(DateFormatter.formatPrice(participants.size() * event.getRealPrice()));
            }
        });

        Button btnPay = (Button) findCachedView(ViewIds.btnPay);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not cancelable, so it stays up until paymentObserver dismisses it; it is only
                // shown on the free path.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setTitle("Memproses permintaan");
                progressDialog.setMessage("Harap tunggu");
                progressDialog.setCancelable(false);
                // A null list is treated the same as an empty one and only brings up the warning.
                List<Participant> participants = viewModel.getParticipantsLiveData().getValue();
                if (participants != null && !participants.isEmpty()) {
                    // Only a price of exactly zero is submitted here; any other price opens
                    // PaymentMethodActivity with the item from createPaymentItem, and this screen
                    // stays open.
                    if (event.getRealPrice() == 0) {
                        progressDialog.show();
                        viewModel.submitPayment().observe(AddParticipantFragment.this, paymentObserver);
                    } else {
                        Intent intent = new Intent(getActivity(), PaymentMethodActivity.class);
                        intent.putExtra("payment", viewModel.createPaymentItem());
                        startActivity(intent);
                    }
                } else {
                    new AlertDialog.Builder(getContext(), R.style.dialogTheme)
                            .setTitle("Perhatian")
                            .setMessage("Mohon tambah peserta terlebih dahulu")
                            .setPositiveButton("Ok", null)
                            .show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the layout being torn down; clearing them makes
        // findCachedView look up the new layout after the view is recreated.
        this.clearFindViewByIdCache();
    }

    // Looks up a view of the fragment's layout, caching it by id.
    public View findCachedView(int viewId) {
        // The map is created lazily on the first lookup.
        if (viewCache == null) viewCache = new HashMap<>();
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            View rootView = this.getView();
            // Without a layout nothing is cached and null is returned, so a later call tries
            // again.
            if (rootView == null) return null;

            view = rootView.findViewById(viewId);
            // A missing id caches null, which the next call treats as a miss and looks up again.
            viewCache.put(viewId, view);
        }
        return view;
    }

    public void clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) cache.clear();
    }

    /* ============================================= COMPANION ========================================================= */
    public static final class Companion {
        /**
         * Takes no arguments; everything shown comes from PreferenceManager and the activity's
         * view model.
         */
        public final AddParticipantFragment newInstance() {
            return new AddParticipantFragment();
        }

        private Companion() {}

        /**
         * The marker is ignored and only reaches the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion companion = new Companion(null);

    /**
     * Used by AddParticipantButtonListener and SearchUserRunnable; throws until onViewCreated has
     * run.
     */
    public static final EventRegisterViewModel getViewModel(AddParticipantFragment fragment) {
        EventRegisterViewModel viewModel = fragment.viewModel;
        if (viewModel == null) Intrinsics.throwUninitializedPropertyAccessException("eventRegisterViewModel");

        return viewModel;
    }

    public static final String getPaytrenId(AddParticipantFragment fragment) {
        return fragment.paytrenId;
    }

    public static final Observer getPaymentObserver(AddParticipantFragment fragment) {
        return fragment.paymentObserver;
    }

    /**
     * Throws if no pay click has created a dialog yet.
     */
    public static final ProgressDialog getProgressDialog(AddParticipantFragment fragment) {
        ProgressDialog dialog = fragment.progressDialog;
        if (dialog == null) Intrinsics.throwUninitializedPropertyAccessException("progressDialog");

        return dialog;
    }

    /**
     * Replaces the dialog that paymentObserver will dismiss.
     */
    public static final void setProgressDialog(AddParticipantFragment fragment, ProgressDialog dialog) {
        fragment.progressDialog = dialog;
    }
}
