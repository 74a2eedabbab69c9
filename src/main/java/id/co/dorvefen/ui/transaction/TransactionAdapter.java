/*
 * Shows a list of invoices in a RecyclerView, one row per invoice, and reports taps on a row to a
 * callback given by the caller. The adapter keeps the list and the callback. onCreateViewHolder
 * inflates a row layout, and onBindViewHolder passes the invoice at that position, together with
 * the callback, to the holder's bind. Bind fills in the date, title, type label, payment method
 * and price for that row.
 */
package id.co.dorvefen.ui.transaction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.model.Invoice;
import id.co.dorvefen.model.Payment;
import id.co.dorvefen.util.DateFormatter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    private List<Invoice> transactions;
    private Function1<? super Invoice, Unit> transactionListener;

    public TransactionAdapter(List<Invoice> transactions, Function1<? super Invoice, Unit> transactionListener) {
        this.transactions = transactions;
        this.transactionListener = transactionListener;
    }

    /**
     * Only swaps the list reference. Rows already on screen change only after the adapter is
     * notified of the change.
     */
    public final void setTransactions(List<Invoice> transactions) {
        this.transactions = transactions;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        // The position must lie below the size reported by getItemCount, so the list must not
        // shrink without the adapter being told.
        holder.bind(transactions.get(position), transactionListener);
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets RecyclerView attach the row itself, while the parent
        // still supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);
        return new TransactionViewHolder(itemView);
    }

    public static final class TransactionViewHolder extends RecyclerView.ViewHolder {
        public TransactionViewHolder(View itemView) {
            super(itemView);
        }

        public final void bind(final Invoice invoice, final Function1<? super Invoice, Unit> transactionListener) {
            ((TextView) itemView.findViewById(ViewIds.tvDate)).setText(DateFormatter.format(
                    invoice.getCreatedAt(),
                    "dd MMM yyyy, HH:mm"
            ));

            ((TextView) itemView.findViewById(ViewIds.tvItemName)).setText(invoice.getPurchasableTitle());
            ((TextView) itemView.findViewById(ViewIds.tvItemType)).setText(typeLabel(invoice.getPurchasableType()));
            ((TextView) itemView.findViewById(ViewIds.tvPaymentMethod)).setText(Payment.getPaymentMethodText(invoice.getMethod()));
            ((TextView) itemView.findViewById(ViewIds.tvPrice)).setText(invoice.getAmount() == 0 ? "Gratis" : DateFormatter.formatCurrency(invoice.getAmount()));

            // The price is set in steps, and later branches overwrite earlier ones. An invoice
            // paid by PUT with amount 50 shows "50 PUT", and one with amount 0 shows "0 PUT"
            // rather than "Gratis".
            if (invoice.getMethod() == Payment.PUT) {
                ((TextView) itemView.findViewById(ViewIds.tvPrice)).setText(String.valueOf(invoice.getAmount()) + " PUT");
            }

            // Coupon payments show the coupon code in place of any amount.
            if (invoice.getMethod() == Payment.COUPON) {
                ((TextView) itemView.findViewById(ViewIds.tvPrice)).setText(invoice.getCouponCode());
            }

            // The click listener is replaced on every bind, so a recycled row reports the invoice
            // it now shows, not an earlier one.
            itemView.setOnClickListener(view -> transactionListener.invoke(invoice));
        }

        /**
         * Turns a type code into a label. Codes 0 to 3 have fixed labels, and any other code, such
         * as 7 or -1, gives "Lainnya".
         */
        private String typeLabel(int type) {
            switch (type) {
                case 0:
                    return "Kuliah";
                case 1:
                    return "Event";
                case 2:
                    return "Kupon";
                case 3:
                    return "Program Belajar";
                default:
                    return "Lainnya";
            }
        }
    }
}
