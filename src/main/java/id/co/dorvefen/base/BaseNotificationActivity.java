/*
 * Shows a popup dialog when a broadcast with action "id.co.dorvefen" and a "data" bundle extra
 * arrives while a subclass activity is in the foreground. The receiver is registered in onResume
 * and unregistered in onPause, so it only listens between those two calls and each registration is
 * undone before the next. The popup fills an image, a title and a text from the bundle. It hides
 * the image or the further button when their keys are missing or empty, and the further button
 * opens its URL through ACTION_VIEW. It also wraps the base context for Calligraphy and maps Up
 * navigation to back.
 */
package id.co.dorvefen.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.bumptech.glide.Glide;

import id.co.dorvefen.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base activity to handle passed intent from notification
 */
public abstract class BaseNotificationActivity extends AppCompatActivity {
    private static final String TAG = BaseNotificationActivity.class.getSimpleName();

    static {
        // Runs once when the class loads, before any subclass instance, so vector drawables
        // referenced from resources work in every subclass.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");

            // Broadcasts without a "data" bundle are ignored, so no dialog is shown for them.
            Bundle bundle = intent.getBundleExtra("data");
            if (bundle == null)
                return;

            showNotificationPopup(bundle);
        }
    };

    public void showNotificationPopup(final Bundle bundle) {

        View notifView = getLayoutInflater().inflate(R.layout.popup_notification, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(notifView);
        // show() both builds and displays the dialog, and the child views are looked up only after
        // it, once the dialog's content exists.
        final AlertDialog dialog = builder.show();

        ImageView notifImage = dialog.findViewById(R.id.ivNotif);
        ImageButton closeButton = dialog.findViewById(R.id.btnClose);
        TextView titleView = dialog.findViewById(R.id.tvTitle);
        TextView textView = dialog.findViewById(R.id.tvText);
        Button furtherButton = dialog.findViewById(R.id.btnFurther);

        // A missing "image" key reads as "" here, so the image is hidden; otherwise Glide loads
        // the string into the view.
        if (bundle.getString("image", "").equals(""))
            notifImage.setVisibility(View.GONE);
        else
            Glide.with(this).load(bundle.getString("image")).into(notifImage);

        titleView.setText(bundle.getString("title"));
        textView.setText(bundle.getString("text"));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The further button does not dismiss the dialog; it only starts whatever activity handles
        // the URL.
        if (bundle.getString("url", "").equals(""))
            furtherButton.setVisibility(View.GONE);
        else
            furtherButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String url = bundle.getString("url");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before the activity inflates anything, lets Calligraphy apply its fonts
        // to every view of the subclasses.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onSupportNavigateUp() {

        // Returning true reports the Up event as handled after it has been turned into a back
        // press.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {

        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws.
        unregisterReceiver(notificationReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered as not exported, so it receives only broadcasts sent from within the app.
        registerReceiver(notificationReceiver, new IntentFilter("id.co.dorvefen"),
                Context.RECEIVER_NOT_EXPORTED);
    }

}
