/*
 * Shows course categories in an ExpandableListView under swipe-to-refresh. A CatalogViewModel
 * hands out categories as LiveData of DataWrapper, and statusObserver turns its LOADING, SUCCESS
 * and ERROR states into showLoading, showCategories and showError. Those three switch the spinner,
 * the empty panel and the list. A tap on a category goes to categoryClickHandler, which shows a
 * toast for a category with no courses or opens CourseListActivity. Every view is looked up
 * through findCachedView, and the pull gesture is allowed only when the list is scrolled to its
 * top.
 */
package id.co.dorvefen.ui.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.CategoriesResponse;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.Category;
import id.co.dorvefen.ui.course.list.bycategory.CourseListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CatalogActivity extends BaseNotificationActivity {

    /**
     * Built in the constructor, so it is already set when onCreate passes it to the adapter.
     */
    private Function1<? super Category, Unit> categoryClickHandler ;
    /**
     * Null until onCreate; showCategories throws a NullPointerException if it runs before that.
     */
    private CategoryAdapter adapter ;

    private final Observer<DataWrapper<CategoriesResponse>> statusObserver = new Observer<DataWrapper<CategoriesResponse>>() {
        @Override
        public final void onChanged(DataWrapper<CategoriesResponse> result) {
            // SUCCESS needs data and a payload, and ERROR needs an exception; a missing one throws
            // a NullPointerException instead of changing the screen.
            DataWrapper.Status status = result.getStatus() ;
            switch(status) {
                case SUCCESS:
                    CategoriesResponse data = result.getData() ;
                    if(data == null){
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    List<Category> payload = data.getPayload() ;
                    if(payload == null){
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    showCategories(payload) ;

                    break;
                case ERROR:
                    Exception exception = result.getException() ;
                    if(exception == null){
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // String.valueOf turns a null message into the text "null", so the panel still
                    // gets a subtitle.
                    String message = String.valueOf(exception.getMessage()) ;
                    showError("Terjadi Kesalahan", message);

                    break;
                case LOADING:
                    showLoading();

                    break;
            }

        }
    };

    /**
     * Pairs with showCategories and showError: only the spinner stays visible while loading.
     */
    public final void showLoading() {
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout)this.findCachedView(ViewIds.srl);
        if(swipeRefresh == null){
            Intrinsics.throwNpe();
            throw null;
        }
        swipeRefresh.setRefreshing(true);
        LinearLayout emptyView = (LinearLayout)this.findCachedView(ViewIds.llEmptyView) ;
        if(emptyView == null){
            Intrinsics.throwNpe();
            throw null;
        }
        emptyView.setVisibility(View.GONE);
        ExpandableListView listView = (ExpandableListView)this.findCachedView(ViewIds.elv) ;
        if(listView == null){
            Intrinsics.throwNpe();
            throw null;
        }
        listView.setVisibility(View.GONE);
    }

    public final void showError(String title, String subtitle) {
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout)this.findCachedView(ViewIds.srl);
        if(swipeRefresh == null){
            Intrinsics.throwNpe();
            throw null;
        }
        swipeRefresh.setRefreshing(false);
        LinearLayout emptyView = (LinearLayout)this.findCachedView(ViewIds.llEmptyView) ;
        if(emptyView == null){
            Intrinsics.throwNpe();
            throw null;
        }
        emptyView.setVisibility(View.VISIBLE);
        TextView textView = (TextView)this.findCachedView(ViewIds.tvTitle) ;
        // Unlike the checks above, these reject a null lookup with the view's name in the error
        // message.
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvTitle");
        textView.setText(title);
        textView = (TextView)this.findCachedView(ViewIds.tvMessage) ;
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvMessage");
        textView.setText(subtitle);
        ExpandableListView listView = (ExpandableListView)this.findCachedView(ViewIds.elv) ;
        if(listView == null){
            Intrinsics.throwNpe();
            throw null;
        }
        listView.setVisibility(View.GONE);
    }

    private void showCategories(List<? extends Category> categories) {
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout)this.findCachedView(ViewIds.srl);
        if(swipeRefresh == null){
            Intrinsics.throwNpe();
            throw null;
        }
        swipeRefresh.setRefreshing(false);
        LinearLayout emptyView = (LinearLayout)this.findCachedView(ViewIds.llEmptyView) ;
        if(emptyView == null){
            Intrinsics.throwNpe();
            throw null;
        }
        emptyView.setVisibility(View.GONE);
        ExpandableListView listView = (ExpandableListView)this.findCachedView(ViewIds.elv) ;
        if(listView == null){
            Intrinsics.throwNpe();
            throw null;
        }
        listView.setVisibility(View.VISIBLE);
        if(this.adapter == null){
            Intrinsics.throwNpe();
            throw null;
        }
        this.adapter.setCategories(categories);
        if(this.adapter == null){
            Intrinsics.throwNpe();
            throw null;
        }
        // Redraws the list after the new categories are handed over.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * True when the list has no rows, or when the first visible child's top edge sits at 0. For
     * example, a first row partly scrolled off with top -20 gives false.
     */
    private boolean isScrolledToTop() {
        ExpandableListView listView = (ExpandableListView)this.findCachedView(ViewIds.elv);
        if(listView == null){
            Intrinsics.throwNpe();
            throw null;
        }
        if(listView.getChildCount() != 0) {
            listView = (ExpandableListView)this.findCachedView(ViewIds.elv) ;
            if(listView == null){
                Intrinsics.throwNpe();
                throw null;
            }
            View firstChild = listView.getChildAt(0) ;
            Intrinsics.checkExpressionValueIsNotNull(firstChild, "elv!!.getChildAt(0)");
            if(firstChild.getTop() != 0){
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_catalog);
        // The toolbar comes from findCachedView, which also fills the cache for later lookups.
        this.setSupportActionBar((Toolbar)this.findCachedView(ViewIds.toolbar));
        ActionBar actionBar = this.getSupportActionBar() ;
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar() ;
        if(actionBar != null) {
            actionBar.setTitle("Katalog");
        }

        // Starts with an empty list; statusObserver fills it on SUCCESS.
        this.adapter = new CategoryAdapter(new ArrayList<>(0), this.categoryClickHandler);
        ExpandableListView listView = (ExpandableListView)this.findCachedView(ViewIds.elv);
        if(listView == null){
            Intrinsics.throwNpe();
            throw null;
        }

        listView.setAdapter(this.adapter);
        listView = (ExpandableListView)this.findCachedView(ViewIds.elv) ;
        if(listView == null){
            Intrinsics.throwNpe();
            throw null;
        }
        // Only onScroll does work; scroll state changes are checked for a non-null view and
        // otherwise ignored.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Intrinsics.checkParameterIsNotNull(view, "view");
                SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout)CatalogActivity.this.findCachedView(ViewIds.srl);
                if(swipeRefresh == null){
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Both checks are needed: firstVisibleItem is 0 even while the first row is half
                // scrolled away, and then a downward drag would refresh instead of scrolling back.
                swipeRefresh.setEnabled(firstVisibleItem == 0 && CatalogActivity.this.isScrolledToTop());
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Intrinsics.checkParameterIsNotNull(view, "view");
            }
        });
        // ViewModelProviders.of scopes the view model to this activity, so the same instance comes
        // back after a configuration change.
        final CatalogViewModel viewModel = ViewModelProviders.of(CatalogActivity.this).get(CatalogViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026logViewModel::class.java)");
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout)this.findCachedView(ViewIds.srl);
        if(swipeRefresh == null){
            Intrinsics.throwNpe();
            throw null;
        }
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        swipeRefresh = (SwipeRefreshLayout)this.findCachedView(ViewIds.srl) ;
        if(swipeRefresh == null){
            Intrinsics.throwNpe();
            throw null;
        }
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
              // A pull subscribes statusObserver again to what getCategories returns, with this
              // activity as lifecycle owner.
              viewModel.getCategories().observe(CatalogActivity.this, CatalogActivity.this.statusObserver);
            }
        });
        // First subscription: LiveData delivers to the observer only while the activity is at
        // least started, and drops it when the activity is destroyed.
        viewModel.getCategories().observe(this, this.statusObserver);
    }

    static {
        new CatalogActivity.Companion(null);
    }

    /**
     * Click callback of arity one: invoke casts its argument to Category, runs handleCategory and
     * returns Unit.
     */
    final class CategoryClickHandler extends Lambda implements Function1 {

        public final void handleCategory(Category category) {
            Intrinsics.checkParameterIsNotNull(category, "it");
            // A category with a course count of 0 only gets a short toast naming it.
            if(category.getCoursesCount() ==0) {
                Toast.makeText(CatalogActivity.this, "Tidak terdapat course dalam " + category.getName(), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(CatalogActivity.this, CourseListActivity.class);
                // The id and name travel as the "category_id" and "category_title" extras.
                intent.putExtra("category_id", category.getId());
                intent.putExtra("category_title", category.getName());
                CatalogActivity.this.startActivity(intent);
            }

        }

        @Override
        public Object invoke(Object category) {
            this.handleCategory((Category)category);
            return Unit.INSTANCE;
        }

        CategoryClickHandler() {
            // The 1 passed up is the callback's arity, matching the single Category argument.
            super(1);
        }
    }


    /**
     * Maps view ids to found views; it is created lazily on the first findCachedView call.
     */
    private HashMap<Integer, View> viewCache;

    public CatalogActivity() {
        this.categoryClickHandler = new CategoryClickHandler();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Simpan hasil findViewById agar tidak dicari ulang
    public View findCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(viewId);
        // A missing view is stored as null, and get returns null again, so that id is searched
        // anew on every call.
        if(view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }


}
