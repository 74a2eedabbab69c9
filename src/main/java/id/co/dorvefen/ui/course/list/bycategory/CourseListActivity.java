/*
 * Shows the courses of one category as an endless list that the user can filter by price and Pac
 * range and sort. In onCreate the activity creates a presenter, which hands itself back through
 * onData, then loads page 1. The scroll listener loads further pages using the same filter and
 * sort fields. The filter and sort dialogs write new values into those fields and reload page 1.
 * The presenter reports back through onFinished for the loading state, showCourses for page 1,
 * appendCourses for later pages and onFailure for the empty or error view.
 */
package id.co.dorvefen.ui.course.list.bycategory;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dorvefen.R;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.courselist.CourseAdapter;
import id.co.dorvefen.coursefilter.CourseFilterDialog;
import id.co.dorvefen.coursefilter.CourseSortDialog;
import id.co.dorvefen.model.Course;
import id.co.dorvefen.ui.course.detail.CourseDetailActivity;
import id.co.dorvefen.util.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

public class CourseListActivity extends BaseNotificationActivity implements CourseListView {

    /**
     * Assigned only in onData, which the presenter's constructor calls from createPresenter, so it
     * stays null until that point in onCreate.
     */
    CourseListPresenter presenter;
    CourseAdapter adapter;
    Toolbar toolbar;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    LinearLayout emptyView;
    LinearLayout filterLayout;
    LinearLayout sortLayout;
    AppCompatImageView filterIcon;
    AppCompatImageView sortIcon;

    private LinearLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;

    /**
     * These flags are only ever set to true, so once a filter or sort has been chosen its toolbar
     * icon stays in the active style for the life of the screen.
     */
    private boolean filterApplied = false;
    private boolean sortApplied = false;
    /**
     * These defaults go into the first page-1 request and prefill the dialogs; sortBy starts
     * empty, so the first request carries an empty sort field.
     */
    private String minPac = "0";
    private String maxPac = "100";
    private String minPrice = "0";
    private String maxPrice = "200000";
    private String sortOrder = "asc";
    private String sortBy = "";

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.rvCourse);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        progressBar = findViewById(R.id.pgBar);
        emptyView = findViewById(R.id.llEmptyView);
        filterLayout = findViewById(R.id.llFilter);
        sortLayout = findViewById(R.id.llSort);
        filterIcon = findViewById(R.id.icFilter);
        sortIcon = findViewById(R.id.icSort);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);

        initViews();

        String categoryName = getIntent().getStringExtra("category_title");
        int categoryId = getIntent().getIntExtra("category_id", 0);
        getSupportActionBar().setTitle(categoryName);

        createPresenter(categoryId);

        layoutManager = new LinearLayoutManager(this);
        // Each further page reads the current fields, so it uses the same criteria as the page 1
        // it extends; the presenter appends any page other than 1.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                presenter.loadCourses(page, minPrice, maxPrice, minPac, maxPac, sortBy, sortOrder);
            }
        };

        // The adapter starts empty. showCourses replaces its content and appendCourses adds to it.
        adapter = new CourseAdapter(new ArrayList<>(0), courseClickListener);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CourseFilterDialog filterDialog = CourseFilterDialog.Companion.newInstance(minPrice,maxPrice, minPac, maxPac);
                filterDialog.setFilterListener(new CourseFilterDialog.FilterListener() {
                    @Override
                    public void onFilterApplied(String minPrice, String maxPrice, String minPac, String maxPac) {
                        filterApplied = true;
                        // The list is about to be replaced rather than extended, so the scroll
                        // listener's state is reset together with the page-1 reload.
                        scrollListener.resetState();
                        CourseListActivity.this.minPrice = minPrice;
                        CourseListActivity.this.maxPrice = maxPrice;
                        CourseListActivity.this.minPac = minPac;
                        CourseListActivity.this.maxPac = maxPac;
                        presenter.loadCourses(1, minPrice, maxPrice, minPac, maxPac, sortBy, sortOrder);
                    }
                });
                filterDialog.showDialog(getSupportFragmentManager());
            }
        });

        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CourseSortDialog sortDialog = CourseSortDialog.Companion.newInstance(sortBy, sortOrder);
                sortDialog.setListener(new CourseSortDialog.SortListener() {
                    @Override
                    public void onSortChanged(String sortOrder, String sortBy) {
                        sortApplied = true;
                        scrollListener.resetState();
                        CourseListActivity.this.sortBy = sortBy;
                        CourseListActivity.this.sortOrder = sortOrder;
                        // sortBy goes into the presenter's orderBy parameter and sortOrder into
                        // orderType.
                        presenter.loadCourses(1, minPrice, maxPrice, minPac, maxPac, sortBy, sortOrder);
                    }
                });
                sortDialog.showSortDialog(getSupportFragmentManager());
            }
        });

        // This is the initial load. Because it is page 1, the presenter first calls onFinished to
        // show the progress bar.
        presenter.loadCourses(1, minPrice, maxPrice, minPac, maxPac, sortBy, sortOrder);
    }

    /**
     * The presenter that loads the pages; AllCourseActivity gives one for all courses.
     */
    protected void createPresenter(int categoryId) {
        // The instance is not kept here. Its constructor calls onData, which stores it in
        // presenter before onCreate reaches the scroll listener and the first load.
        new CourseListPresenterImpl(categoryId, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow enabled in initViews behaves the same as the back button.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showCourses(List<Course> courses) {
        // The icons are updated on every page-1 result, including an empty one.
        if (filterApplied) {
            filterIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_filter_active));
        }
        if (sortApplied) {
            sortIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_sort_active));
        }
        // An empty page 1 is shown with the failure layout. The adapter keeps its previous items,
        // but the recycler view is hidden.
        if (courses.size() == 0) {
            onFailure("Kuliah Belum Tersedia", "Kuliah yang kamu cari belum ditemukan. Yuk coba cari kuliah lain!");
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setCourses(courses);
        }
    }

    @Override
    public void onFinished() {
        // This is the loading state. The presenter calls it before each page-1 request, so both
        // the list and the empty view are hidden until a result arrives.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String title, String message) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // These views are looked up inside emptyView and filled with the caller's title and
        // message on every call.
        ImageView imageView = emptyView.findViewById(R.id.ivNoData);
        TextView tvTitle = emptyView.findViewById(R.id.tvTitle);
        TextView tvMessage = emptyView.findViewById(R.id.tvMessage);

        imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_empty));
        tvTitle.setText(title);
        tvMessage.setText(message);
    }

    @Override
    public void openCourseDetail(String courseUuid) {
        Intent intent = new Intent(this, CourseDetailActivity.class);
        // The course is passed by its uuid under the key that CourseDetailActivity defines.
        intent.putExtra(CourseDetailActivity.Companion.getCourseIdKey(), courseUuid);
        startActivity(intent);
    }

    @Override
    public void onData(CourseListPresenter courseListPresenter) {
        this.presenter = courseListPresenter;
    }

    @Override
    public void appendCourses(List<Course> courses) {
        // Later pages only add rows and leave view visibility as page 1 set it.
        adapter.appendCourses(courses);
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when the adapter is
     * built. Clicks go through the presenter, which calls openCourseDetail back.
     */
    CourseAdapter.OnCourseClickListener courseClickListener = new CourseAdapter.OnCourseClickListener() {
        @Override
        public void onCourseClick(Course course) {
            presenter.onCourseClicked(course.getUuid());
        }
    };

}
