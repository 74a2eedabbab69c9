// View accessors of layout activity_otp, as the kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_otp

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import id.co.dorvefen.R

/**
 * There is one accessor per receiver (Activity, Fragment, View) for each id. Each read searches
 * again, and !! throws when the id is absent from the current hierarchy.
 */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
/**
 * This throws when the fragment has no view yet or any more.
 */
val Fragment.toolbar: Toolbar get() = view!!.findViewById<Toolbar>(R.id.toolbar)!!
val View.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
/**
 * toolbar above resolves the same R.id.toolbar as activity_login_password's, so either import
 * finds the same view.
 */
val Activity.etOtp: EditText get() = findViewById<EditText>(R.id.etOtp)!!
val Fragment.etOtp: EditText get() = view!!.findViewById<EditText>(R.id.etOtp)!!
val View.etOtp: EditText get() = findViewById<EditText>(R.id.etOtp)!!
val Activity.btnConfirm: Button get() = findViewById<Button>(R.id.btnConfirm)!!
val Fragment.btnConfirm: Button get() = view!!.findViewById<Button>(R.id.btnConfirm)!!
val View.btnConfirm: Button get() = findViewById<Button>(R.id.btnConfirm)!!
val Activity.tvRequestOtp: TextView get() = findViewById<TextView>(R.id.tvRequestOtp)!!
val Fragment.tvRequestOtp: TextView get() = view!!.findViewById<TextView>(R.id.tvRequestOtp)!!
val View.tvRequestOtp: TextView get() = findViewById<TextView>(R.id.tvRequestOtp)!!
