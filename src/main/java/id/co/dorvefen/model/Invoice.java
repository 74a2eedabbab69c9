/*
 * Carries one purchase record. Gson fills it from the JSON keys named in @SerializedName, and the
 * Parcelable methods let an Invoice pass between Android components. writeToParcel and the Parcel
 * constructor must handle the same thirteen fields in the same order, because a Parcel is a flat
 * stream with no field names. The Date field is packed as a long, with -1 standing for null.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Invoice implements Parcelable{

    @SerializedName("invoice_number")
    private String invoiceNumber;

    /**
     * Bound to the JSON key payment_amount rather than amount, so renaming the Java field does not
     * change which key is read.
     */
    @SerializedName("payment_amount")
    private int amount;

    @SerializedName("payment_method")
    private int method;

    /**
     * Has no annotation, so Gson matches it by its own name, quantity; status works the same way.
     */
    private int quantity;

    @SerializedName("purchasable_uuid")
    private String purchasableUuid;

    @SerializedName("purchasable_title")
    private String purchasableTitle;

    @SerializedName("purchasable_type")
    private int purchasableType;

    @SerializedName("purchasable_image")
    private String purchasableImage;

    @SerializedName("coupon_code")
    private String couponCode;

    @SerializedName("cashback_amount")
    private int cashbackAmount;

    private int status;

    @SerializedName("voucher_balance")
    private int voucherBalance;

    /**
     * How the created_at text becomes a Date depends on the date format set on the Gson instance
     * that parses it.
     */
    @SerializedName("created_at")
    private Date createdAt;

    /**
     * No-argument constructor, so Gson or a caller can create an empty Invoice and fill it field
     * by field.
     */
    public Invoice() {
    }

    public int getAmount() {
        return amount;
    }

    public int getCashbackAmount() {
        return cashbackAmount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public int getMethod() {
        return method;
    }

    public String getPurchasableImage() {
        return purchasableImage;
    }

    public String getPurchasableTitle() {
        return purchasableTitle;
    }

    public int getPurchasableType() {
        return purchasableType;
    }

    public String getPurchasableUuid() {
        return purchasableUuid;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getStatus() {
        return status;
    }

    public int getVoucherBalance() {
        return voucherBalance;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCashbackAmount(int cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setPurchasableImage(String purchasableImage) {
        this.purchasableImage = purchasableImage;
    }

    public void setPurchasableTitle(String purchasableTitle) {
        this.purchasableTitle = purchasableTitle;
    }

    public void setPurchasableType(int purchasableType) {
        this.purchasableType = purchasableType;
    }

    public void setPurchasableUuid(String purchasableUuid) {
        this.purchasableUuid = purchasableUuid;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVoucherBalance(int voucherBalance) {
        this.voucherBalance = voucherBalance;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null prints as null while an empty
        // string prints as ''.
        return "Invoice{" +
                "invoiceNumber='" + invoiceNumber + '\'' +
                ", amount=" + amount +
                ", method=" + method +
                ", quantity=" + quantity +
                ", purchasableUuid='" + purchasableUuid + '\'' +
                ", purchasableTitle='" + purchasableTitle + '\'' +
                ", purchasableType=" + purchasableType +
                ", purchasableImage='" + purchasableImage + '\'' +
                ", couponCode='" + couponCode + '\'' +
                ", cashbackAmount=" + cashbackAmount +
                ", status=" + status +
                ", voucherBalance=" + voucherBalance +
                ", createdAt=" + createdAt +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means none of the written values are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout. The Parcel constructor reads in exactly this
        // sequence, so any added, removed or moved field needs the same change there.
        dest.writeString(this.invoiceNumber);
        dest.writeInt(this.amount);
        dest.writeInt(this.method);
        dest.writeInt(this.quantity);
        dest.writeString(this.purchasableUuid);
        dest.writeString(this.purchasableTitle);
        dest.writeInt(this.purchasableType);
        dest.writeString(this.purchasableImage);
        dest.writeString(this.couponCode);
        dest.writeInt(this.cashbackAmount);
        dest.writeInt(this.status);
        dest.writeInt(this.voucherBalance);
        // A Date is reduced to epoch milliseconds and null is written as -1, so a Date whose
        // getTime() is exactly -1 also reads back as null.
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
    }

    /**
     * The platform looks up this static field by the name CREATOR to rebuild Invoice objects;
     * newArray supplies typed arrays of the requested size.
     */
    public static final Parcelable.Creator<Invoice> CREATOR = new Parcelable.Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel source) {
            return new Invoice(source);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };

    /**
     * Restores fields in the order writeToParcel wrote them. Reading one type out of place would
     * shift every later value.
     */
    protected Invoice(Parcel in) {
        this.invoiceNumber = in.readString();
        this.amount = in.readInt();
        this.method = in.readInt();
        this.quantity = in.readInt();
        this.purchasableUuid = in.readString();
        this.purchasableTitle = in.readString();
        this.purchasableType = in.readInt();
        this.purchasableImage = in.readString();
        this.couponCode = in.readString();
        this.cashbackAmount = in.readInt();
        this.status = in.readInt();
        this.voucherBalance = in.readInt();
        // Reverses the sentinel: 1700000000000 gives new Date(1700000000000), while -1 leaves
        // createdAt null.
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
    }
}
