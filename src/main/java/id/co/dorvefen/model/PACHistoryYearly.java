/*
 * Groups the monthly PAC history entries under a year number. Gson fills it, with no key
 * overrides, so the JSON keys are "year" and "months".
 */
package id.co.dorvefen.model;

import java.util.List;

public class PACHistoryYearly {

    private int year;
    /**
     * May be null if the JSON omits "months"; callers should check before iterating.
     */
    private List<PACHistoryMonthly> months;

    public List<PACHistoryMonthly> getMonths() {
        return months;
    }

    public int getYear() {
        return year;
    }

    public void setMonths(List<PACHistoryMonthly> months) {
        this.months = months;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        return "PACHistoryYearly{" +
                "year=" + year +
                ", months=" + months +
                '}';
    }
}
