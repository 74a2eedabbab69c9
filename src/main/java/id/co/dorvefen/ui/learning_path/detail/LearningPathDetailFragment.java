package id.co.dorvefen.ui.learning_path.detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.material.snackbar.Snackbar;

import id.co.dorvefen.R;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.LearningPathResponse;
import id.co.dorvefen.model.LearningPath;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.ui.learning_path.detail.courselist.CourseListFragment;
import id.co.dorvefen.ui.learning_path.detail.courselist.LearningPathHeaderFragment;
import id.co.dorvefen.ui.login.password.LoginPasswordActivity;
import id.co.dorvefen.ui.payment.PaymentMethodActivity;
import id.co.dorvefen.util.CalligraphyDefaultTabLayout;

import io.fabric.sdk.android.Fabric;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * Uses the LearningPathDetailViewModel to bind data to its Views
 */
public final class LearningPathDetailFragment extends Fragment {

    public static final Companion Companion = new Companion();

    /**
     * ViewModel to perform API calls and act as a mediator between Repository and UI layers
     */
    private LearningPathDetailViewModel viewModel;

    /**
     * Observes the results of an HTTP request to retrieve the complete detailed information
     * related to a learning path this fragment instance will display.
     */
    private final Observer<DataWrapper<LearningPathResponse>> learningPathObserver = result -> {
        // A null status would throw here, because switching on a null enum throws a
        // NullPointerException.
        switch (result.getStatus()) {
            case ERROR:
                // On ERROR, the wrapper is assumed to carry an exception; a null exception would
                // throw here.
                displayError("Terjadi Kesalahan", result.getException().getMessage());
                break;
            case LOADING:
                showProgress();
                break;
            case SUCCESS:
                // On SUCCESS, both the data and its payload are dereferenced without a check.
                bindLearningPath(result.getData().getPayload());
                break;
            default:
                break;
        }
    };

    /**
     * Specifies tabs that will be available underneath the learning path card.
     */
    public final class LearningPathPagerAdapter extends FragmentPagerAdapter {

        public LearningPathPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the cases handled in getItem and getPageTitle; any other position yields
            // null.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Kilasan";
                case 1:
                    return "List Perkuliahan";
                default:
                    return null;
            }
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Returns the fields built in setupViews, so the adapter has to be created
                    // after them, or it serves null pages.
                    return headerFragment;
                case 1:
                    return coursesFragment;
                default:
                    return null;
            }
        }
    }

    /**
     * Used to instantiate this Fragment using a factory method
     */
    public static final class Companion {
        private Companion() {
        }

        public final LearningPathDetailFragment newInstance() {
            return new LearningPathDetailFragment();
        }
    }

    // Fragments
    private LearningPathHeaderFragment headerFragment;
    private CourseListFragment coursesFragment;

    // The learning path being displayed
    private LearningPath learningPath;

    // Actions passed to LearningPathHeaderFragment
    private final Function0<Unit> followAction = () -> {
        // Signed out means either no token at all or a token that is only whitespace.
        String token = PreferenceManager.getInstance().getToken();
        if (token == null || StringsKt.isBlank(token)) {
            showLoginPrompt();
        } else {
            // Each tap calls followLearningPath, which sends a new request, and adds one more
            // observer bound to the activity lifecycle, so observers build up with each tap.
            viewModel.followLearningPath().observe(getActivity(), wrapper -> {
                switch (wrapper.getStatus()) {
                    case ERROR:
                        Snackbar.make(getView(), "Terjadi Kesalahan, " + wrapper.getException().getMessage(), Snackbar.LENGTH_SHORT).show();
                        break;
                    case SUCCESS:
                        Snackbar.make(getView(), "Berhasil", Snackbar.LENGTH_SHORT).show();
                        // After a successful follow the whole learning path is fetched again, so
                        // the header reflects the new state.
                        viewModel.getLearningPathResult().observe(getActivity(), learningPathObserver);
                        break;
                    default:
                        break;
                }
            });
        }
        return Unit.INSTANCE;
    };

    private final Function0<Unit> enrollAction = () -> {
        String token = PreferenceManager.getInstance().getToken();
        if (token == null || StringsKt.isBlank(token)) {
            showLoginPrompt();
        } else if (learningPath.getPrice() == 0) {
            viewModel.enrollLearningPath(learningPath).observe(getActivity(), wrapper -> {
                Log.d("debug", "lp enroll free status = " + wrapper.getStatus());
                switch (wrapper.getStatus()) {
                    case ERROR: {
                        Exception exception = wrapper.getException();
                        Toast.makeText(getActivity(), "Terjadi Kesalahan + " + (exception != null ? exception.getMessage() : null), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case LOADING:
                        showProgress();
                        break;
                    case SUCCESS:
                        // Reloading after a free enroll updates the header and course list to show
                        // the enrolled state.
                        viewModel.getLearningPathResult().observe(getActivity(), learningPathObserver);
                        break;
                    default:
                        break;
                }
            });
        } else {
            openPaymentMethod();
        }
        return Unit.INSTANCE;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_learning_path_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * Looks up a view in this fragment's layout, or returns null when there is no layout yet.
     */
    private View findView(int id) {
        View root = getView();
        if (root == null) {
            return null;
        }
        return root.findViewById(id);
    }

    /**
     * Sets the default view state for the fragment. These should take place directly after the
     * view is created.
     */
    private void setupViews() {
        // The child fragments and their callbacks are set up here, before the adapter is created,
        // because getItem hands out these same instances.
        headerFragment = LearningPathHeaderFragment.Companion.newInstance();
        headerFragment.setOnEnroll(enrollAction);
        headerFragment.setOnFollow(followAction);
        coursesFragment = CourseListFragment.Companion.newInstance();

        ViewPager vpLearningPath = (ViewPager) findView(R.id.vpLearningPath);
        vpLearningPath.setAdapter(new LearningPathPagerAdapter(getChildFragmentManager()));
        // A limit of 1 with two pages keeps both tab fragments alive, so bindLearningPath can
        // update the hidden one too.
        vpLearningPath.setOffscreenPageLimit(1);
        CalligraphyDefaultTabLayout tlLearningPath = (CalligraphyDefaultTabLayout) findView(R.id.tlLearningPath);
        tlLearningPath.setTabTextColors(ContextCompat.getColorStateList(getActivity(), R.color.tab_layout_text));
        tlLearningPath.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tlLearningPath.setSelectedTabIndicatorHeight(7);

        tlLearningPath.setupWithViewPager(vpLearningPath);
    }

    /**
     * Initializes the viewModel in relation to this fragment and gets the data from the API
     * via the repository class
     */
    @Override
    public void onResume() {
        super.onResume();
        // Scoped to the activity, so this is the same instance that the activity gave the learning
        // path id.
        viewModel = ViewModelProviders.of(getActivity()).get(LearningPathDetailViewModel.class);
        // Observing with the activity as owner means the observer outlives this fragment's view,
        // while findView guards against a missing layout.
        viewModel.getLearningPathResult().observe(getActivity(), learningPathObserver);
    }

    /**
     * Sends the user to the login screen
     */
    private void openLogin() {
        Intent loginIntent = new Intent(getContext(), LoginPasswordActivity.class);
        startActivity(loginIntent);
    }

    /**
     * Sends the user to the payment methods screen
     */
    private void openPaymentMethod() {
        Intent paymentIntent = new Intent(getActivity(), PaymentMethodActivity.class);
        // Assumes a successful load has already set learningPath.
        paymentIntent.putExtra("payment", new PaymentItem(learningPath));
        startActivity(paymentIntent);
    }

    /**
     * Binds any information from the retrieved data to their respective properties or
     * Views, and sends off each relevant data to the child views of this fragment
     */
    private void bindLearningPath(LearningPath learningPath) {

        // Assign the retrieved LearningPath to the object property
        this.learningPath = learningPath;

        // findView returns null when there is no view, and this call would then throw.
        findView(R.id.pbLearningPath).setVisibility(View.GONE);

        headerFragment.bindHeaderDetailsTo(learningPath);
        // An empty course list shows a message in place of the list. A null list would throw here.
        if (learningPath.getCourses().size() > 0) {
            coursesFragment.updateDataSet(learningPath.getCourses());
        } else {
            coursesFragment.displayError("List Perkuliahan Kosong", "Data Belum Tersedia");
        }

        Fabric.with(getActivity(), new Crashlytics());
        Answers answers = Answers.getInstance();
        ContentViewEvent event = new ContentViewEvent();
        event.putContentName(learningPath.getTitle());
        event.putContentType("Learning Path");
        event.putContentId(learningPath.getUuid());
        // Assumes at least one instructor; an empty list throws IndexOutOfBoundsException.
        event.putCustomAttribute("Instructor", learningPath.getInstructors().get(0).getName());
        answers.logContentView(event);
    }

    private void showLoginPrompt() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.dialogTheme);
        alert.setTitle("Perhatian");
        alert.setMessage("Silakan login terlebih dahulu");
        alert.setPositiveButton("OK", (dialog, which) -> openLogin());
        alert.show();
    }

    private void showProgress() {
        // Unlike the child fragments, the progress bar is not null-checked, so this requires the
        // view to exist.
        findView(R.id.pbLearningPath).setVisibility(View.VISIBLE);
        if (coursesFragment != null) {
            coursesFragment.showProgress();
        }
        if (headerFragment != null) {
            headerFragment.showProgress();
        }
    }

    private void displayError(String title, String message) {
        findView(R.id.pbLearningPath).setVisibility(View.GONE);
        if (headerFragment != null) {
            headerFragment.showError(title, message);
        }
        if (coursesFragment != null) {
            coursesFragment.displayError(title, message);
        }
    }
}
