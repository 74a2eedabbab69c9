package id.co.dorvefen.ui.learning_path.detail.courselist

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import id.co.dorvefen.R
import id.co.dorvefen.ViewIds
import id.co.dorvefen.model.LearningPath
import id.co.dorvefen.ui.learning_path.certificate.LearningPathCertificateActivity
import id.co.dorvefen.util.DateFormatter

/**
 * The "Kilasan" tab of a learning path: its overview, its state for this user, and the follow,
 * enrol and certificate buttons. Follow and enrol are handed to the parent through onFollow and
 * onEnroll. The parent may call these methods before this tab's view exists, so the state is kept
 * and drawn once the view is there.
 */
class LearningPathHeaderFragment : Fragment() {

    companion object {
        fun newInstance(): LearningPathHeaderFragment {
            return LearningPathHeaderFragment()
        }
    }

    var onEnroll: () -> Unit = {}
    var onFollow: () -> Unit = {}

    private var learningPath: LearningPath? = null
    private var loading = false
    private var errorTitle: String? = null
    private var errorMessage: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_learning_path_header, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(ViewIds.btnFollow).setOnClickListener { onFollow() }
        view.findViewById<Button>(ViewIds.btnBuy).setOnClickListener { onEnroll() }
        view.findViewById<Button>(ViewIds.btnClaimCertificate).setOnClickListener {
            val intent = Intent(context, LearningPathCertificateActivity::class.java)
            intent.putExtra("uuid", learningPath?.uuid)
            startActivity(intent)
        }
        render()
    }

    fun bindHeaderDetailsTo(learningPath: LearningPath) {
        this.learningPath = learningPath
        loading = false
        errorTitle = null
        render()
    }

    fun showProgress() {
        loading = true
        render()
    }

    fun showError(title: String, message: String) {
        loading = false
        errorTitle = title
        errorMessage = message
        render()
    }

    private fun render() {
        val root = view ?: return
        val learningPath = learningPath
        val showError = !loading && errorTitle != null
        root.findViewById<View>(ViewIds.pgBar).visibility = if (loading) View.VISIBLE else View.GONE
        root.findViewById<View>(ViewIds.llEmptyView).visibility = if (showError) View.VISIBLE else View.GONE
        root.findViewById<TextView>(ViewIds.tvTitle).text = errorTitle
        root.findViewById<TextView>(ViewIds.tvMessage).text = errorMessage
        val showContent = !loading && !showError && learningPath != null
        root.findViewById<View>(ViewIds.svContent).visibility = if (showContent) View.VISIBLE else View.GONE
        if (learningPath == null) return

        root.findViewById<TextView>(ViewIds.tvPrice).text =
            if (learningPath.price > 0) DateFormatter.formatPrice(learningPath.price) else "Gratis"
        root.findViewById<TextView>(ViewIds.tvInstructor).text =
            learningPath.instructors.orEmpty().joinToString(", ") { it.name }
        root.findViewById<TextView>(ViewIds.tvDuration).text = "Durasi ${learningPath.totalDuration}"
        root.findViewById<TextView>(ViewIds.tvPdfPages).text = "${learningPath.totalPdfPages} Halaman PDF"
        root.findViewById<TextView>(ViewIds.tvTotalPac).text = "${learningPath.totalPacPoint} PAC"
        root.findViewById<TextView>(ViewIds.tvDescription).text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(learningPath.description.orEmpty(), Html.FROM_HTML_MODE_COMPACT)
            else Html.fromHtml(learningPath.description.orEmpty())

        val bonus = learningPath.bonusItem
        root.findViewById<View>(ViewIds.llBonus).visibility = if (bonus != null) View.VISIBLE else View.GONE
        root.findViewById<TextView>(ViewIds.tvBonusLP).text = bonus?.title

        val tvLpStatus = root.findViewById<TextView>(ViewIds.tvLpStatus)
        val tvLPMessage = root.findViewById<TextView>(ViewIds.tvLPMessage)
        val btnFollow = root.findViewById<Button>(ViewIds.btnFollow)
        val btnBuy = root.findViewById<Button>(ViewIds.btnBuy)
        val btnClaimCertificate = root.findViewById<Button>(ViewIds.btnClaimCertificate)
        tvLPMessage.text = "${learningPath.completedCount}/${learningPath.courseCount} Kuliah Selesai"
        when {
            learningPath.isCompleted -> {
                tvLpStatus.text = "Selesai"
                btnBuy.visibility = View.GONE
                btnClaimCertificate.visibility = View.VISIBLE
            }
            learningPath.isEnrolled -> {
                tvLpStatus.text = "Terdaftar"
                btnBuy.visibility = View.GONE
                btnClaimCertificate.visibility = View.GONE
            }
            else -> {
                tvLpStatus.text = if (learningPath.isFollowed) "Diikuti" else ""
                btnBuy.visibility = View.VISIBLE
                btnBuy.text = if (learningPath.price > 0) "Beli Program Belajar" else "Daftar Gratis"
                btnClaimCertificate.visibility = View.GONE
            }
        }
        btnFollow.visibility = if (learningPath.isFollowed || learningPath.isEnrolled) View.GONE else View.VISIBLE
    }
}
