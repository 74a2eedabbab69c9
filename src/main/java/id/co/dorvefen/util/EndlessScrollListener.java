package id.co.dorvefen.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled near its end. The first page is loaded by the
 * screen itself, so the first call asks for page 2.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    // How many items below the last visible one are left when the next page is requested.
    private static final int VISIBLE_THRESHOLD = 5;
    private static final int STARTING_PAGE = 1;

    private final LinearLayoutManager layoutManager;
    private int currentPage = STARTING_PAGE;
    private int previousTotalItemCount = 0;
    /**
     * Starts true so that no page is asked for until page 1 has arrived and raised the item count.
     */
    private boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // The list was cleared: start over.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = STARTING_PAGE;
            previousTotalItemCount = totalItemCount;
            // An empty list stays in the loading state, so an empty result doesn't request page 2
            // on the next scroll; a shorter list that isn't empty may ask again at once.
            loading = totalItemCount == 0;
        }
        // The requested page arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // With 20 items the next page is asked for once position 16 is visible (16 + 5 > 20); at
        // position 15 it isn't (15 + 5 = 20).
        if (!loading && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            // No further request goes out until the item count grows or the state is reset.
            loading = true;
        }
    }

    /**
     * Called when the filter or sort changed and page 1 is loaded anew.
     */
    public void resetState() {
        currentPage = STARTING_PAGE;
        previousTotalItemCount = 0;
        loading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
