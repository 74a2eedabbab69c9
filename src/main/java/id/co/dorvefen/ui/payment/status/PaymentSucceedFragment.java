/*
 * Shows the receipt after a successful payment. newInstance packs the invoice and payment into the
 * arguments, and onCreateView inflates the layout and binds every view field. onActivityCreated,
 * which runs after it, reads both objects back and fills the views. The invoice's payment method
 * decides how the price and deduction line read, and the item type decides the PAC row and the
 * follow-up info text.
 */
package id.co.dorvefen.ui.payment.status;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import id.co.dorvefen.R;
import id.co.dorvefen.model.Invoice;
import id.co.dorvefen.model.Payment;
import id.co.dorvefen.util.DateFormatter;

public class PaymentSucceedFragment extends Fragment {
    /**
     * Tag for the debug logs of the two argument objects.
     */
    private static final String TAG = PaymentSucceedFragment.class.getSimpleName();
    private TextView titleView;
    private TextView subtitleView;
    private TextView invoiceNoView;
    private TextView voucherLeftView;
    private TextView thankYouView;
    private TextView priceView;
    private TextView infoView;
    private TextView info1View;
    private TextView info2View;
    private TextView cashbackView;
    private TextView pacView;

    private LinearLayout pacLayout;

    /**
     * The framework recreates fragments through this no-argument constructor, which is why data
     * travels in the arguments bundle and not as constructor parameters.
     */
    public PaymentSucceedFragment() {
        // Required empty public constructor
    }

    public static PaymentSucceedFragment newInstance(Invoice invoice, Payment payment) {

        Bundle args = new Bundle();
        args.putParcelable("invoice", invoice);
        args.putParcelable("payment", payment);

        PaymentSucceedFragment fragment = new PaymentSucceedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both objects are dereferenced below, so the fragment must be created through newInstance
        // with a non-null invoice and payment.
        Invoice invoice = getArguments().getParcelable("invoice");
        Payment payment = getArguments().getParcelable("payment");
        Log.d(TAG, "onActivityCreated: invoice = " + invoice);
        Log.d(TAG, "onActivityCreated: payment = " + payment);

        invoiceNoView.setText("Invoice No. " + invoice.getInvoiceNumber());
        titleView.setText(payment.getPaymentItem().getName());
        subtitleView.setText(payment.getPaymentItem().getDescription());
        voucherLeftView.setVisibility(View.GONE);

        // Picks the price text by invoice method. PUT shows the raw amount with a unit, so an
        // amount of 50000 gives "50000 PUT". Voucher, deposit and the default case format the
        // amount with DateFormatter.format, and a coupon payment shows its coupon code in the
        // price slot. The voucher cases also hide cashback, coupon and the default case hide the
        // info line, and deposit keeps the layout's info text.
        switch (invoice.getMethod()) {
            case Payment.PUT:
                infoView.setText("Dipotong dari PUT Paytren Anda");
                priceView.setText(invoice.getAmount() + " PUT");
                break;
            case Payment.VOUCHER:
            case Payment.VOUCHER_MAIN:
                priceView.setText(DateFormatter.format(invoice.getAmount()));
                infoView.setText("Dipotong dari voucher Paytren Anda");
                voucherLeftView.setVisibility(View.GONE);
                cashbackView.setVisibility(View.GONE);
                break;
            case Payment.DEPOSIT:
                priceView.setText(DateFormatter.format(invoice.getAmount()));
                break;
            case Payment.COUPON:
                thankYouView.setText("Terima Kasih. Anda berhasil mendaftar\nmenggunakan kode kupon kuliah:");
                infoView.setVisibility(View.GONE);
                priceView.setText(payment.getCouponCode());
                break;
            default:
                priceView.setText(DateFormatter.format(invoice.getAmount()));
                infoView.setVisibility(View.GONE);
        }
        // Hidden for every item except events whose event type is 3, which show it again below.
        info2View.setVisibility(View.GONE);

        String itemType = payment.getPaymentItem().getItemType();
        // Only events keep the PAC row, filled as "+N PAC" from the item, so 5 gives "+5 PAC";
        // course, coupon and learningPath hide it. An item type outside these four leaves the PAC
        // row and the info1 text as the layout sets them, and a null item type would throw from
        // the switch.
        switch (itemType) {
            case "course": {
                pacLayout.setVisibility(View.GONE);
            }
            ;
            break;
            case "coupon": {
                pacLayout.setVisibility(View.GONE);
                info1View.setText("Kupon Anda sudah tersimpan di List Kupon");
            }
            ;
            break;
            case "event": {
                pacView.setText("+" + payment.getPaymentItem().getPac() + " PAC");
                info1View.setText("Tiket Anda sudah dikirim melalui email dan tersimpan di Profil");
                if (payment.getPaymentItem().getEventType() == 3) {
                    info2View.setVisibility(View.VISIBLE);
                }
            }
            ;
            break;
            case "learningPath": {
                pacLayout.setVisibility(View.GONE);
                info1View.setText("Program Belajar Anda sudah tersimpan di List Program Belajar");
            }
            ;
            break;
        }

        // The cashback amount goes through the same formatter as the prices.
        cashbackView.setText("Cashback : " + DateFormatter.format(invoice.getCashbackAmount()));
        if (invoice.getCashbackAmount() == 0)
            cashbackView.setVisibility(View.GONE);
        else
            cashbackView.setVisibility(View.GONE);
    }

    /**
     * Binds every view field that onActivityCreated uses; those fields stay null until this runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_succeed, container, false);
        titleView = view.findViewById(R.id.tvTitle);
        subtitleView = view.findViewById(R.id.tvSubtitle);
        invoiceNoView = view.findViewById(R.id.tvInvoiceNo);
        priceView = view.findViewById(R.id.tvPrice);
        cashbackView = view.findViewById(R.id.tvCashBackAmount);
        thankYouView = view.findViewById(R.id.tvThankYou);
        infoView = view.findViewById(R.id.tvInfo);
        info1View = view.findViewById(R.id.tvInfo1);
        info2View = view.findViewById(R.id.tvInfo2);
        voucherLeftView = view.findViewById(R.id.tvVoucherLeft);
        pacLayout = view.findViewById(R.id.llPAC);
        pacView = view.findViewById(R.id.tvPAC);
        return view;
    }

}
