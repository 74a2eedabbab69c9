// The view accessors of layout dialog_course_filter, as kotlin-android-extensions made them for a
// Fragment: each one finds its view by id in the fragment's view.
package kotlinx.android.synthetic.main.dialog_course_filter

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.innovattic.rangeseekbar.RangeSeekBar
import id.co.dorvefen.R

/**
 * requireView() throws IllegalStateException when the fragment has no view, before onCreateView or
 * after it is destroyed, rather than a NullPointerException.
 */
val Fragment.ivClose: ImageView get() = requireView().findViewById<ImageView>(R.id.ivClose)!!
/**
 * A view of another class under this id throws ClassCastException on read.
 */
val Fragment.rsbPrice: RangeSeekBar get() = requireView().findViewById<RangeSeekBar>(R.id.rsbPrice)!!
val Fragment.etMinPrice: EditText get() = requireView().findViewById<EditText>(R.id.etMinPrice)!!
val Fragment.etMaxPrice: EditText get() = requireView().findViewById<EditText>(R.id.etMaxPrice)!!
val Fragment.rsbPAC: RangeSeekBar get() = requireView().findViewById<RangeSeekBar>(R.id.rsbPAC)!!
val Fragment.etMinPAC: EditText get() = requireView().findViewById<EditText>(R.id.etMinPAC)!!
val Fragment.etMaxPAC: EditText get() = requireView().findViewById<EditText>(R.id.etMaxPAC)!!
val Fragment.tvReset: TextView get() = requireView().findViewById<TextView>(R.id.tvReset)!!
val Fragment.btnFilter: Button get() = requireView().findViewById<Button>(R.id.btnFilter)!!
