/*
 * Carries a buyer's name, email, ID and phone as plain strings, filled by Gson and passed between
 * Android components as a Parcelable. The four strings are written and read back in the same fixed
 * order.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EventBuyer implements Parcelable {
    private String name;
    private String email;
    /**
     * Filled from the snake_case key named in the annotation. The other fields match keys by their
     * own names.
     */
    @SerializedName("paytren_id")
    private String paytrenID;
    private String phone;

    public EventBuyer () {
    }

    public String getEmail () {
        return email;
    }

    public String getName () {
        return name;
    }

    public String getPaytrenID () {
        return paytrenID;
    }

    public String getPhone () {
        return phone;
    }

    public void setEmail (String email) {
        this.email = email;
    }

    public void setName (String name) {
        this.name = name;
    }

    public void setPaytrenID (String paytrenID) {
        this.paytrenID = paytrenID;
    }

    public void setPhone (String phone) {
        this.phone = phone;
    }

    @Override
    public String toString () {
        return "EventBuyer{" +
                "name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", paytrenID='" + paytrenID + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        // Order here is name, email, ID, phone. The Parcel constructor must read them in that same
        // order.
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.paytrenID);
        dest.writeString(this.phone);
    }

    protected EventBuyer (Parcel in) {
        this.name = in.readString();
        this.email = in.readString();
        this.paytrenID = in.readString();
        this.phone = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild buyers from a Parcel.
     */
    public static final Parcelable.Creator<EventBuyer> CREATOR = new Parcelable.Creator<EventBuyer>() {
        @Override
        public EventBuyer createFromParcel (Parcel source) {
            return new EventBuyer(source);
        }

        @Override
        public EventBuyer[] newArray (int size) {
            return new EventBuyer[size];
        }
    };
}
