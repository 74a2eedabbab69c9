package id.co.dorvefen.ui.course.detail.tab

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import id.co.dorvefen.R
import id.co.dorvefen.model.Course

/**
 * The "Kilasan" tab: the course description and its lecturer. The course may be set before the
 * view exists, so it is kept and shown once the view is created.
 */
class CourseSummaryFragment : Fragment() {
    private var course: Course? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_course_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showCourse()
    }

    fun setCourse(course: Course) {
        this.course = course
        showCourse()
    }

    private fun showCourse() {
        val view = view ?: return
        val course = course ?: return
        // The description comes as HTML, rendered as the event page does.
        view.findViewById<TextView>(R.id.tvCourseDesc)!!.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(course.description, Html.FROM_HTML_MODE_COMPACT) else Html.fromHtml(course.description)
        view.findViewById<TextView>(R.id.tvCourseInstructor)!!.text = course.instructor
        view.findViewById<TextView>(R.id.tvAboutLecturer)!!.text = course.instructorDetail
        Glide.with(view.context).load(course.instructorAvatar).placeholder(R.drawable.img_avatar_default)
            .into(view.findViewById<ImageView>(R.id.ivLecturer)!!)
    }

    companion object {
        fun newInstance(): CourseSummaryFragment = CourseSummaryFragment()
    }
}
