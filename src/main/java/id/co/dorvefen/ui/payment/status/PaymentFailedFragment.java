/*
 * Shows the failure screen for a payment. newInstance stores the message in the arguments bundle,
 * onCreateView inflates the layout and keeps the title view, and onActivityCreated, which runs
 * afterwards, reads the message back and appends it to a fixed notice in the title.
 */
package id.co.dorvefen.ui.payment.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import id.co.dorvefen.R;

public class PaymentFailedFragment extends Fragment {

    String message;
    TextView titleView;

    public static PaymentFailedFragment newInstance(String message) {

        Bundle args = new Bundle();
        args.putString("message", message);

        PaymentFailedFragment fragment = new PaymentFailedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_failed, container, false);
        TextView subtitleView = view.findViewById(R.id.tvSubtitle);
        titleView = view.findViewById(R.id.tvTitle);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This relies on the fragment being built through newInstance, because otherwise
        // getArguments() returns null here.
        message = getArguments().getString("message");
        titleView.setText("Ups! Pemotongan saldo Anda tidak berhasil kami lakukan.\n" + message);
    }
}
