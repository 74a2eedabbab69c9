/*
 * Holds a participant's paytren_id and name. It can be passed through a Parcel as two strings, in
 * that order.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Participant implements Parcelable {
    String paytren_id;
    String name;

    /**
     * No argument is checked, so either value may be null. A null string still survives the Parcel
     * round trip.
     */
    public Participant(String paytren_id, String name) {
        this.paytren_id = paytren_id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPaytrenId() {
        return paytren_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaytrenId(String paytren_id) {
        this.paytren_id = paytren_id;
    }

    @Override
    public String toString() {
        return "Participant{" +
                "paytren_id='" + paytren_id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written first and the name second; the Parcel constructor below must keep this
        // order.
        dest.writeString(this.paytren_id);
        dest.writeString(this.name);
    }

    /**
     * Reads the strings in the order writeToParcel wrote them. Swapping them would put the id into
     * name.
     */
    protected Participant(Parcel in) {
        this.paytren_id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Participant> CREATOR = new Parcelable.Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel source) {
            return new Participant(source);
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };
}
