/*
 * Shows one event ticket's details and lets the user download the ticket as a PDF. onCreate reads
 * the ticket uuid and event name from the launching intent, attaches the detail fragment and
 * creates the presenter that binds itself to that fragment. The download button checks storage
 * permissions, then opens the PDF if it is already on disk or queues a DownloadManager download to
 * that path. A download-complete receiver, registered only between onResume and onPause, opens the
 * same file once it exists. The button handler and the receiver both build the file path from
 * eventName and ticketUuid, so the two must stay identical.
 */
package id.co.dorvefen.ui.event_ticket.detail;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import id.co.dorvefen.R;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.util.Constants;

import java.io.File;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class TicketDetailActivity extends BaseNotificationActivity {

    private Toolbar toolbar;
    private String ticketUuid;
    private String eventName;
    private Button downloadButton;
    /**
     * The receiver does not read the broadcast intent. On any download-complete broadcast it opens
     * the ticket PDF only if a file already exists at the expected path.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same path as in downloadTicket. For event "Seminar" and uuid "abc" the name ends in
            // "/Events/Seminar/abc.pdf". If the two paths differ, a finished download is never
            // opened.
            String destinationPath = Environment.getExternalStorageDirectory() + "/Acme Learning/Events/" + eventName + "/";
            final File pdfFile = Environment.getExternalStoragePublicDirectory(destinationPath + ticketUuid + ".pdf");
            if (pdfFile.exists()) {
                openPdf(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdfFile), "application/pdf");
            }
        }
    };

    /**
     * EasyPermissions calls this method again once request code 2002 is granted, so the download
     * goes on without a second tap. The code must match the one passed to requestPermissions
     * below.
     */
    @AfterPermissionGranted(2002)
    private void downloadTicket() {
        String[] permissions =  new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Both read and write access must be held before the file is checked or written.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            String destinationPath = Environment.getExternalStorageDirectory() + "/Acme Learning/Events/" + eventName + "/";
            final File pdfFile = Environment.getExternalStoragePublicDirectory(destinationPath + ticketUuid + ".pdf");

            // An earlier download is reused, so pressing the button again opens the file instead
            // of fetching it a second time.
            if (pdfFile.exists()) {
                openPdf(FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", pdfFile), "application/pdf");
            } else {
                // The server URL is API_URL followed by "ticket/<uuid>/download", for example
                // "ticket/abc/download".
                Uri uri = Uri.parse(Constants.API_URL + "ticket/" + ticketUuid + "/download");
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setDescription("Event Ticket");
                request.setTitle("Tiket " + eventName);

                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The destination is the very file that the existence check and the receiver
                // look for.
                request.setDestinationUri(Uri.fromFile(pdfFile));

                // get download service and enqueue file
                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                // The returned download id is not kept. Completion is handled only by
                // downloadReceiver, and only while the activity is resumed.
                manager.enqueue(request);
            }
        } else {
            // Shows the storage_rationale text. After the permissions are granted, the annotation
            // above re-runs this method.
            EasyPermissions.requestPermissions(this,
                    getString(R.string.storage_rationale),
                    2002, permissions);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);

        // Both extras come from the caller under the keys "uuid" and "name". eventName is used in
        // the file path and in the download title.
        ticketUuid = getIntent().getStringExtra("uuid");
        eventName = getIntent().getStringExtra("name");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        downloadButton = (Button) findViewById(R.id.btnDownload);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Tiket Saya");

        // The fragment is looked up first so that after recreation the restored fragment is reused
        // instead of a second one being added.
        TicketDetailFragment ticketDetailFragment =
                (TicketDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);

        // A saved uuid replaces the intent value. eventName is not saved and is always re-read
        // from the intent.
        if (savedInstanceState != null) {
            ticketUuid = savedInstanceState.getString("uuid");
        }

        if (ticketDetailFragment == null) {
            ticketDetailFragment = TicketDetailFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_container, ticketDetailFragment);
            // The presenter built next is not kept in this activity. Its constructor passes itself
            // to the fragment through setPresenter, so every onCreate gives the fragment a fresh
            // presenter.
            fragmentTransaction.commit();
        }

        // Create the presenter
         new TicketDetailPresenterImpl(ticketUuid, ticketDetailFragment);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TicketDetailActivity.this, "Mengunduh Tiket", Toast.LENGTH_SHORT).show();
                downloadTicket();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume. While the activity is paused no broadcast reaches the receiver, so
        // a download that finishes then is not opened automatically.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the uuid is stored, under the same "uuid" key that onCreate reads back.
        outState.putString("uuid", ticketUuid);
    }

    /**
     * Opens the URI in any app that handles the given type. If no such app exists, a dialog asks
     * the user to install a PDF reader; any other failure shows a toast with the exception
     * message.
     */
    private void openPdf(Uri uri, String type) {
        try {
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(uri, type);
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // Added after setFlags because setFlags replaces every flag. The grant lets the viewer
            // read the FileProvider content URI, and NO_HISTORY keeps the viewer off the back
            // stack.
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(pdfIntent);
        } catch (ActivityNotFoundException ex) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.dialogTheme);
            dialogBuilder.setTitle("Perhatian");
            dialogBuilder.setMessage("mohon install aplikasi PDF reader terlebih dahulu");
            dialogBuilder.show();
        } catch (Exception ex) {
            Toast.makeText(this, "Terjadi kesalahan, " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
