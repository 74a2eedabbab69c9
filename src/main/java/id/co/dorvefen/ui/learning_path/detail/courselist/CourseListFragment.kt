package id.co.dorvefen.ui.learning_path.detail.courselist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import id.co.dorvefen.R
import id.co.dorvefen.ViewIds
import id.co.dorvefen.courselist.CourseAdapter
import id.co.dorvefen.model.Course
import id.co.dorvefen.ui.course.detail.CourseDetailActivity

/**
 * The "List Perkuliahan" tab of a learning path: its courses, a loading state or an error. The
 * parent fragment may call these methods before this tab's view exists, so the state is kept and
 * drawn once the view is there.
 */
class CourseListFragment : Fragment() {

    companion object {
        fun newInstance(): CourseListFragment {
            return CourseListFragment()
        }
    }

    private val courses = ArrayList<Course>()
    private var loading = false
    private var errorTitle: String? = null
    private var errorMessage: String? = null
    private var adapter: CourseAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_learning_path_courses, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvCourse = view.findViewById<RecyclerView>(ViewIds.rvCourse)
        rvCourse.layoutManager = LinearLayoutManager(context)
        adapter = CourseAdapter(courses, CourseAdapter.OnCourseClickListener { course -> openCourse(course) })
        rvCourse.adapter = adapter
        render()
    }

    fun updateDataSet(courses: List<Course>) {
        this.courses.clear()
        this.courses.addAll(courses)
        loading = false
        errorTitle = null
        render()
    }

    fun displayError(title: String, message: String) {
        loading = false
        errorTitle = title
        errorMessage = message
        render()
    }

    fun showProgress() {
        loading = true
        render()
    }

    private fun openCourse(course: Course) {
        val intent = Intent(context, CourseDetailActivity::class.java)
        intent.putExtra(CourseDetailActivity.getCourseIdKey(), course.uuid)
        startActivity(intent)
    }

    private fun render() {
        val root = view ?: return
        root.findViewById<View>(ViewIds.pgBar).visibility = if (loading) View.VISIBLE else View.GONE
        val showError = !loading && errorTitle != null
        root.findViewById<View>(ViewIds.llEmptyView).visibility = if (showError) View.VISIBLE else View.GONE
        root.findViewById<View>(ViewIds.rvCourse).visibility = if (loading || showError) View.GONE else View.VISIBLE
        root.findViewById<TextView>(ViewIds.tvTitle).text = errorTitle
        root.findViewById<TextView>(ViewIds.tvMessage).text = errorMessage
        adapter?.setCourses(courses)
    }
}
