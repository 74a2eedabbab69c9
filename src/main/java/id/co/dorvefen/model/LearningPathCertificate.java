/*
 * Holds one certificate record that Gson parses and that passes between Android components as a
 * Parcelable, with a list of Organization entries travelling inside the same Parcel. writeToParcel
 * and the Parcel constructor handle its nine fields in one fixed order. createdAt is packed as
 * epoch milliseconds, with -1 standing for null.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class LearningPathCertificate implements Parcelable{

    /**
     * Bound to the JSON key certificate_uuid, so a plain uuid key in the JSON is not read into
     * this field.
     */
    @SerializedName("certificate_uuid")
    private String uuid;

    @SerializedName("average_score")
    private int averageScore;

    @SerializedName("total_pac_point")
    private int totalPacPoint;

    @SerializedName("created_at")
    private Date createdAt;

    @SerializedName("certificate_number")
    private String certificateNumber;

    /**
     * No annotation, so it is matched by its field name, title.
     */
    private String title;

    @SerializedName("student_name")
    private String studentName;

    @SerializedName("certificate_url")
    private String certificateUrl;

    private List<Organization> organizations;

    /**
     * Lets Gson or a caller create an empty certificate and fill it through fields or setters.
     */
    public LearningPathCertificate() {
    }

    public int getAverageScore() {
        return averageScore;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the stored list itself, so edits made through it change this certificate.
     */
    public List<Organization> getOrganizations() {
        return organizations;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalPacPoint() {
        return totalPacPoint;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAverageScore(int averageScore) {
        this.averageScore = averageScore;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setOrganizations(List<Organization> organizations) {
        this.organizations = organizations;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalPacPoint(int totalPacPoint) {
        this.totalPacPoint = totalPacPoint;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "LearningPathCertificate{" +
                "uuid='" + uuid + '\'' +
                ", averageScore=" + averageScore +
                ", totalPacPoint=" + totalPacPoint +
                ", createdAt=" + createdAt +
                ", certificateNumber='" + certificateNumber + '\'' +
                ", title='" + title + '\'' +
                ", studentName='" + studentName + '\'' +
                ", certificateUrl='" + certificateUrl + '\'' +
                ", organizations=" + organizations +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor must read in this same order. createdAt sits fourth, after the two ints
        // and before the strings.
        dest.writeString(this.uuid);
        dest.writeInt(this.averageScore);
        dest.writeInt(this.totalPacPoint);
        // A null createdAt is written as -1; any other Date is written as its getTime(), so a Date
        // at 86400000 ms is written as 86400000.
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeString(this.certificateNumber);
        dest.writeString(this.title);
        dest.writeString(this.studentName);
        dest.writeString(this.certificateUrl);
        // Written last, so the constructor rebuilds it last, with Organization.CREATOR.
        dest.writeTypedList(this.organizations);
    }

    protected LearningPathCertificate(Parcel in) {
        this.uuid = in.readString();
        this.averageScore = in.readInt();
        this.totalPacPoint = in.readInt();
        // -1 maps back to null, so a Date whose getTime() is -1 reads back the same as a missing
        // one.
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        this.certificateNumber = in.readString();
        this.title = in.readString();
        this.studentName = in.readString();
        this.certificateUrl = in.readString();
        this.organizations = in.createTypedArrayList(Organization.CREATOR);
    }

    /**
     * Found by the platform under the name CREATOR; newArray backs typed arrays of certificates.
     */
    public static final Parcelable.Creator<LearningPathCertificate> CREATOR = new Parcelable.Creator<LearningPathCertificate>() {
        @Override
        public LearningPathCertificate createFromParcel(Parcel source) {
            return new LearningPathCertificate(source);
        }

        @Override
        public LearningPathCertificate[] newArray(int size) {
            return new LearningPathCertificate[size];
        }
    };
}
