package id.co.dorvefen.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;

import id.co.dorvefen.DorveFenApplication;

/**
 * Connectivity checks against the application context, and the intents that hand the user over
 * to another app (mail, phone, an installed app, the media scanner, the soft keyboard).
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * Whether the active network is connected.
     */
    public static boolean isConnected() {
        // Needs no Context: the application instance supplies the system service.
        ConnectivityManager manager = (ConnectivityManager) DorveFenApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives a null info, which counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isOnline() {
        return isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only for a connected wifi network; mobile data or any other network type gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Opens the installed app, or its store page when it is not installed.
     */
    public static void openApp(Context context, String packageName) {
        // Null when the package isn't installed or has no launcher activity; the market link then
        // opens its store page instead.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        // NEW_TASK lets a context that isn't an Activity, such as the application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void sendEmail(Activity activity, String to, String cc, String subject) {
        // SENDTO with a bare "mailto:" limits the chooser to mail apps; recipient, cc and subject
        // travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(Intent.createChooser(intent, "Kirim email"));
    }

    public static void dialPhone(Activity activity, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Asks the media scanner to index the pictures folder, so saved images show in the gallery.
     */
    public static void triggerMediaScanner(Context context) {
        MediaScannerConnection.scanFile(context,
                new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()},
                null, null);
    }

    /**
     * Shows the soft keyboard for the dialog's focused field.
     */
    public static void onDialogShown(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Meant to pair with onDialogDismissed; both toggle the keyboard's current state rather
        // than set it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Hides the soft keyboard shown by onDialogShown.
     */
    public static void onDialogDismissed(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Called after onDialogShown, this toggles back the keyboard that call brought up.
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }
}
