package id.co.dorvefen.util;

/**
 * The price and network helpers under the name the course filter and the mentor page use.
 */
public final class Helper {

    private Helper() {
    }

    /**
     * Same output as DateFormatter.format(int): 200000 gives "Rp200.000".
     */
    public static String formatPrice(int amount) {
        return DateFormatter.formatPrice(amount);
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable();
    }
}
