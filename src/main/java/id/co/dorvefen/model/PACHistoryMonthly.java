/*
 * Describes one month inside a PAC history year: the month number, its display name, a pass flag
 * and a status string. Gson fills it, and only the two fields with SerializedName use snake_case
 * JSON keys.
 */
package id.co.dorvefen.model;

import com.google.gson.annotations.SerializedName;

public class PACHistoryMonthly {

    /**
     * No annotation, so Gson maps this field from the JSON key "month" by its field name.
     */
    private int month;

    @SerializedName("month_name")
    private String monthName;

    @SerializedName("is_passed")
    private boolean isPassed;

    /**
     * Stored exactly as received; nothing in this class checks or interprets the value.
     */
    private String status;

    public int getMonth() {
        return month;
    }

    public String getMonthName() {
        return monthName;
    }

    public String getStatus() {
        return status;
    }

    public boolean isPassed() {
        return isPassed;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public void setPassed(boolean passed) {
        isPassed = passed;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "PACHistoryMonthly{" +
                "month=" + month +
                ", monthName='" + monthName + '\'' +
                ", isPassed=" + isPassed +
                ", status='" + status + '\'' +
                '}';
    }
}
