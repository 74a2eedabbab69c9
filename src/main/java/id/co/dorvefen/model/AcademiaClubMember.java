/*
 * Holds one club member's name, username, avatar URL and total PAC. Gson fills it from JSON using
 * the avatar_url and total_pac field names. It can also be sent between Android components as a
 * Parcelable: writeToParcel writes the four fields in a fixed order, and the Parcel constructor
 * reads them back in that same order.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AcademiaClubMember  implements Parcelable {

  private String name,username;
  @SerializedName("avatar_url")
  private String avatarUrl;
  /**
   * When total_pac is missing from the JSON, this int stays at 0.
   */
  @SerializedName("total_pac")
  private int totalPac;

    public AcademiaClubMember() {
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }


    public String getName() {
        return name;
    }


    public int getTotalPac() {
        return totalPac;
    }


    public String getUsername() {
        return username;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalPac(int totalPac) {
        this.totalPac = totalPac;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "AcademiaClubMember{" +
                "name='" + name + '\'' +
                ", username='" + username + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", totalPac=" + totalPac +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here is name, username, avatarUrl, then totalPac. It must match the reads in
        // the Parcel constructor, or values land in the wrong fields.
        parcel.writeString(name);
        parcel.writeString(username);
        parcel.writeString(avatarUrl);
        parcel.writeInt(totalPac);
    }

    protected AcademiaClubMember(Parcel parcel){
        // Reads the fields in the order writeToParcel wrote them.
        this.name = parcel.readString();
        this.username = parcel.readString();
        this.avatarUrl = parcel.readString();
        this.totalPac = parcel.readInt();
    }

    /**
     * Android uses this to rebuild members, and arrays of them, from a Parcel.
     */
    public static final Creator<AcademiaClubMember> CREATOR = new Creator<AcademiaClubMember>() {
        @Override
        public AcademiaClubMember createFromParcel(Parcel parcel) {
            return new AcademiaClubMember(parcel);
        }

        @Override
        public AcademiaClubMember[] newArray(int i) {
            return new AcademiaClubMember[i];
        }
    };
}
