/*
 * Holds one period's PAC result (the period's start and end dates, a PAC total, a threshold and a
 * pass flag). Gson fills it from JSON through the SerializedName keys, and it travels between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor read and write the
 * same five fields in the same order. The framework calls CREATOR to rebuild an instance from that
 * stream.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PACAchievement implements Parcelable {

    @SerializedName("period_start")
    private Date periodStart;

    @SerializedName("period_end")
    private Date periodEnd;

    @SerializedName("total_pac")
    private int totalPAC;

    /**
     * Unlike the other fields this one has package access, so classes in the same package can read
     * it directly as well as through isPassed().
     */
    @SerializedName("is_passed")
    boolean isPassed;

    @SerializedName("pac_threshold")
    private int pacThreshold;

    /**
     * Gson uses this no-argument constructor and then sets the fields by reflection.
     */
    public PACAchievement() {

    }

    public int getPacThreshold() {
        return pacThreshold;
    }

    public Date getPeriodEnd() {
        return periodEnd;
    }

    public Date getPeriodStart() {
        return periodStart;
    }

    public int getTotalPAC() {
        return totalPAC;
    }

    public boolean isPassed() {
        return isPassed;
    }

    public void setPacThreshold(int pacThreshold) {
        this.pacThreshold = pacThreshold;
    }

    public void setPassed(boolean passed) {
        isPassed = passed;
    }

    public void setPeriodEnd(Date periodEnd) {
        this.periodEnd = periodEnd;
    }

    public void setPeriodStart(Date periodStart) {
        this.periodStart = periodStart;
    }

    public void setTotalPAC(int totalPAC) {
        this.totalPAC = totalPAC;
    }

    @Override
    public String toString() {
        return "PACAchievement{" +
                "periodStart=" + periodStart +
                ", periodEnd=" + periodEnd +
                ", totalPAC=" + totalPAC +
                ", isPassed=" + isPassed +
                ", pacThreshold=" + pacThreshold +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel cannot hold a null Date, so a missing date is written as -1 and any other date
        // as its epoch milliseconds.
        dest.writeLong(this.periodStart != null ? this.periodStart.getTime() : -1);
        dest.writeLong(this.periodEnd != null ? this.periodEnd.getTime() : -1);
        dest.writeInt(this.totalPAC);
        // The boolean goes out as a single byte: 1 for true, 0 for false.
        dest.writeByte(this.isPassed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pacThreshold);
    }

    /**
     * Reads must follow the exact sequence of writeToParcel: long, long, int, byte, int. Any
     * change to one side must be made to the other, or the fields after the change will hold the
     * wrong values.
     */
    protected PACAchievement(Parcel in) {
        long tmpPeriodStart = in.readLong();
        // The -1 sentinel turns back into null, so a null date written out comes back as null.
        this.periodStart = tmpPeriodStart == -1 ? null : new Date(tmpPeriodStart);
        long tmpPeriodEnd = in.readLong();
        this.periodEnd = tmpPeriodEnd == -1 ? null : new Date(tmpPeriodEnd);
        this.totalPAC = in.readInt();
        // Any nonzero byte reads as true, matching the 1/0 written above.
        this.isPassed = in.readByte() != 0;
        this.pacThreshold = in.readInt();
    }

    public static final Parcelable.Creator<PACAchievement> CREATOR = new Parcelable.Creator<PACAchievement>() {
        @Override
        public PACAchievement createFromParcel(Parcel source) {
            return new PACAchievement(source);
        }

        @Override
        public PACAchievement[] newArray(int size) {
            return new PACAchievement[size];
        }
    };
}
