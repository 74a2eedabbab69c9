package id.co.dorvefen.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's text formatting: dates in Indonesian and amounts in rupiah ("Rp200.000"). Several
 * names lead to the same formatter.
 */
public final class DateFormatter {

    /**
     * Indonesian locale shared by the date and the number formatters below.
     */
    private static final Locale INDONESIA = new Locale("in", "ID");

    private DateFormatter() {
    }

    /**
     * Formats a date with a SimpleDateFormat pattern, month and day names in Indonesian, e.g.
     * "d MMMM yyyy" gives "1 Januari 2024".
     */
    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat per call, since the class isn't thread-safe and must not be
        // shared between threads.
        return new SimpleDateFormat(pattern, INDONESIA).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String asFormattedString(Date date, String pattern) {
        return format(date, pattern);
    }

    /**
     * Rupiah with dots between thousands and no decimals: 200000 gives "Rp200.000", 0 gives "Rp0".
     */
    public static String format(int amount) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(INDONESIA);
        // Separators set by hand so the output never depends on the device's locale data: 1234567
        // gives "Rp1.234.567", -5000 gives "Rp-5.000".
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        return "Rp" + new DecimalFormat("#,##0", symbols).format(amount);
    }

    public static String formatPrice(int amount) {
        return format(amount);
    }

    public static String formatCurrency(int amount) {
        return format(amount);
    }

    public static String formatBalance(int amount) {
        return format(amount);
    }

    /**
     * The text of an HTML fragment without its markup.
     */
    public static String toPlainText(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
    }

    public static void copyToClipboard(Context context, String text, String toast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is passed as the clip's label too.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }
}
