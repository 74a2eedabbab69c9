/*
 * Implements AcademiaClubMembersView over a swipe-to-refresh RecyclerView: showLoading, showError
 * and showMembers each decide which of the list and the empty panel is visible and whether the
 * spinner turns. onCreateView binds the views and an empty adapter, onActivityCreated ties the
 * pull gesture to presenter.refresh, and onResume calls presenter.start. The presenter comes in
 * through setPresenter and has to be set before onActivityCreated.
 */
package id.co.dorvefen.ui.academia_club.member;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.model.AcademiaClubMember;

import java.util.ArrayList;
import java.util.List;

public class AcademiaClubMembersFragment extends Fragment implements AcademiaClubMembersView {

    private final static String TAG = AcademiaClubMembersFragment.class.getSimpleName();
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    /**
     * Panel whose tvTitle and tvMessage are filled by showError.
     */
    LinearLayout emptyView;
    ProgressBar progressBar;
    AcademiaClubMembersPresenter presenter;
    AcademiaClubMemberAdapter adapter;

    public static AcademiaClubMembersFragment newInstance() {
        Bundle args = new Bundle();
        AcademiaClubMembersFragment fragment = new AcademiaClubMembersFragment();
        // The arguments are an empty Bundle, and nothing reads from them.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the presenter set through setPresenter; without one this throws a
        // NullPointerException.
        presenter.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until showMembers or showError stops it.
                presenter.refresh();
            }
        });
    }

    @Override
    public void showMembers(List<AcademiaClubMember> academiaClubMembers) {
        swipeRefresh.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        Log.d(TAG, "setClubMembers() called with: academiaClubMembers = [" + academiaClubMembers + "]");
        // The adapter takes the presenter's own list, not a copy.
        adapter.setMembers(academiaClubMembers);
        // A full redraw, since the whole list was replaced.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        swipeRefresh=v.findViewById(R.id.srlList);
        recyclerView=v.findViewById(R.id.rvList);
        emptyView=v.findViewById(R.id.llEmptyView);
        progressBar=v.findViewById(R.id.pgBar);

        // The swipe spinner serves as the loading indicator, so this bar stays hidden.
        progressBar.setVisibility(View.GONE);

        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimaryDark,R.color.colorAccent);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),OrientationHelper.VERTICAL,false));
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Starts empty, so no rows appear until showMembers runs.
        adapter=new AcademiaClubMemberAdapter(new ArrayList<AcademiaClubMember>(0), getContext());
        recyclerView.setAdapter(adapter);

        return v;
    }



    @Override
    public void showError(String title, String message) {
        swipeRefresh.setRefreshing(false);
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // These are looked up inside the empty panel on each call rather than cached.
        TextView tvErrorTitle=emptyView.findViewById(R.id.tvTitle);
        TextView tvErrorMessage=emptyView.findViewById(R.id.tvMessage);
        tvErrorTitle.setText(title);
        tvErrorMessage.setText(message);
    }

    @Override
    public void showLoading() {
        swipeRefresh.setRefreshing(true);
        emptyView.setVisibility(View.GONE);
        // Both panels are hidden, leaving only the spinner.
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(AcademiaClubMembersPresenter presenter) {
        // Called from the presenter's constructor.
        this.presenter=presenter;
    }
}
