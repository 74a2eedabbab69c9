/*
 * Displays the user's courses in a list, with a spinner that chooses which subset to show, and
 * acts as the view half of a presenter pair. The presenter arrives through onData. Spinner changes
 * call setFilter, while onResume and swipe-to-refresh trigger loads, using the local saved-course
 * load when position 3 is selected. The presenter answers through onFinished, showCourses and
 * onFailure, which switch between a refreshing state, the list, and an empty view with a title, a
 * message and an action button.
 */
package id.co.dorvefen.ui.main.course.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.courselist.CourseAdapter;
import id.co.dorvefen.courselist.HidePriceCourseAdapter;
import id.co.dorvefen.model.Course;
import id.co.dorvefen.ui.course.detail.CourseDetailActivity;
import id.co.dorvefen.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner positions map onto the presenter's filter codes: 0 all, 1 completed, 2 in progress, 3
 * saved on the device.
 */
public class CourseListFragment extends Fragment implements CourseListView, AdapterView.OnItemSelectedListener {
    private Spinner filterSpinner;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    /**
     * Starts empty and is replaced by each list passed to showCourses.
     */
    private List<Course> courses;
    private HidePriceCourseAdapter adapter;

    /**
     * Set by onData when the presenter is constructed, and null until then.
     */
    CourseListPresenter presenter;

    public static CourseListFragment newInstance(int filter) {
        Bundle args = new Bundle();
        args.putInt("filtered_by", filter);
        CourseListFragment fragment = new CourseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter comes from newInstance, so each resume resets the spinner to that initial
        // choice.
        int filter = getArguments().getInt("filtered_by", 0);
        // Changing the selection fires onItemSelected, which asks the presenter for that filter,
        // in addition to the explicit load below.
        filterSpinner.setSelection(filter);

        if (presenter != null) {
            // Position 3 reads saved courses from local storage instead of the network.
            if (filter == 3) {
                presenter.loadSavedCourses();
            } else {
                presenter.loadCourses();
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position is passed straight through as the filter code.
        presenter.setFilter(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter starts with an empty list and is refilled through replaceCourses when data
        // arrives.
        courses = new ArrayList<>(0);
        adapter = new HidePriceCourseAdapter(courses, courseClickListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Puts the screen into its loading state, then reloads using the filter currently
                // selected in the spinner.
                onFinished();

                if (filterSpinner.getSelectedItemPosition() == 3) {
                    presenter.loadSavedCourses();
                } else {
                    presenter.loadCourses();
                }
            }
        });

        // Shows the loading state until the presenter first delivers data or an error.
        onFinished();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_with_filter, container, false);
        filterSpinner = view.findViewById(R.id.spFilter);
        swipeRefresh = view.findViewById(R.id.srlList);
        recyclerView = view.findViewById(R.id.rvList);
        emptyView = view.findViewById(R.id.llEmptyView);

        // The empty view stays hidden until onFailure shows it.
        emptyView.setVisibility(View.GONE);
        ProgressBar pgBar = view.findViewById(R.id.pgBar);

        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);

        // Spinner entries come from a string array resource, and their order must match the filter
        // codes the presenter understands.
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.course_filter_array, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(spinnerAdapter);
        filterSpinner.setOnItemSelectedListener(this);
        return view;
    }

    @Override
    public void onFinished() {
        // This is the loading state: the refresh indicator turns on and both the list and the
        // empty view are hidden.
        swipeRefresh.setRefreshing(true);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String title, String message) {
        // Builds the error or empty screen, with the button first wired to onBrowseCoursesClick.
        swipeRefresh.setRefreshing(false);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        ImageView ivNoData = emptyView.findViewById(R.id.ivNoData);
        TextView tvTitle = emptyView.findViewById(R.id.tvTitle);
        TextView tvMessage = emptyView.findViewById(R.id.tvMessage);
        ivNoData.setImageResource(R.drawable.img_lamp);
        tvTitle.setText(title);
        tvMessage.setText(message);

        Button button = emptyView.findViewById(R.id.btnAction);
        button.setText("Jelajahi Kuliah");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBrowseCoursesClick();
            }
        });

        // When the device is offline, the default content is replaced with an offline message. The
        // button then selects position 3 instead, which loads saved courses through
        // onItemSelected. Any exception from the connectivity check is swallowed, and the default
        // content stays shown.
        try {
            if (!NetworkUtil.isConnected()) {
                ivNoData.setImageResource(R.drawable.ic_offline_mode);
                tvTitle.setText("Periksa kembali koneksi internet anda, atau");
                tvMessage.setText("geser kebawah untuk memuat ulang");
                button.setText("Lihat kuliah tersimpan");
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterSpinner.setSelection(3);
                    }
                });
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onData(CourseListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCourses(List<Course> courses, String message) {
        // The list is passed to the adapter even when empty, so the rows always match the latest
        // result.
        this.courses = courses;

        swipeRefresh.setRefreshing(false);
        if (this.courses.isEmpty()) {
            // An empty result reuses the error screen, with the presenter's message as the title
            // and no message text. For example, filter 1 with no finished courses shows its
            // empty-list text as the title.
            onFailure(message, null);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        adapter.replaceCourses(this.courses);
        adapter.notifyDataSetChanged();
    }

    private CourseAdapter.OnCourseClickListener courseClickListener = new CourseAdapter.OnCourseClickListener() {
        @Override
        public void onCourseClick(Course course) {
            // Opens the detail screen for the tapped course, passing its uuid under the key that
            // the detail activity defines.
            Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
            intent.putExtra(CourseDetailActivity.Companion.getCourseIdKey(), course.getUuid());
            startActivity(intent);
        }
    };

    private void onBrowseCoursesClick() {
    }
}
