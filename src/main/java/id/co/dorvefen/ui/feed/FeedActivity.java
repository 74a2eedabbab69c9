/*
 * Shows a feed of sections for the type named in the "feed_type" extra, using the same string as
 * the toolbar title. onCreate gets FeedViewModel and observes the LiveData returned by
 * loadFeed(type). statusObserver switches the screen between its loading, error and success views
 * and hands the loaded sections to the adapter. The constructor builds the item and section click
 * callbacks that the adapter receives, and each one routes to another screen by numeric type code.
 * Swipe-to-refresh calls loadFeed again and feeds its results through the same observer.
 */
package id.co.dorvefen.ui.feed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.HomeResponse;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.Item;
import id.co.dorvefen.model.Section;
import id.co.dorvefen.ui.catalog.CatalogActivity;
import id.co.dorvefen.ui.course.detail.CourseDetailActivity;
import id.co.dorvefen.ui.course.list.all.AllCourseActivity;
import id.co.dorvefen.ui.course.list.bycategory.CourseListActivity;
import id.co.dorvefen.ui.event.detail.EventDetailActivity;
import id.co.dorvefen.ui.learning_path.detail.LearningPathDetailActivity;
import id.co.dorvefen.ui.learning_path.list.LearningPathListActivity;
import id.co.dorvefen.ui.main.home.SectionListAdapter;
import id.co.dorvefen.util.NetworkUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FeedActivity extends BaseNotificationActivity {
    /**
     * Created in onCreate before observe is called, so statusObserver can rely on it when the
     * first SUCCESS arrives.
     */
    private SectionListAdapter adapter;
    /**
     * Kotlin Function1 callbacks, assigned in the constructor so they exist before onCreate passes
     * them to SectionListAdapter. Each must return Unit.INSTANCE.
     */
    private Function1<? super Item, Unit> onItemClick;
    private Function1<? super Section, Unit> onSectionClick;
    /**
     * Views are looked up again on each emission. LOADING shows only the spinner, SUCCESS shows
     * only the list, and ERROR shows only the image, title and message.
     */
    private final Observer<DataWrapper<HomeResponse>> statusObserver = wrapper -> {
        SwipeRefreshLayout srl = (SwipeRefreshLayout) findViewById(ViewIds.srl);
        RecyclerView rvContent = (RecyclerView) findViewById(ViewIds.rvContent);
        ImageView ivNoData = (ImageView) findViewById(ViewIds.ivNoData);
        TextView tvTitle = (TextView) findViewById(ViewIds.tvTitle);
        TextView tvMessage = (TextView) findViewById(ViewIds.tvMessage);
        switch (wrapper.getStatus()) {
            case SUCCESS:
                Log.d("debug", "success: ");
                srl.setRefreshing(false);
                // requireNonNull throws if the payload has no sections list. replaceSections swaps
                // the whole list, and notifyDataSetChanged then redraws every row.
                adapter.replaceSections(Objects.requireNonNull(wrapper.getData().getPayload().getSections()));
                adapter.notifyDataSetChanged();

                rvContent.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                tvMessage.setVisibility(View.GONE);
                break;

            case ERROR:
                Log.d("debug", "error: ");
                srl.setRefreshing(false);
                ivNoData.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvMessage.setVisibility(View.VISIBLE);
                rvContent.setVisibility(View.GONE);
                // When the device is online, the error view goes back to what the layout set (no
                // image or text), since only the offline case fills them in.
                if (!NetworkUtil.isOnline()) {
                    ivNoData.setImageResource(R.drawable.ic_no_connection);
                    tvTitle.setText("Periksa Kembali Koneksi Internetmu");
                    tvMessage.setText("Coba cek lagi paket data atau wi-fi-nya deh, terus swipe ke bawah untuk memuat ulang");
                } else {
                    ivNoData.setImageDrawable(null);
                    tvTitle.setText("");
                    tvMessage.setText("");
                }
                break;

            case LOADING:
                Log.d("debug", "loading: ");
                // The old list is hidden while loading, so a refresh blanks the content until the
                // new result arrives.
                srl.setRefreshing(true);
                rvContent.setVisibility(View.GONE);
                ivNoData.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                tvMessage.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    };

    public FeedActivity() {
        // `this` is the activity, which supplies the context for Toast and Intent. The callbacks
        // only run on clicks, after onCreate has finished.
        onItemClick = item -> {
            Log.d("debug", "item type: " + item.getItemType());
            // Routing by code: 0 opens course detail, 1 opens event detail, 2 opens learning path
            // detail, 91 opens the banner URL and 4 opens a category. Any other code, for example
            // 3, only shows a toast.
            switch (item.getItemType()) {
                case 0:
                    openCourseDetail(item.getUuid());
                    break;
                case 1:
                    openEventDetail(item.getUuid());
                    break;
                case 2:
                    openLearningPath(item.getUuid(), item.getTitle(), item.getImageUrl());
                    break;
                case 91:
                    openUrl(item.getBannerUrl());
                    break;
                case 4:
                    openCategory(item.getUuid(), item.getTitle());
                    break;
                default:
                    Toast.makeText(this, "Fitur sedang dalam pengembangan, silakan update aplikasi", Toast.LENGTH_SHORT).show(); // tipe konten tidak dikenali
                    break;
            }
            return Unit.INSTANCE;
        };

        onSectionClick = section -> {
            // Section codes open list screens: 0 opens all courses, 2 opens learning paths and 4
            // opens the catalog. Code 1 routes an item to event detail, but a section with code 1
            // only gets the toast.
            switch (section.getType()) {
                case 0: {
                    Intent intent = new Intent(this, AllCourseActivity.class);
                    startActivity(intent);
                    break;
                }
                case 2: {
                    Intent intent = new Intent(this, LearningPathListActivity.class);
                    startActivity(intent);
                    break;
                }
                case 4: {
                    Intent intent = new Intent(this, CatalogActivity.class);
                    startActivity(intent);
                    break;
                }
                default:
                    Toast.makeText(this, "Belum tersedia", Toast.LENGTH_SHORT).show(); // tipe konten tidak dikenali
                    break;
            }
            return Unit.INSTANCE;
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // One string serves as both the toolbar title and the argument to loadFeed.
        final String type = getIntent().getStringExtra("feed_type");

        final FeedViewModel feedViewModel = ViewModelProviders.of(this).get(FeedViewModel.class);

        SwipeRefreshLayout srl = (SwipeRefreshLayout) findViewById(ViewIds.srl);
        srl.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(type);
        }

        RecyclerView rvContent = (RecyclerView) findViewById(ViewIds.rvContent);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty. Sections arrive only through statusObserver on SUCCESS.
        adapter = new SectionListAdapter(new ArrayList<>(0), onItemClick, onSectionClick);

        rvContent.setAdapter(adapter);
        // Observing with the activity as lifecycle owner means statusObserver gets updates only
        // while the screen is started.
        feedViewModel.loadFeed(type).observe(this, statusObserver);

        // Refresh repeats the first load and routes its states through the same statusObserver.
        // LOADING sets the spinner again and SUCCESS or ERROR clears it.
        srl.setOnRefreshListener(() -> feedViewModel.loadFeed(type).observe(this, statusObserver));
    }

    private void openUrl(String bannerUrl) {
        // ACTION_VIEW on the parsed URL lets the system pick the app that opens it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerUrl));
        startActivity(intent);
    }

    private void openCategory(String categoryId, String categoryTitle) {
        Intent intent = new Intent(this, CourseListActivity.class);
        // The category id is sent as an int, so the item's uuid must be a decimal string. For
        // example, "12" becomes 12, while a non-numeric value makes parseInt throw.
        intent.putExtra("category_id", Integer.parseInt(categoryId));
        intent.putExtra("category_title", categoryTitle);
        startActivity(intent);

        // Fabric is set up with Crashlytics before Answers.getInstance is used. The event is
        // logged only after the category screen has been started, with the category title under
        // the "Category" attribute.
        Fabric.with(this, new Crashlytics());
        Answers answers = Answers.getInstance();
        answers.logCustom(new CustomEvent("Course Category")
                .putCustomAttribute("Category", categoryTitle));
    }

    private void openCourseDetail(String uuid) {
        Intent intent = new Intent(this, CourseDetailActivity.class);
        // The key comes from CourseDetailActivity's companion, so the sender and the receiver use
        // the same name.
        intent.putExtra(CourseDetailActivity.Companion.getCourseIdKey(), uuid);
        startActivity(intent);
    }

    private void openEventDetail(String uuid) {
        Intent intent = new Intent(this, EventDetailActivity.class);
        intent.putExtra("uuid", uuid);
        startActivity(intent);
    }

    private void openLearningPath(String lpId, String lpTitle, String lpImg) {
        Intent intent = new Intent(this, LearningPathDetailActivity.class);
        // The id, title and image URL are passed as three string extras, taken straight from the
        // clicked item.
        intent.putExtra("lp_id", lpId);
        intent.putExtra("lp_title", lpTitle);
        intent.putExtra("lp_img", lpImg);
        startActivity(intent);
    }
}
