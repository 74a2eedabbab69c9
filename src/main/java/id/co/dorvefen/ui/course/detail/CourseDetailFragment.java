/*
 * Shows one course's details: the presenter passed in through onData loads data and calls back
 * into showCourse and the other view methods, and two tabs hold a summary page and a topic list.
 * Taps from the list reach topicSelectionListener, and openTopic then acts on the resource type:
 * types 1 and 2 play in the video player, type 3 is downloaded or opened as a file, and type 4
 * starts a quiz. Downloads go through DownloadManager into a public folder built from
 * courseDirectory. When a download ends, downloadReceiver moves any non-type-3 file into private
 * storage under the topic uuid. Progress goes to the presenter as code 1 when playback starts or
 * resumes, 2 on pause and 3 when finished. The shared fields selectedTopic, topicUuid, downloadId
 * and isDownloading tie these steps together, and showCourse must run before any path is built.
 */
package id.co.dorvefen.ui.course.detail;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import id.co.dorvefen.R;
import id.co.dorvefen.model.Course;
import id.co.dorvefen.model.Module;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.model.Topic;
import id.co.dorvefen.ui.coupon.purchase.CouponPurchaseDialogueActivity;
import id.co.dorvefen.ui.coupon.redeem.CouponRedeemDialogueActivity;
import id.co.dorvefen.ui.course.detail.tab.CourseSummaryFragment;
import id.co.dorvefen.ui.course.detail.tab.TopicListFragment;
import id.co.dorvefen.ui.course.detail.tab.TopicListener;
import id.co.dorvefen.ui.course.review.ReviewBottomSheet;
import id.co.dorvefen.ui.course.score_recap.ScoreRecapActivity;
import id.co.dorvefen.ui.login.password.LoginPasswordActivity;
import id.co.dorvefen.ui.payment.PaymentMethodActivity;
import id.co.dorvefen.ui.quiz.QuizActivity;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.util.CalligraphyDefaultTabLayout;
import id.co.dorvefen.util.DateFormatter;
import id.co.dorvefen.util.FileUtil;
import id.co.dorvefen.util.NetworkUtil;

import io.fabric.sdk.android.Fabric;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.IOException;

/**
 * View side of CourseDetailPresenter. Most click handlers and onResume call the presenter, so
 * onData must have supplied it before the view is used.
 */
public class CourseDetailFragment extends Fragment implements CourseDetailView {
    private Toolbar courseDetailtoolbar;
    private CalligraphyDefaultTabLayout tabLayout;
    private ViewPager pager;
    private Button enrollCourseButton;
    private ImageView ivCourse, ivTopicType;
    private TextView priceText, cashBackText;
    private ConstraintLayout clCourse;
    private TopicListFragment topicsFragment;
    private CourseSummaryFragment courseFragment;
    private JCVideoPlayerStandard vCourse;
    private LinearLayout emptyView, llEnroll, llReport, llReview;
    private Button popUpActionButton, btnRating;
    private CourseDetailPresenter presenter;
    private ProgressBar pgCourse;
    private ProgressDialog progressDialog;
    /**
     * Set to true just before a download is enqueued and reset by downloadReceiver.
     * onTopicDownloadClicked checks it before starting a download; the confirmation dialog,
     * openTopic and the ebook icon call downloadCourseMaterial without checking it.
     */
    private boolean isDownloading;
    /**
     * Set by showCourse. showScoreRecap, showPaymentMethod, the locked branch of openTopic and
     * clearCachedCourseIfNothingSaved read it, so they rely on a course having been shown.
     */
    private Course course;
    private RatingBar rbReview;
    /**
     * Copied from selectedTopic when a download request is made. downloadReceiver builds the
     * finished file's path from this value, not from the topic selected at that moment.
     */
    private String topicUuid;
    /**
     * List row that is currently highlighted. It stays null until the user taps a row, and
     * markTopicFinished marks this row.
     */
    private LinearLayout llSelectedTopic;
    /**
     * Topic that downloads, progress reports and dialogs act on. A row tap, a download-icon tap
     * and showCourse's preselection of the first topic all replace it.
     */
    private Topic selectedTopic;
    /**
     * Path relative to the public storage root, set by showCourse. Every file lookup in the
     * listener and receiver appends a topic uuid to it.
     */
    private String courseDirectory;

    /**
     * Handed to TopicListFragment in initializeTabs. The list calls back here when a row is
     * tapped, when it needs to know whether a topic is saved, and when a download icon is tapped.
     */
    TopicListener.TopicSelectionListener topicSelectionListener = new TopicListener.TopicSelectionListener() {
        @Override
        public void onTopicSelected(Topic topic, LinearLayout linearLayout) {
            // Clears the previous row first, so at most one row is highlighted at a time.
            if (llSelectedTopic != null) {
                llSelectedTopic.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            llSelectedTopic = linearLayout;
            llSelectedTopic.setBackgroundColor(Color.parseColor("#ffd4b4"));
            openTopic(topic);
        }

        @Override
        public boolean isTopicDownloaded(Topic topic) {
            // Looks in two places, both named by the topic uuid: the app's private files directory
            // and the public course folder.
            File internalPath = new File(getContext().getFilesDir(), topic.getUuid());
            File externalPath = Environment.getExternalStoragePublicDirectory(courseDirectory + topic.getUuid());

            //Check if downloaded file exists
            if (externalPath.exists()) {
                // Files of any type other than 3 are moved from the public folder into private
                // storage during the check. For example, a type 1 topic whose file exists only
                // publicly is copied to the private path, the public copy is deleted, and the
                // method then finds the private copy and returns true. Type 3 files stay where
                // they are.
                if (topic.getResourceType() != 3) {
                    try {
                        // An existing private copy is not overwritten, but the public copy is
                        // deleted either way. If copyFile throws, the delete is skipped, so the
                        // public file stays and the next check tries again.
                        if (!internalPath.exists()) {
                            FileUtil.copyFile(externalPath, internalPath);
                        }

                        externalPath.delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            //Check if a saved copy exists
            if (externalPath.exists() || internalPath.exists()) {
                // Runs for every topic that is found saved, including each one checked by
                // clearCachedCourseIfNothingSaved.
                presenter.cacheCourse();
            }

            // exists() is read again after the move, so a file that was just moved is reported
            // through its private path.
            return externalPath.exists() || internalPath.exists();
        }

        @Override
        public void onTopicDownloadClicked(Topic topic) {
            selectedTopic = topic;
            File file;
            // Looks where downloadReceiver leaves finished files: in the public folder for type 3,
            // in private storage for other types. A saved file leads to the delete prompt; a
            // missing file starts the download flow.
            if (selectedTopic.getResourceType() == 3) {
                file = Environment.getExternalStoragePublicDirectory(courseDirectory + topic.getUuid());
            } else {
                file = new File(getContext().getFilesDir(), topic.getUuid());
            }

            if (file.exists()) {
                //Offer to delete the saved copy
                confirmDeleteFile(file);
            } else {
                //Check connection
                if ((getActivity() != null) && !NetworkUtil.isConnected()) {
                    showOfflineDialog();
                    return;
                } else if (!NetworkUtil.isWifiConnected(getContext())) {
                    showDownloadConfirmation(topic);
                    return;
                }

                //Download
                if (!isDownloading) {
                    downloadCourseMaterial();
                }
            }
        }
    };
    /**
     * Value returned by DownloadManager.enqueue for the most recent request. The receiver compares
     * broadcasts against it, and the Cancel button removes the download by it.
     */
    private long downloadId;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it outlives the view. It reacts only
     * to the finished download enqueued here; other system downloads carry another downloadId.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
            // A broadcast for another download, or one without the extra (read as -1 here),
            // returns without touching any state.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            // Same path that downloadCourseMaterial set as the request destination, rebuilt from
            // topicUuid.
            File savedFile = Environment.getExternalStoragePublicDirectory(courseDirectory + topicUuid);
            // Type 3 material is opened in place from the public folder, where the type 3 paths
            // look for it. Any other finished file is moved into private storage under the same
            // uuid, which is where setVideoSource and isTopicDownloaded look for it.
            if (savedFile.exists() && selectedTopic.getResourceType() == 3) {
                // FileProvider needs a provider declared with the package name plus ".provider" as
                // its authority, or getUriForFile throws. The content uri lets the viewer app read
                // the public file.
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider",
                        savedFile);
                openFile(uri, selectedTopic.getResourceMime());
            } else {
                try {
                    // If no file is found, nothing is copied and no message is shown, but the
                    // reset steps below still run.
                    if (savedFile.exists()) {
                        FileUtil.copyFile(savedFile, new File(context.getFilesDir(), topicUuid));
                        savedFile.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Gagal mengunduh materi, cobalah beberapa saat lagi", Toast.LENGTH_SHORT).show();
                }
            }

            // These steps run for every broadcast that matches the id, whether the file was
            // opened, moved or the copy failed. refreshTopics makes the list ask isTopicDownloaded
            // again.
            isDownloading = false;
            // Dismisses whatever dialog the field holds now: the download dialog, unless
            // showProgressDialog has replaced it since.
            progressDialog.dismiss();
            topicsFragment.refreshTopics();
            presenter.cacheCourse();
        }
    };

    /**
     * EasyPermissions calls this method again once the user grants the permissions requested with
     * code 2001, through onRequestPermissionsResult. The code in the annotation and in
     * requestPermissions must stay the same.
     */
    @AfterPermissionGranted(2001)
    private void downloadCourseMaterial() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // When either storage permission is missing, it asks for both and returns; the annotation
        // re-runs the method after they are granted.
        if (!EasyPermissions.hasPermissions(getContext(), perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_rationale), 2001, perms);
            return;
        }

        // Captured before the request is made, so the receiver can find the file later.
        topicUuid = selectedTopic.getUuid();

        File externalPath = Environment.getExternalStoragePublicDirectory(courseDirectory + topicUuid);

        // A file already at the download path is opened in place, with no network use. The topic
        // is reported finished (code 3) before the file is opened.
        if (externalPath.exists()) {
            markTopicFinished();

            try {
                openFile(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", externalPath),
                        selectedTopic.getResourceMime());
            } catch (Exception e) {
                Toast.makeText(getContext(), "Terjadi kesalahan, " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            return;
        }

        // With no token, or an empty download URL, the login prompt is shown and nothing is
        // downloaded.
        if (PreferenceManager.getInstance().getToken() == null || selectedTopic.getDownloadUrl().equals("")) {
            showLoginRequired();
        } else {
            isDownloading = true;
            // Sends the stored token as a bearer Authorization header on the download request.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(selectedTopic.getDownloadUrl()))
                    .addRequestHeader("Authorization", "Bearer " + PreferenceManager.getInstance().getToken());

            request.setDescription(selectedTopic.getDescription());
            request.setTitle(selectedTopic.getTitle());
            // The system writes the file straight to the public course path. For types other than
            // 3, the receiver then moves it into private storage.
            request.setDestinationUri(Uri.fromFile(externalPath));
            final DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            downloadId = downloadManager.enqueue(request);

            // A fresh non-cancelable dialog replaces the field; back presses do not close it. Its
            // Cancel button removes the queued download by downloadId.
            progressDialog = new ProgressDialog(getContext(), R.style.dialogTheme);
            progressDialog.setTitle("Downloading");
            progressDialog.setMessage("Mengunduh Materi\n" + selectedTopic.getTitle() + "\nMohon Tunggu...");
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            downloadManager.remove(downloadId);
                        }
                    });
            progressDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
        getActivity().unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: ");
        super.onPause();
        // Whenever the fragment leaves the foreground, it stops every player and reports the
        // selected topic as paused (code 2).
        JCVideoPlayer.releaseAllVideos();
        pauseTopic();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // Asks the presenter to load data on every resume. The player's user-action listener is
        // installed through a static setter, so events from any JCVideoPlayer reach this
        // fragment's listener.
        presenter.start();

        JCVideoPlayer.setJcUserAction(new VideoUserActionListener());
    }

    private void showDownloadConfirmation(Topic topic) {
        // Shown when the device is connected without wifi. Ya calls downloadCourseMaterial
        // directly; Tidak only closes the dialog.
        AlertDialog.Builder aDialogBuilder = new AlertDialog.Builder(getContext());
        aDialogBuilder.setTitle("Download");
        aDialogBuilder.setMessage("Saat ini Anda tidak terhubung dengan koneksi wifi. Apakah Anda yakin akan mendownload materi "
                + topic.getTitle() + "?");
        aDialogBuilder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                downloadCourseMaterial();
            }
        });
        aDialogBuilder.setNegativeButton("Tidak", null);
        aDialogBuilder.show();
    }

    public static CourseDetailFragment newInstance(String key) {
        Log.d(TAG, "newInstance: ");
        // The course key goes into the fragment arguments under "course_id", so it survives when
        // the system re-creates the fragment.
        Bundle args = new Bundle();
        args.putString("course_id", key);

        CourseDetailFragment fragment = new CourseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showCouponRedeem(PaymentItem item) {
        // Passes the payment item to the redeem screen under "payment_item".
        Intent intent = new Intent(getActivity(), CouponRedeemDialogueActivity.class);
        intent.putExtra("payment_item", item);
        startActivity(intent);
    }

    @Override
    public void showLoginRequired() {
        // OK opens the login screen; there is no negative button.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(),
                R.style.dialogTheme);
        dialog.setTitle("Perhatian");
        dialog.setMessage("Silakan login terlebih dahulu");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                openLoginScreen();
            }
        });
        dialog.show();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered for every download completion on the device; the receiver filters by
        // downloadId.
        getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // The ViewModel belongs to the host activity, so other components of that activity can set
        // the loading flag. The observer also uses the activity as its lifecycle owner.
        CourseDetailViewModel viewModel = ViewModelProviders.of(getActivity()).get(CourseDetailViewModel.class);
        viewModel.getLoading().observe(this.getActivity(), new Observer<Boolean>() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onChanged(Boolean isSuccess) {
                // A true value reloads through the presenter. Setting the value back to false
                // triggers onChanged again, but false does nothing, so each true causes exactly
                // one reload.
                if (isSuccess) {
                    presenter.start();
                    viewModel.getLoading().setValue(false);
                }
            }
        });
    }

    /* display quiz based on Topic */
    private void displayQuiz(Topic topic) {
        Log.d(TAG, "displayQuiz: topic = " + topic);
        // The whole Topic goes to QuizActivity as the "quiz" extra.
        Intent intent = new Intent(getActivity(), QuizActivity.class);
        intent.putExtra("quiz", topic);
        startActivity(intent);
    }

    @Override
    public void onData(CourseDetailPresenter presenter) {
        // Receives the presenter that every later presenter call in this class uses.
        this.presenter = presenter;
    }

    @Override
    public void showCouponPurchase(PaymentItem item) {
        Intent intent = new Intent(getActivity(), CouponPurchaseDialogueActivity.class);
        intent.putExtra("payment_item", item);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        // Finds the views first, because initializeTabs uses pager and tabLayout. The click
        // listeners set here call the presenter only when tapped, so it may still be null at this
        // point.
        View view = inflater.inflate(R.layout.fragment_course_detail, container, false);

        courseDetailtoolbar = (Toolbar) view.findViewById(R.id.toolbar);
        priceText = (TextView) view.findViewById(R.id.tvPrice);
        cashBackText = (TextView) view.findViewById(R.id.tvCashBackAmount);
        ivCourse = (ImageView) view.findViewById(R.id.ivCourse);
        ivTopicType = (ImageView) view.findViewById(R.id.ivTopicType);
        enrollCourseButton = (Button) view.findViewById(R.id.btnEnrollCourse);
        tabLayout = (CalligraphyDefaultTabLayout) view.findViewById(R.id.tlCourse);
        pager = (ViewPager) view.findViewById(R.id.vpCourse);
        vCourse = (JCVideoPlayerStandard) view.findViewById(R.id.vCourse);
        clCourse = (ConstraintLayout) view.findViewById(R.id.clCourse);
        rbReview = (RatingBar) view.findViewById(R.id.rbReview);

        emptyView = (LinearLayout) view.findViewById(R.id.llEmptyView);
        btnRating = (Button) view.findViewById(R.id.btnRating);
        llReview = (LinearLayout) view.findViewById(R.id.llReview);
        TextView messageView = (TextView) emptyView.findViewById(R.id.tvMessage);
        messageView.setText("Tekan icon untuk refresh");

        initializeTabs();

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view reloads the course through the presenter.
                presenter.start();
            }
        });
        llEnroll = (LinearLayout) view.findViewById(R.id.llEnroll);
        llReport = (LinearLayout) view.findViewById(R.id.llReport);
        popUpActionButton = (Button) view.findViewById(R.id.btnPopUpAction);
        popUpActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openScoreRecap();
            }
        });

        btnRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReviewForm();
            }
        });

        pgCourse = (ProgressBar) view.findViewById(R.id.pgBar);
        // A placeholder dialog, so that a dismiss through showProgressDialog or the receiver has
        // an object to act on before any loading dialog was shown.
        progressDialog = new ProgressDialog(getActivity());

        ((AppCompatActivity) getActivity()).setSupportActionBar(courseDetailtoolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        enrollCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.enroll();
            }
        });
        return view;
    }

    @Override
    public void showMessageAndReload(String title, String message) {
        // Reloads through the presenter right after showing the dialog, without waiting for the
        // user to close it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show();

        presenter.start();
    }

    @Override
    public void showScoreRecap(String uuid) {
        // Needs course to be set, because the point value and the certificate flag are read from
        // it.
        Intent intent = new Intent(getContext(), ScoreRecapActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("pac", course.getPacPoint());
        intent.putExtra("show_certificate", course.isShowCertificate());
        startActivity(intent);
    }

    /**
     * Looks for any topic that still has a saved copy and clears the course cache only when none
     * is left. Each check may also move files and call cacheCourse.
     */
    private void clearCachedCourseIfNothingSaved() {
        // Checks topics in module order. Each check goes through the listener's isTopicDownloaded,
        // so files found in public storage get moved as a side effect.
        for (Module module : course.getModules()) {
            for (Topic topic : module.getTopics()) {
                //stop at the first topic that still has a saved copy
                if (topicSelectionListener.isTopicDownloaded(topic)) return;
            }
        }
        //no topic has a saved copy left
        presenter.clearCachedCourse();
    }

    private void openTopic(Topic topic) {
        // Becomes the selected topic even when it is locked, so later progress reports and dialogs
        // refer to it.
        selectedTopic = topic;
        if (!selectedTopic.isLocked()) {
            // Stops any playing video before switching. A resource type outside 1 to 4 only stops
            // the video.
            JCVideoPlayer.releaseAllVideos();
            switch (selectedTopic.getResourceType()) {
                case 1:
                case 2:
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
                    vCourse.setVisibility(View.VISIBLE);
                    setVideoSource(selectedTopic);
                    // Starts playback straight away and reports code 1. setVideoSource picks the
                    // private copy if there is one, otherwise the stream URL.
                    vCourse.startVideo();
                    startTopic();
                    break;
                case 3:
                    updateTopicViews(topic);
                    // Opens the material if the public file exists; otherwise it goes through the
                    // permission and download steps.
                    downloadCourseMaterial();
                    break;
                case 4:
                    updateTopicViews(topic);
                    displayQuiz(selectedTopic);
                    break;
            }
        } else {
            String message;
            // A locked topic shows one message to enrolled users and another to users who have not
            // enrolled.
            if (course.isEnrolled()) {
                message = "Anda harus menyelesaikan kuis chapter sebelumnya terlebih dahulu";
            } else {
                message = "Anda harus daftar terlebih dahulu";
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setTitle("Perhatian");
            dialog.setMessage(message);
            dialog.show();
        }
    }

    @Override
    public void showMessage(String title, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show();
    }

    @SuppressWarnings("ConstantConditions")
    private void updateTopicViews(Topic topic) {
        // A failure while setting the action bar title is shown as a toast, and the view updates
        // below still run.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(topic.getTitle());
        } catch (Exception e) {
            Toast.makeText(getContext(), "Terjadi kesalahan, " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Swaps the video player for a type icon. Tapping the icon repeats the topic's action: a
        // download or open for type 3, the quiz for type 4. Other types leave the icon's image and
        // listener unchanged.
        vCourse.setVisibility(View.INVISIBLE);
        ivTopicType.setVisibility(View.VISIBLE);
        if (topic.getResourceType() == 3) {
            ivTopicType.setImageResource(R.drawable.ic_ebook);
            ivTopicType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadCourseMaterial();
                }
            });
        } else if (topic.getResourceType() == 4) {
            ivTopicType.setImageResource(R.drawable.ic_kuis);
            ivTopicType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayQuiz(topic);
                }
            });
        }
    }

    @Override
    public void showPaymentMethod(PaymentItem item) {
        // Sends method 1 when the course allows voucher redemption, otherwise -1, along with the
        // payment item.
        int method = course.isVoucherRedeemable() ? 1 : -1;
        Intent intent = new Intent(getActivity(), PaymentMethodActivity.class);
        intent.putExtra("method", method);
        intent.putExtra("payment", item);
        startActivity(intent);
    }

    /**
     * Serves the two pages created in initializeTabs: summary at position 0 and topics at position
     * 1. Since getCount returns 2, the null branches are not reached by the pager.
     */
    class CoursePagerAdapter extends FragmentPagerAdapter {

        public CoursePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return courseFragment;
            }
            if (position == 1) {
                return topicsFragment;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "Kilasan";
            }
            if (position == 1) {
                return "Materi";
            }
            return null;
        }
    }

    @Override
    public void showCourse(Course course) {
        Log.d(TAG, "showCourse() called with: course = [" + course + "]");
        this.course = course;
        // Every saved-file path is built from this directory plus the topic uuid, so renaming the
        // course title moves where the files are looked for. For example, a course titled "Dasar"
        // gives "Download/Paytren Academy/Course/Dasar/" and a file
        // "Download/Paytren Academy/Course/Dasar/<uuid>" in public storage; the download manager
        // only writes public files under a standard folder such as Download.
        this.courseDirectory = Environment.DIRECTORY_DOWNLOADS + "/Paytren Academy/Course/" + course.getTitle() + "/";
        // Shows the content and hides both the empty view and the spinner.
        clCourse.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        pgCourse.setVisibility(View.INVISIBLE);

        // The guard covers an empty module list and a first module with no topics. The first topic
        // of the first module is preselected and prepared without autoplay, except that a type 4
        // topic opens the quiz right away.
        if (course.getModules().size() != 0 && course.getModules().get(0).getTopics().size() != 0) {
            selectedTopic = course.getModules().get(0).getTopics().get(0);
            if (!selectedTopic.isLocked()) {
                switch (selectedTopic.getResourceType()) {
                    case 1:
                    case 2:
                        setVideoSource(selectedTopic);
                        break;
                    case 3:
                        updateTopicViews(selectedTopic);
                        break;
                    case 4:
                        displayQuiz(selectedTopic);
                        break;
                }
            } else {
                // A locked first topic hides both the player and the type icon.
                hideVideoPlayer();
            }
        }

        // Thumbnail loading errors are ignored, so the rest of the screen still fills.
        try {
            Glide.with(getActivity()).load(course.getThumbnail()).into(vCourse.thumbImageView);
            Glide.with(getActivity()).load(course.getThumbnail()).into(ivCourse);
        } catch (Exception e) {
            //ignored
        }
        courseFragment.setCourse(course);
        topicsFragment.setModules(course.getModules());
        // A positive price is formatted, while a price of 0 or less shows "Gratis". For example, a
        // price of 0 also gets the free enroll label below.
        priceText.setText("" + (course.getPrice() > 0 ? DateFormatter.formatPrice(course.getPrice()) : "Gratis"));
        cashBackText.setText("Cashback " + DateFormatter.formatPrice(course.getUserCashback()));

        cashBackText.setVisibility(View.GONE);

        if (course.getPrice() == 0) {
            enrollCourseButton.setText("Daftar Kuliah");
        }

        if (course.isVoucherRedeemable()) {
            cashBackText.setVisibility(View.GONE);
        }

        if (course.getUserCashback() == 0) {
            cashBackText.setVisibility(View.GONE);
        }

        // Enrolled users no longer see the enroll bar. A completed course also hides it and shows
        // the report bar instead.
        if (course.isEnrolled()) {
            llEnroll.setVisibility(View.GONE);
        }

        if (course.isCompleted()) {
            llReport.setVisibility(View.VISIBLE);
            llEnroll.setVisibility(View.GONE);

            // A reviewed course shows the stored rating and hides the rating button; otherwise the
            // review row is hidden.
            if (course.isReviewed()) {
                llReview.setVisibility(View.VISIBLE);
                rbReview.setRating(course.getUserRating());
                btnRating.setVisibility(View.GONE);
            } else {
                llReview.setVisibility(View.GONE);
            }

            // When the course asks for a review, the form opens and the review row is hidden, even
            // if the course was already reviewed.
            if (course.isAskToReview()) {
                showReviewForm();
                llReview.setVisibility(View.GONE);
            }

            // The completion dialog appears once per course uuid: showCompletionDialog sets this
            // flag, so later calls skip it while the flag stays set.
            if (!PreferenceManager.getInstance().getFlag(course.getUuid()))
                showCompletionDialog();
        } else {
            llReport.setVisibility(View.GONE);
        }

        //Logging event for Answers
        Fabric.with(getActivity(), new Crashlytics());
        // Logs a content-view event with the course title, the type "Course", the uuid and the
        // instructor. Fabric is initialised first, on every showCourse call.
        Answers answer = Answers.getInstance();
        ContentViewEvent customEvent = new ContentViewEvent();
        customEvent.putContentName(course.getTitle());
        customEvent.putContentType("Course");
        customEvent.putContentId(course.getUuid());
        customEvent.putCustomAttribute("Instructor", course.getInstructor());
        answer.logContentView(customEvent);
    }

    private void showCompletionDialog() {
        // Uses a custom layout. Its button opens the score recap but does not dismiss the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.popup_message, null);
        builder.setView(dialogLayout);
        Button btnPopUpAction = (Button) dialogLayout.findViewById(R.id.btnPopUpAction);
        btnPopUpAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showScoreRecap(course.getUuid());
            }
        });

        AlertDialog completionDialogue = builder.create();
        completionDialogue.show();
        // Marked after the dialog is shown, which stops showCourse from showing it again for this
        // course.
        PreferenceManager.getInstance().markFlagTrue(course.getUuid());

        // The review form opens here unless isAskToReview in showCourse has opened it already.
        if (!course.isReviewed() && !course.isAskToReview()) {
            showReviewForm();
        }
    }

    private void hideVideoPlayer() {
        // Used when the first topic is locked, so neither the player nor a type icon shows.
        vCourse.setVisibility(View.INVISIBLE);
        ivTopicType.setVisibility(View.INVISIBLE);
    }

    private void showReviewForm() {
        // Creates a new sheet on every call and shows it through this fragment's own fragment
        // manager.
        ReviewBottomSheet bottomSheetDialog = new ReviewBottomSheet();
        bottomSheetDialog.show(getFragmentManager(), bottomSheetDialog.getTag());
    }

    private static final String TAG = "CourseDetailFragment";

    @Override
    public void showProgressDialog(boolean show) {
        // False dismisses the dialog the field currently holds, which may be the download dialog.
        // True replaces the field with a new indeterminate dialog that cannot be cancelled.
        if (!show) progressDialog.dismiss();
        if (show) {
            progressDialog = ProgressDialog.show(getActivity(), "Loading...", "Please wait...", true);
            progressDialog.setCancelable(false);
        }
    }

    private void markTopicFinished() {
        try {
            Log.d(TAG, "finishTopic() called " + selectedTopic.getUuid() + " 3");
            // Code 3 is sent before the row is styled, so the report goes out even when no row is
            // selected.
            presenter.updateProgress(selectedTopic.getUuid(), 3);

            // The marks need a topic row selected from the list. When llSelectedTopic is null the
            // exception is swallowed and only the marks are skipped.
            ImageView ivType = (ImageView) llSelectedTopic.findViewById(R.id.icType);
            TextView tvTitle = (TextView) llSelectedTopic.findViewById(R.id.tvTitle);

            ivType.setImageResource(R.drawable.ic_check_circle_green_24dp);
            tvTitle.setTextColor(Color.parseColor("#219653"));
        } catch (Exception e) {
            // ignored
        }
    }

    private void pauseTopic() {
        try {
            Log.d(TAG, "pauseTopic() called " + selectedTopic.getUuid() + " 2");
            // Errors are swallowed, for example when selectedTopic is still null because no course
            // with topics was shown and no row was tapped.
            presenter.updateProgress(selectedTopic.getUuid(), 2);
        } catch (Exception e) {
            // ignored
        }
    }

    private void startTopic() {
        try {
            Log.d(TAG, "startTopic() called " + selectedTopic.getUuid() + " 1");
            // Code 1 is sent from openTopic and from the player's start and resume events; errors
            // are ignored, as in pauseTopic.
            presenter.updateProgress(selectedTopic.getUuid(), 1);
        } catch (Exception e) {
            // ignored
        }
    }

    private void initializeTabs() {
        Log.d(TAG, "initializeTabs() called");
        // Both page fragments are created here once, and the adapter hands out these same objects.
        courseFragment = CourseSummaryFragment.Companion.newInstance();
        topicsFragment = TopicListFragment.newInstance();
        // Set before the adapter is attached, so taps in the list reach this fragment.
        topicsFragment.setTopicSelectionListener(topicSelectionListener);
        // Uses the child fragment manager, so the pages are nested inside this fragment.
        CoursePagerAdapter coursePagerAdapter = new CoursePagerAdapter(getChildFragmentManager());
        pager.setAdapter(coursePagerAdapter);
        // With two pages and a limit of 1, both pages stay alive while the user switches tabs.
        pager.setOffscreenPageLimit(1);
        tabLayout.setTabTextColors(ContextCompat.getColorStateList(getContext(), R.color.tab_layout_text));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        tabLayout.setSelectedTabIndicatorHeight(7);
        tabLayout.setupWithViewPager(pager);
    }

    public void setVideoSource(Topic selectedTopic) {
        // A private copy under the topic uuid plays from disk and works offline. Without one, the
        // resource URL is streamed and the offline dialog appears if there is no connection.
        try {
            File internalPath = new File(getContext().getFilesDir(), selectedTopic.getUuid());
            if (internalPath.exists()) {
                Log.d(TAG, "setVideoSource: from saved files " + internalPath.getAbsolutePath());
                vCourse.setUp(internalPath.getAbsolutePath(), 0, selectedTopic.getTitle());
            } else {
                Log.d(TAG, "setVideoSource: from url " + selectedTopic.getResourceUrl());
                vCourse.setUp(selectedTopic.getResourceUrl(), 0, selectedTopic.getTitle());
                if ((getActivity() != null) && !NetworkUtil.isConnected()) {
                    showOfflineDialog();
                }
            }
        } catch (Exception e) {
            // Any failure while checking the private copy, for example getContext returning null,
            // falls back to the stream URL.
            vCourse.setUp(selectedTopic.getResourceUrl(), 0, selectedTopic.getTitle());
            if ((getActivity() != null) && !NetworkUtil.isConnected()) {
                showOfflineDialog();
            }
        }
    }

    private void openLoginScreen() {
        // Opened from showLoginRequired when the user confirms.
        Intent login = new Intent(getContext(), LoginPasswordActivity.class);
        startActivity(login);
    }

    /**
     * Turns player events into progress reports: the start icon and resume report code 1, pause
     * reports 2, and playback reaching the end marks the topic finished. All other events are only
     * logged, with objects[0] used as the title when it is present.
     */
    class VideoUserActionListener implements JCUserAction {
        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            switch (type) {
                case JCUserAction.ON_CLICK_START_ICON:
                    startTopic();
                    Log.i("USER_EVENT", "ON_CLICK_START_ICON title is : " +
                            (objects.length != 0 ? objects[0] : "") + " url is : "
                            + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_CLICK_START_ERROR:
                    Log.i("USER_EVENT", "ON_CLICK_START_ERROR title is : " +
                            (objects.length != 0 ? objects[0] : "") + " url is : "
                            + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_CLICK_START_AUTO_COMPLETE:
                    Log.i("USER_EVENT", "ON_CLICK_START_AUTO_COMPLETE title is : " +
                            (objects.length != 0 ? objects[0] : "") + " url is : "
                            + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_CLICK_PAUSE:
                    pauseTopic();
                    Log.i("USER_EVENT", "ON_CLICK_PAUSE title is : " +
                            (objects.length != 0 ? objects[0] : "") + " url is : "
                            + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_CLICK_RESUME:
                    startTopic();
                    Log.i("USER_EVENT", "ON_CLICK_RESUME title is : " +
                            (objects.length != 0 ? objects[0] : "") + " url is : "
                            + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_SEEK_POSITION:
                    Log.i("USER_EVENT", "ON_SEEK_POSITION title is : " +
                            (objects.length != 0 ? objects[0] : "") + " url is : "
                            + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_AUTO_COMPLETE:
                    // Reached when the video plays to its end; it reports code 3 and marks the
                    // selected row with a green check.
                    markTopicFinished();
                    Log.i("USER_EVENT", "ON_AUTO_COMPLETE title is : " +
                            (objects.length != 0 ? objects[0] : "") + " url is : "
                            + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_ENTER_FULLSCREEN:
                    Log.i("USER_EVENT", "ON_ENTER_FULLSCREEN title is : " +
                            (objects.length != 0 ? objects[0] : "") + " url is : "
                            + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_QUIT_FULLSCREEN:
                    Log.i("USER_EVENT", "ON_QUIT_FULLSCREEN title is : " +
                            (objects.length != 0 ? objects[0] : "") + " url is : "
                            + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_ENTER_TINYSCREEN:
                    Log.i("USER_EVENT", "ON_ENTER_TINYSCREEN title is : " +
                            (objects.length != 0 ? objects[0] : "") + " url is : "
                            + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_QUIT_TINYSCREEN:
                    Log.i("USER_EVENT", "ON_QUIT_TINYSCREEN title is : " +
                            (objects.length != 0 ? objects[0] : "") + " url is : "
                            + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_TOUCH_SCREEN_SEEK_VOLUME:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_VOLUME title is : " +
                            (objects.length != 0 ? objects[0] : "") + " url is : "
                            + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_TOUCH_SCREEN_SEEK_POSITION:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_POSITION title is : " +
                            (objects.length != 0 ? objects[0] : "") + " url is : "
                            + url + " screen is : " + screen);
                    break;
                default:
                    Log.i("USER_EVENT", "unknown : " + type);
                    break;
            }
        }
    }

    private void showOfflineDialog() {
        // Plain dialog with no buttons; the user closes it with back or by tapping outside.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Offline");
        builder.setMessage("Tidak terkoneksi dengan internet, periksa kembali koneksi internet Anda");
        builder.show();
    }

    @Override
    public void onFailure(String title, String message) {
        clCourse.setVisibility(View.INVISIBLE);
        pgCourse.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinished() {
        emptyView.setVisibility(View.INVISIBLE);
        clCourse.setVisibility(View.INVISIBLE);
        pgCourse.setVisibility(View.VISIBLE);
    }

    private void confirmDeleteFile(final File file) {
        // The file comes from onTopicDownloadClicked, which picks the path by resource type. Ya
        // deletes it, refreshes the list and clears the course cache if no saved topic remains;
        // Tidak only closes the dialog.
        AlertDialog.Builder aDialogBuilder = new AlertDialog.Builder(getContext());
        aDialogBuilder.setTitle("Hapus File");
        aDialogBuilder.setMessage("Apakah Anda yakin untuk menghapus unduhan materi "
                + selectedTopic.getTitle() + "?");
        aDialogBuilder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                file.delete();
                Toast.makeText(getContext(), "Materi "
                        + selectedTopic.getTitle() + " telah terhapus", Toast.LENGTH_SHORT).show();
                topicsFragment.refreshTopics();
                clearCachedCourseIfNothingSaved();
            }
        });
        aDialogBuilder.setNegativeButton("Tidak", null);
        aDialogBuilder.show();
    }

    /**
     * Hands the uri and MIME type to any app that can view them. If no app can, a dialog asks the
     * user to install a PDF reader; any other error is shown as a toast.
     */
    private void openFile(Uri uri, String mimeType) {
        try {
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(uri, mimeType);
            // The viewer is not kept in the back stack. setFlags replaces all earlier flags, so the
            // read-grant flag has to be added after it.
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(),
                    R.style.dialogTheme);
            dialog.setTitle("Perhatian");
            dialog.setMessage("mohon install aplikasi PDF reader terlebih dahulu");
            dialog.show();
        } catch (Exception e) {
            Toast.makeText(getContext(), "Terjadi kesalahan, " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then calls the
        // @AfterPermissionGranted(2001) method, downloadCourseMaterial, once everything is
        // granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
