package id.co.dorvefen.util;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.junit.Test;

public class DateFormatterTest {

    // The course filter strips "Rp" and the dots from a formatted price and parses the rest back
    // as a number, so the format must carry no spaces, decimals or other separators.
    @Test
    public void pricesAreRupiahThatParseBack() {
        assertEquals("Rp200.000", Helper.formatPrice(200000));
        assertEquals("Rp0", DateFormatter.formatPrice(0));
        assertEquals("Rp1.250.000", DateFormatter.format(1250000));
        // The character class strips every R, p and dot: "Rp200.000" leaves "200000".
        assertEquals(200000, Integer.parseInt(DateFormatter.formatCurrency(200000).replaceAll("[Rp.]", "")));
    }

    @Test
    public void datesUseIndonesianNames() {
        // 1 January 2024 is a Monday, Senin.
        assertEquals("Senin, 1 Januari 2024, 09:30",
                DateFormatter.formatDate(new GregorianCalendar(2024, 0, 1, 9, 30).getTime(), "EEEE, d MMMM yyyy, HH:mm"));
        // GregorianCalendar months start at zero: 7 is August, abbreviated "Agu".
        assertEquals("17 Agu 2024", DateFormatter.asFormattedString(new GregorianCalendar(2024, 7, 17).getTime(), "dd MMM yyyy"));
    }
}
