/*
 * Describes a single purchasable item for checkout: its type tag, id, extra data string, quantity,
 * name, description, prices, cashback and score. Convenience constructors build an item from a
 * Course, a TicketOrder or a LearningPath, and each passes its values through the main
 * ten-argument constructor. The item is also a Parcelable so Payment can embed it, and
 * writeToParcel and the Parcel constructor share one fixed field order.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class PaymentItem implements Parcelable {
    /**
     * Log tag taken from the simple class name, used by the Course constructor's debug log.
     */
    private static final String TAG = PaymentItem.class.getSimpleName();

    public static String getTAG() {
        return TAG;
    }

    /**
     * Values stored in itemType; each convenience constructor sets one of these.
     */
    public static final String TYPE_COURSE = "course";
    public static final String TYPE_EVENT = "event";
    public static final String TYPE_COUPON = "coupon";
    public static final String TYPE_LEARNING_PATH = "learningPath";


    private String itemType;
    private String uuid;
    private String data;
    private int qty;

    private String name;
    private String description;

    /**
     * No public constructor sets pac or eventType; they stay 0 unless a setter is called or a
     * Parcel supplies them.
     */
    private int pac;
    private int eventType;

    private int price;
    private int putPrice;
    private int cashBack;
    private float score;


    /**
     * The parameter order differs from the field order: price comes before name, and score comes
     * before cashBack. Callers must match this signature, not the field list.
     */
    public PaymentItem(String itemType, String uuid, String data, int qty, int price, String name,
                       String description, int putPrice, float score, int cashBack) {
        this.itemType = itemType;
        this.uuid = uuid;
        this.data = data;
        this.qty = qty;
        this.price = price;
        this.name = name;
        this.description = description;
        this.putPrice = putPrice;
        this.score = score;
        this.cashBack = cashBack;
    }

    public PaymentItem(Course course) {

        // A course is bought as one unit with an empty data string. The instructor value is stored
        // as the description.
        this(TYPE_COURSE, course.getUuid(), "", 1, course.getPrice(), course.getTitle(), course
                .getInstructor(), course.getPutPrice(), course.getScore(), course.getUserCashback());
        Log.d(TAG, "PaymentItem() called with: course = [" + course + "]");
    }

    /**
     * For an event, data holds the order's ticket wrapper string and qty is the number of
     * participants; for example, three participants give qty 3. The location detail becomes the
     * description. The order, its event and its participants list must all be non-null.
     */
    public PaymentItem(TicketOrder order) {
        this(TYPE_EVENT, order.getEvent().getUuid(), order.getTicketWrapper(), order
                .getParticipants().size(), order.getEvent().getRealPrice(),
                order.getEvent().getTitle(), order.getEvent().getLocationDetail(), order
                        .getEvent().getPutPrice(), order.getEvent().getScore(), order.getEvent().getUserCashback());
    }

    /**
     * The description is the first instructor's name, so the path's instructor list must hold at
     * least one entry or get(0) throws.
     */
    public PaymentItem(LearningPath path) {
        this(TYPE_LEARNING_PATH, path.getUuid(), "", 1, path.getPrice(), path.getTitle(), path
                        .getInstructors().get(0).getName(), path.getPutPrice(), path.getScore(),
                path.getUserCashback());
    }

    /**
     * Leaves every field at its default value, to be filled through the setters.
     */
    public PaymentItem() {}

    public int getCashBack() {
        return cashBack;
    }

    public String getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public int getEventType() {
        return eventType;
    }

    public String getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public int getPac() {
        return pac;
    }

    public int getPrice() {
        return price;
    }

    public int getPutPrice() {
        return putPrice;
    }

    public int getQty() {
        return qty;
    }

    public float getScore() {
        return score;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCashBack(int cashBack) {
        this.cashBack = cashBack;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPac(int pac) {
        this.pac = pac;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPutPrice(int putPrice) {
        this.putPrice = putPrice;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "PaymentItem{" +
                "itemType='" + itemType + '\'' +
                ", uuid='" + uuid + '\'' +
                ", data='" + data + '\'' +
                ", qty=" + qty +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", pac=" + pac +
                ", eventType=" + eventType +
                ", price=" + price +
                ", putPrice=" + putPrice +
                ", cashBack=" + cashBack +
                ", score=" + score +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is fixed: three strings, qty, two strings, five ints, then the float
        // score. The Parcel constructor reads in this same sequence.
        dest.writeString(this.itemType);
        dest.writeString(this.uuid);
        dest.writeString(this.data);
        dest.writeInt(this.qty);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.pac);
        dest.writeInt(this.eventType);
        dest.writeInt(this.price);
        dest.writeInt(this.putPrice);
        dest.writeInt(this.cashBack);
        dest.writeFloat(this.score);
    }

    /**
     * Any field added later must go in at the same position here and in writeToParcel, or every
     * value after it shifts.
     */
    protected PaymentItem(Parcel in) {
        this.itemType = in.readString();
        this.uuid = in.readString();
        this.data = in.readString();
        this.qty = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.pac = in.readInt();
        this.eventType = in.readInt();
        this.price = in.readInt();
        this.putPrice = in.readInt();
        this.cashBack = in.readInt();
        this.score = in.readFloat();
    }

    public static String getTypeCoupon() {
        return TYPE_COUPON;
    }

    public static String getTypeCourse() {
        return TYPE_COURSE;
    }

    public static String getTypeEvent() {
        return TYPE_EVENT;
    }

    public static final Parcelable.Creator<PaymentItem> CREATOR = new Parcelable.Creator<PaymentItem>() {
        @Override
        public PaymentItem createFromParcel(Parcel source) {
            return new PaymentItem(source);
        }

        @Override
        public PaymentItem[] newArray(int size) {
            return new PaymentItem[size];
        }
    };
}
