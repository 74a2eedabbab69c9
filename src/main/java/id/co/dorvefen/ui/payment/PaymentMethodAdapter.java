package id.co.dorvefen.ui.payment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.model.Payment;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.model.PaymentMethod;
import id.co.dorvefen.util.DateFormatter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Lists payment methods for one item; each row is dimmed when the method's amount cannot cover the
 * item's total and highlighted when the method is preferred.
 */
public final class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder> {

    private List<PaymentMethod> paymentMethods;
    private final Function2<PaymentMethod, View, Unit> clickListener;
    private final PaymentItem paymentItem;
    /**
     * Whether the preferred method of the current list has been selected for the user. It is
     * selected on its row's first bind only, so later binds leave the user's own choice standing.
     */
    private boolean preferredSelected;

    /**
     * The listener is narrowed by an unchecked cast; it is only ever invoked with a PaymentMethod
     * and the row view, so the wider wildcard type is never exercised.
     */
    public PaymentMethodAdapter(PaymentItem paymentItem, List<PaymentMethod> paymentMethods, Function2<? super PaymentMethod, ? super View, Unit> clickListener) {
        this.paymentItem = paymentItem;
        this.paymentMethods = paymentMethods;
        this.clickListener = (Function2<PaymentMethod, View, Unit>) clickListener;
    }

    /**
     * Only swaps the list reference and does not notify the adapter, so the caller must request a
     * refresh for the new rows to appear. The new list's preferred method is selected again.
     */
    public void setPaymentMethods(@NonNull List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
        this.preferredSelected = false;
    }

    @NonNull
    public Function2<PaymentMethod, View, Unit> getClickListener() {
        return clickListener;
    }

    public PaymentItem getPaymentItem() {
        return paymentItem;
    }

    @Override
    public int getItemCount() {
        return paymentMethods.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentMethodViewHolder holder, int position) {
        holder.bind(paymentMethods.get(position));
    }

    @NonNull
    @Override
    public PaymentMethodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_method, parent, false);
        return new PaymentMethodViewHolder(view);
    }

    public final class PaymentMethodViewHolder extends RecyclerView.ViewHolder {

        public PaymentMethodViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Affordable when price times quantity is at most the method's amount, e.g. price 50000
         * and qty 2 need an amount of at least 100000; equality counts as affordable.
         */
        private boolean isAffordable(PaymentMethod paymentMethod) {
            return paymentItem.getPrice() * paymentItem.getQty() <= paymentMethod.getAmount();
        }

        /**
         * An affordable preferred method is styled as selected and, on its first bind, also fires
         * the click listener, so the preferred row is selected without a tap.
         */
        private void updateStyle(PaymentMethod paymentMethod) {
            if (paymentMethod.isPreferred() && isAffordable(paymentMethod)) {
                ((TextView) itemView.findViewById(ViewIds.tvPaymentMethod)).setTextColor(Color.parseColor("#27ae60"));
                ((ConstraintLayout) itemView.findViewById(ViewIds.clPayment)).setBackgroundResource(R.drawable.outline_round_green);
                ((ImageView) itemView.findViewById(ViewIds.icChecklist)).setImageResource(R.drawable.ic_check_circle);
                // Only once per list, so scrolling the row back into view does not override a
                // method the user picked since.
                if (!preferredSelected) {
                    preferredSelected = true;
                    clickListener.invoke(paymentMethod, itemView);
                }
            } else {
                ((TextView) itemView.findViewById(ViewIds.tvPaymentMethod)).setTextColor(Color.parseColor("#4a4a4a"));
                ((ConstraintLayout) itemView.findViewById(ViewIds.clPayment)).setBackgroundResource(R.drawable.outline_round);
                ((ImageView) itemView.findViewById(ViewIds.icChecklist)).setImageResource(R.drawable.ic_radio_button_unchecked);
            }
        }

        public void bind(final PaymentMethod paymentMethod) {
            ((TextView) itemView.findViewById(ViewIds.tvPaymentMethod)).setText(paymentMethod.getName());

            // method 23 shows points instead of a balance
            if (paymentMethod.getId() == Payment.PUT) {
                ((TextView) itemView.findViewById(ViewIds.tvBalanceInfo)).setText("Poin");
                ((TextView) itemView.findViewById(ViewIds.tvBalance)).setText(String.valueOf(paymentMethod.getAmount()));
            } else {
                ((TextView) itemView.findViewById(ViewIds.tvBalanceInfo)).setText("Saldo");
                ((TextView) itemView.findViewById(ViewIds.tvBalance)).setText(DateFormatter.format(paymentMethod.getAmount()));
            }

            // The overlay is shown or hidden on every bind, so recycled views never keep a stale
            // state.
            updateAvailability(paymentMethod, itemView);

            // Styled on every bind, so an unaffordable row never keeps the selected colours and
            // icon a recycled view last had.
            updateStyle(paymentMethod);

            // Tapping is allowed even on unaffordable rows; only the overlay marks them as
            // unavailable.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.invoke(paymentMethod, itemView);
                }
            });
        }

        /**
         * The overlay view is made visible to cover rows whose amount is too low, and INVISIBLE
         * keeps it in the layout otherwise.
         */
        private void updateAvailability(PaymentMethod paymentMethod, View itemView) {
            if (isAffordable(paymentMethod)) {
                itemView.findViewById(ViewIds.vEnabled).setVisibility(View.INVISIBLE);
            } else {
                itemView.findViewById(ViewIds.vEnabled).setVisibility(View.VISIBLE);
            }
        }
    }
}
