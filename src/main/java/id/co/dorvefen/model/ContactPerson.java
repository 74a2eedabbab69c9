/*
 * Holds an event contact's name, email and phone as read-only values that can go into an Intent or
 * Bundle as a Parcelable. Nothing in the class assigns the fields except the parcel constructor,
 * so an instance made with the empty constructor returns null from every getter.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event's contact person, sent as "cp" inside the event.
 */
public class ContactPerson implements Parcelable {

    private String name;

    private String email;

    private String phone;

    public ContactPerson() {
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.phone);
    }

    /**
     * Reads name, email and phone in the order writeToParcel wrote them. Adding a field means
     * adding it at the same position in both methods.
     */
    protected ContactPerson(Parcel in) {
        this.name = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
    }

    public static final Parcelable.Creator<ContactPerson> CREATOR = new Parcelable.Creator<ContactPerson>() {
        @Override
        public ContactPerson createFromParcel(Parcel source) {
            return new ContactPerson(source);
        }

        @Override
        public ContactPerson[] newArray(int size) {
            return new ContactPerson[size];
        }
    };
}
