/*
 * Holds four String values for an organization and carries them between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep one order: logo, name, title,
 * handsign.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Organization implements Parcelable{

    private String logo;

    private String name;

    private String title;

    private String handsign;

    /**
     * No-argument constructor, so an empty instance can be filled through setters or by
     * reflection.
     */
    public Organization() {
    }

    public String getHandsign() {
        return handsign;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setHandsign(String handsign) {
        this.handsign = handsign;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Organization{" +
                "logo='" + logo + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", handsign='" + handsign + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four values are Strings. Swapping two writes here without the matching reads would
        // exchange their values without any error.
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.handsign);
    }

    /**
     * Reads back in the write order. Since every value is a String, a mismatch is not caught by
     * type.
     */
    protected Organization(Parcel in) {
        this.logo = in.readString();
        this.name = in.readString();
        this.title = in.readString();
        this.handsign = in.readString();
    }

    /**
     * LearningPathCertificate's createTypedArrayList call uses this CREATOR to rebuild each
     * Organization in its list.
     */
    public static final Parcelable.Creator<Organization> CREATOR = new Parcelable.Creator<Organization>() {
        @Override
        public Organization createFromParcel(Parcel source) {
            return new Organization(source);
        }

        @Override
        public Organization[] newArray(int size) {
            return new Organization[size];
        }
    };
}
