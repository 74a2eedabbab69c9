// The view accessors of layout fragment_list_with_header, as kotlin-android-extensions made them.
package kotlinx.android.synthetic.main.fragment_list_with_header

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import id.co.dorvefen.R

/**
 * Only Fragment receivers are declared here. Each read needs the fragment's view (view!! throws
 * before it is created or after it is destroyed) and repeats the findViewById search, throwing
 * when the id is absent.
 */
val Fragment.llEmptyView: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.llEmptyView)!!
val Fragment.tvFragmentTitle: TextView get() = view!!.findViewById<TextView>(R.id.tvFragmentTitle)!!
val Fragment.srlList: SwipeRefreshLayout get() = view!!.findViewById<SwipeRefreshLayout>(R.id.srlList)!!
val Fragment.rvList: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.rvList)!!
