/*
 * Shows the user's learning paths in a swipe-to-refresh list and switches to an empty-state panel
 * when there is no data or a request fails. Views are looked up in onCreateView, the layout
 * manager and refresh handler are set in onActivityCreated, and each onResume asks the presenter
 * to load again. The presenter is handed in through onData and calls back into showLearningPaths
 * or onFailure. Those methods toggle the list, the empty panel and the refreshing spinner. Tapping
 * an item opens LearningPathDetailActivity, and the empty panel's button opens
 * LearningPathListActivity.
 */
package id.co.dorvefen.ui.main.learningpath;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.model.LearningPath;
import id.co.dorvefen.ui.learning_path.detail.LearningPathDetailActivity;
import id.co.dorvefen.ui.learning_path.list.LearningPathListActivity;
import id.co.dorvefen.util.NetworkUtil;

import java.util.List;

public class LearningPathFragment extends Fragment implements LearningPathView {

    /**
     * Set by onData; it must be assigned before onResume or the refresh listener runs, or those
     * calls throw.
     */
    LearningPathPresenter presenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private ProgressBar progressBar;

    /**
     * Passes the thumbnail, title and uuid as extras under lp_img, lp_title and lp_id, so the
     * detail screen has to read those same keys.
     */
    private LearningPathAdapter.OnItemClickListener onItemClickListener = new LearningPathAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(LearningPath learningPath) {
            Intent intent = new Intent(getActivity(), LearningPathDetailActivity.class);
            intent.putExtra("lp_img", learningPath.getThumbnail());
            intent.putExtra("lp_title", learningPath.getTitle());
            intent.putExtra("lp_id", learningPath.getUuid());
            startActivity(intent);
        }
    };

    /**
     * Attaches an empty Bundle, so getArguments returns a bundle even though no arguments are put
     * in it.
     */
    public static LearningPathFragment newInstance() {
        Bundle args = new Bundle();
        LearningPathFragment fragment = new LearningPathFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list reloads each time the fragment resumes
        // and not only the first time it appears.
        presenter.loadLearningPaths();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Switches to the loading state before requesting, so stale rows or the empty
                // panel stay hidden while the reply is awaited.
                onFinished();
                presenter.loadLearningPaths();
            }
        });

        // Starts in the loading state; onResume follows and sends the actual request.
        onFinished();
    }

    @Override
    public void showLearningPaths(List<LearningPath> learningPaths) {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        // An empty list goes to onFailure with a blank message, so the empty panel shows instead
        // of a blank list.
        if (learningPaths.size() > 0) {
            // A new adapter is built for each result instead of the old one being updated.
            LearningPathAdapter adapterLearningPath = new LearningPathAdapter(learningPaths, onItemClickListener);
            recyclerView.setAdapter(adapterLearningPath);
        } else {
            String title = "Program Belajar Anda masih kosong";
            String message = "";
            onFailure(title, message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        swipeRefreshLayout = view.findViewById(R.id.srlList);
        recyclerView = view.findViewById(R.id.rvList);
        // Added once per inflated view, before onActivityCreated sets the layout manager.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));
        emptyLayout = view.findViewById(R.id.llEmptyView);
        emptyLayout.setVisibility(View.GONE);
        progressBar = view.findViewById(R.id.pgBar);
        // This class never shows the progress bar; loading is signalled only by the refresh
        // spinner.
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        return view;
    }

    // Shows the refreshing indicator and hides the list and the empty view
    @Override
    public void onFinished() {
        swipeRefreshLayout.setRefreshing(true);
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String title, String message) {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        ImageView image = emptyLayout.findViewById(R.id.ivNoData);
        TextView tvTitle = emptyLayout.findViewById(R.id.tvTitle);
        TextView tvMessage = emptyLayout.findViewById(R.id.tvMessage);
        image.setImageResource(R.drawable.ic_pb_empty);
        tvTitle.setText(title);
        tvMessage.setText(message);
        Button button = emptyLayout.findViewById(R.id.btnAction);
        button.setText("Jelajahi Program Belajar");
        button.setVisibility(View.VISIBLE);
        // A new listener is set on each failure and replaces the previous one.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LearningPathListActivity.class);
                startActivity(intent);
            }
        });
        // When not connected, the offline wording replaces the title and message just set; if the
        // check throws, the trace is printed and the given text stays.
        try {
            if (!NetworkUtil.isConnected()) {
                image.setImageResource(R.drawable.ic_offline_mode);
                tvTitle.setText("Periksa kembali koneksi internet anda, atau");
                tvMessage.setText("geser kebawah untuk memuat ulang");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onData(LearningPathPresenter presenter) {
        this.presenter = presenter;
    }

}
