/*
 * Shows the course categories in an expandable list, fetched through CatalogViewModel and handled
 * by one LiveData observer that switches the screen between its loading, error and loaded states.
 * onActivityCreated wires the adapter, the scroll listener and swipe-to-refresh, then starts the
 * first fetch. Each refresh requests the categories again and observes them with the same
 * observer. Every widget is reached through findCachedViewById, whose id-to-view cache is emptied
 * in onDestroyView so that a recreated view hierarchy is looked up afresh. Clicking a category
 * either shows a toast or opens the course list for it.
 */
package id.co.dorvefen.ui.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.CategoriesResponse;
import id.co.dorvefen.model.Category;
import id.co.dorvefen.ui.course.list.bycategory.CourseListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CatalogFragment extends Fragment {

    private CategoryAdapter categoryAdapter;

    private HashMap<Integer, View> viewCache;

    /**
     * Reacts to each status of the fetch. The ERROR title is fixed and the message comes from the
     * exception, where String.valueOf turns a null message into the text "null".
     */
    private final Observer<DataWrapper<CategoriesResponse>> categoriesObserver = categoriesDataWrapper -> {
        switch (categoriesDataWrapper.getStatus()) {
            case ERROR:
                showError("Terjadi Kesalahan", String.valueOf(categoriesDataWrapper.getException().getMessage()));
                break;
            case LOADING:
                showLoading();
                break;
            case SUCCESS: {
                List<Category> categories = categoriesDataWrapper.getData().getPayload();
                if (categories == null) {
                    // A successful response without a payload throws here instead of being shown
                    // as an empty list.
                    throw new NullPointerException();
                }
                populateCategories(categories);
                break;
            }
            default:
                break;
        }
    };

    /**
     * Handle category click
     */
    private Function1<? super Category, Unit> categoryClickHandler = category -> {
        // Categories with zero courses get a toast instead of opening the course list.
        if (category.getCoursesCount() == 0) {
            Toast.makeText(getContext(), "Tidak terdapat course dalam " + category.getName(), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(), CourseListActivity.class);
            // The id and name are passed to CourseListActivity under the keys category_id and
            // category_title.
            intent.putExtra("category_id", category.getId());
            intent.putExtra("category_title", category.getName());
            startActivity(intent);
        }
        // Function1 is a Kotlin function type, so the handler has to return Unit.INSTANCE as its
        // value.
        return Unit.INSTANCE;
    };

    static {
        new Companion();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_catalog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((TextView) findCachedViewById(ViewIds.tvFragmentTitle)).setText("Katalog");

        // The adapter starts with an empty list, and populateCategories fills it once a SUCCESS
        // status arrives.
        categoryAdapter = new CategoryAdapter(new ArrayList<>(0), categoryClickHandler);
        ((ExpandableListView) findCachedViewById(ViewIds.elv)).setAdapter(categoryAdapter);

        ((ExpandableListView) findCachedViewById(ViewIds.elv)).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                SwipeRefreshLayout srl = (SwipeRefreshLayout) findCachedViewById(ViewIds.srl);
                // Refresh is enabled only when the list is scrolled fully to the top. If
                // firstVisibleItem is 0 but the first row's top is at -40 pixels, refresh stays
                // disabled, so a downward drag scrolls the list instead of refreshing it.
                srl.setEnabled(firstVisibleItem == 0 && isListAtTop());
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        // Set up view model
        CatalogViewModel catalogViewModel = ViewModelProviders.of(this).get(CatalogViewModel.class);

        // Set up swipe to refresh listener
        ((SwipeRefreshLayout) findCachedViewById(ViewIds.srl)).setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimaryDark, R.color.colorAccent);
        ((SwipeRefreshLayout) findCachedViewById(ViewIds.srl)).setOnRefreshListener(
                () -> catalogViewModel.getCategories().observe(this, categoriesObserver));

        // Initialize process by fetching categories
        catalogViewModel.getCategories().observe(this, categoriesObserver);
    }

    private boolean isListAtTop() {
        ExpandableListView elv = (ExpandableListView) findCachedViewById(ViewIds.elv);
        // An empty list with no child views counts as being at the top.
        return elv.getChildCount() == 0 || elv.getChildAt(0).getTop() == 0;
    }

    private void populateCategories(List<? extends Category> categories) {
        ((SwipeRefreshLayout) findCachedViewById(ViewIds.srl)).setRefreshing(false);
        ((LinearLayout) findCachedViewById(ViewIds.llEmptyView)).setVisibility(View.GONE);
        ((ExpandableListView) findCachedViewById(ViewIds.elv)).setVisibility(View.VISIBLE);

        // Replacing the data does not redraw the list by itself. notifyDataSetChanged makes the
        // expandable list reload from the adapter.
        categoryAdapter.setCategories(categories);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Hides both the list and the empty view, so only the refresh spinner is visible while
     * loading.
     */
    public final void showLoading() {
        ((SwipeRefreshLayout) findCachedViewById(ViewIds.srl)).setRefreshing(true);
        ((LinearLayout) findCachedViewById(ViewIds.llEmptyView)).setVisibility(View.GONE);
        ((ExpandableListView) findCachedViewById(ViewIds.elv)).setVisibility(View.GONE);
    }

    /**
     * Reuses the empty view to show the error title and message, and stops the spinner.
     */
    public final void showError(String title, String subtitle) {
        ((SwipeRefreshLayout) findCachedViewById(ViewIds.srl)).setRefreshing(false);
        ((LinearLayout) findCachedViewById(ViewIds.llEmptyView)).setVisibility(View.VISIBLE);

        ((TextView) findCachedViewById(ViewIds.tvTitle)).setText(title);
        ((TextView) findCachedViewById(ViewIds.tvMessage)).setText(subtitle);

        ((ExpandableListView) findCachedViewById(ViewIds.elv)).setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy. Clearing them forces the next
        // hierarchy to be looked up again.
        clearViewCache();
    }

    // Looks up a view of the fragment's layout once and caches it by id
    public View findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        // A null entry, either never looked up or stored after a failed lookup, triggers a new
        // search.
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Before the view exists or after it is gone there is no root, so null is returned
                // and nothing is cached.
                return null;
            }
            view = root.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
