package id.co.dorvefen.ui.search.result

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import id.co.dorvefen.R
import id.co.dorvefen.coursefilter.CourseFilterDialog
import id.co.dorvefen.model.Item
import id.co.dorvefen.ui.course.detail.CourseDetailActivity
import id.co.dorvefen.ui.event.detail.EventDetailActivity
import id.co.dorvefen.ui.main.home.ItemListAdapter
import id.co.dorvefen.ui.search.SearchViewModel

/**
 * The courses and events found, read from the activity's SearchViewModel. Its own price and PAC
 * filter (CourseFilterDialog) runs the search again through the SearchCallback.
 */
class SearchResultFragment : Fragment(), CourseFilterDialog.FilterListener {

    interface SearchCallback {
        fun onSearch(
            priceMin: String,
            priceMax: String,
            pacMin: String,
            pacMax: String,
            sortBy: String,
            sortDir: String,
            refresh: Boolean
        )
    }

    private var searchCallback: SearchCallback? = null
    /** The filter in force: SearchActivity's defaults until the user applies others. */
    private var priceMin = "0"
    private var priceMax = "200000"
    private var pacMin = "0"
    private var pacMax = "100"
    private var sortBy = ""
    private var sortDir = "asc"

    fun setSearchCallback(callback: SearchCallback) {
        searchCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_result, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val rvCourse = requireView().findViewById<RecyclerView>(R.id.rvCourse)
        val rvEvent = requireView().findViewById<RecyclerView>(R.id.rvEvent)
        rvCourse.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvEvent.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        requireView().findViewById<TextView>(R.id.tvFilterWith).setOnClickListener {
            val filterDialog = CourseFilterDialog.newInstance(priceMin, priceMax, pacMin, pacMax)
            filterDialog.filterListener = this
            filterDialog.showDialog(childFragmentManager)
        }

        val viewModel = ViewModelProviders.of(requireActivity()).get(SearchViewModel::class.java)
        viewModel.getCourses().observe(this, Observer {
            requireView().findViewById<TextView>(R.id.tvCoursesCount).text = "Kuliah (${it.size})"
            // Section type 0 shows course cards.
            rvCourse.adapter = ItemListAdapter(0, it, ::openCourse)
        })
        viewModel.getEvents().observe(this, Observer {
            requireView().findViewById<TextView>(R.id.tvEventsCount).text = "Event (${it.size})"
            // Section type 1 shows event cards.
            rvEvent.adapter = ItemListAdapter(1, it, ::openEvent)
        })
    }

    override fun onFilterApplied(minPrice: String, maxPrice: String, minPac: String, maxPac: String) {
        priceMin = minPrice
        priceMax = maxPrice
        pacMin = minPac
        pacMax = maxPac
        searchCallback?.onSearch(minPrice, maxPrice, minPac, maxPac, sortBy, sortDir, true)
    }

    private fun openCourse(item: Item) {
        val intent = Intent(activity, CourseDetailActivity::class.java)
        intent.putExtra(CourseDetailActivity.getCourseIdKey(), item.uuid)
        startActivity(intent)
    }

    private fun openEvent(item: Item) {
        val intent = Intent(activity, EventDetailActivity::class.java)
        intent.putExtra("uuid", item.uuid)
        startActivity(intent)
    }
}
