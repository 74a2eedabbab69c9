/*
 * Shows two tabbed pages, a course list and a learning path, inside a ViewPager driven by a tab
 * layout. newInstance packs the starting tab and the course filter into arguments. onCreateView
 * reads them, builds both page fragments with their presenters, and hands the list to the inner
 * adapter, which serves pages and tab titles by the same index.
 */
package id.co.dorvefen.ui.main.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import id.co.dorvefen.R;
import id.co.dorvefen.ui.main.learningpath.LearningPathFragment;
import id.co.dorvefen.ui.main.learningpath.LearningPathPresenterImpl;
import id.co.dorvefen.ui.main.course.list.CourseListFragment;
import id.co.dorvefen.ui.main.course.list.CourseListPresenter;
import id.co.dorvefen.ui.main.course.list.CourseListPresenterImpl;
import id.co.dorvefen.util.CalligraphyDefaultTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CoursePagerFragment extends Fragment {

    /**
     * Page fragments in tab order. The adapter reads this list directly, so its order must match
     * tabTitles.
     */
    List<Fragment> fragments;
    ViewPager viewPager;
    CalligraphyDefaultTabLayout tabLayout;

    /**
     * Titles indexed by page position, one per entry in fragments.
     */
    private CharSequence[] tabTitles = {"Kuliah", "Program Belajar"};

    /**
     * fragmentTabIndex picks the page shown first: 0 is the course list and 1 is the learning
     * path. coursesFilter is passed on to the course list as its initial filter.
     */
    public static CoursePagerFragment newInstance(int fragmentTabIndex, int coursesFilter) {
        Bundle args = new Bundle();
        args.putInt("tab", fragmentTabIndex);
        args.putInt("filter", coursesFilter);
        CoursePagerFragment fragment = new CoursePagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_pager, container, false);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        int fragmentTabIndex = getArguments().getInt("tab", 0);
        int coursesFilter = getArguments().getInt("filter", 0);

        fragments = new ArrayList<>();

        CourseListFragment coursesFragment = CourseListFragment.newInstance(coursesFilter);
        // The presenter's constructor hands itself to the fragment through onData, which is how
        // the fragment gets its presenter.
        CourseListPresenter courseListPresenter = new CourseListPresenterImpl(coursesFragment);
        fragments.add(coursesFragment);

        LearningPathFragment learningPathFragment = LearningPathFragment.newInstance();
        LearningPathPresenterImpl learningPathPresenter = new LearningPathPresenterImpl(learningPathFragment);
        fragments.add(learningPathFragment);

        viewPager.setAdapter(new CoursePagerAdapter(getChildFragmentManager()));
        // With two pages the limit is 1, so the page not shown is kept alive and is not rebuilt on
        // each swipe.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);

        tabLayout.setTabTextColors(ContextCompat.getColorStateList(getContext(), R.color.tab_layout_text));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        tabLayout.setSelectedTabIndicatorHeight(7);
        // setupWithViewPager creates tabs from the adapter's page titles, so it must run after
        // setAdapter. The current item is set last so that the selected tab follows it.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(fragmentTabIndex);
        return view;
    }

    class CoursePagerAdapter extends FragmentPagerAdapter {

        CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
