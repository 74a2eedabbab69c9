/*
 * Pairs one PaymentItem with an integer payment method code and an optional coupon code, and can
 * be passed between components as a Parcelable. The static getPaymentMethodText turns a method
 * code into a display label, and getStringPaymentMethod applies it to this instance. The nested
 * item is written and read as its own Parcelable, so PaymentItem must stay Parcelable for this
 * class to work.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Payment implements Parcelable {
    /**
     * These method codes are the values the switch in getPaymentMethodText recognises. DEPOSIT and
     * OLD_DEPOSIT share one label, and so do PUT and OLD_PUT.
     */
    public static final int DEPOSIT = 20;
    public static final int OLD_DEPOSIT = 0;
    public static final int PUT = 23;
    public static final int OLD_PUT = 3;
    public static final int COUPON = 2;
    public static final int VOUCHER = 1;
    public static final int VOUCHER_MAIN = 11;

    private PaymentItem paymentItem;

    private int paymentMethod;

    private String couponCode;

    public Payment(PaymentItem paymentItem, int paymentMethod, String couponCode) {
        this.paymentItem = paymentItem;
        this.paymentMethod = paymentMethod;
        this.couponCode = couponCode;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public PaymentItem getPaymentItem() {
        return paymentItem;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Shortcut for the static lookup below, applied to this payment's method code. For example, a
     * method of 23 gives "PUT (Poin Unit Treni)".
     */
    public String getStringPaymentMethod() {
        return getPaymentMethodText(getPaymentMethod());
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setPaymentItem(PaymentItem paymentItem) {
        this.paymentItem = paymentItem;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @Override
    public String toString() {
        return "Payment{" +
                "paymentItem=" + paymentItem +
                ", paymentMethodId=" + paymentMethod +
                ", couponCode='" + couponCode + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the item together with its class name, so the read side can create the right
        // type. A null item is allowed and comes back as null.
        dest.writeParcelable(this.paymentItem, flags);
        dest.writeInt(this.paymentMethod);
        dest.writeString(this.couponCode);
    }

    protected Payment(Parcel in) {
        // Passes PaymentItem's class loader so the Parcel can find the concrete class it recorded
        // on the write side.
        this.paymentItem = in.readParcelable(PaymentItem.class.getClassLoader());
        this.paymentMethod = in.readInt();
        this.couponCode = in.readString();
    }

    public static final Parcelable.Creator<Payment> CREATOR = new Parcelable.Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel source) {
            return new Payment(source);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };

    /**
     * Maps a code to its user-facing label. Any code outside the listed constants falls to "Metode
     * Lainnya"; for example, 5 gives that fallback.
     */
    public static String getPaymentMethodText(int paymentMethod) {
        switch (paymentMethod) {
            case DEPOSIT:
            case OLD_DEPOSIT:
                return "Saldo Dompetku";
            case VOUCHER:
                return "Poin Ekstra";
            case COUPON:
                return "Redeem Kupon";
            case PUT:
            case OLD_PUT:
                return "PUT (Poin Unit Treni)";
            case VOUCHER_MAIN:
                return "Poin Utama";

            default:
                return "Metode Lainnya";
        }
    }
}
