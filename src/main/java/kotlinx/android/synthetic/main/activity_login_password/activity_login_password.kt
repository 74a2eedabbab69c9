// View accessors of layout activity_login_password, as the kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_login_password

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import id.co.dorvefen.R

/**
 * Each accessor calls findViewById on every read and caches nothing. The !! turns an id missing
 * from the current hierarchy into a NullPointerException, so these work only while a view tree
 * holding this layout is set.
 */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
/**
 * The Fragment form needs view!! first, which throws before the fragment's view is created or
 * after it is destroyed.
 */
val Fragment.toolbar: Toolbar get() = view!!.findViewById<Toolbar>(R.id.toolbar)!!
/**
 * The View form searches that view and its descendants, so it also works on a separately inflated
 * copy of the layout.
 */
val View.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.etPhoneNumber: EditText get() = findViewById<EditText>(R.id.etPhoneNumber)!!
val Fragment.etPhoneNumber: EditText get() = view!!.findViewById<EditText>(R.id.etPhoneNumber)!!
val View.etPhoneNumber: EditText get() = findViewById<EditText>(R.id.etPhoneNumber)!!
/**
 * The activity_set_password package declares the same name for the same id. Either import finds
 * the same view in a given tree, but importing both into one file makes the name ambiguous.
 */
val Activity.etPassword: EditText get() = findViewById<EditText>(R.id.etPassword)!!
val Fragment.etPassword: EditText get() = view!!.findViewById<EditText>(R.id.etPassword)!!
val View.etPassword: EditText get() = findViewById<EditText>(R.id.etPassword)!!
val Activity.tilPassword: TextInputLayout get() = findViewById<TextInputLayout>(R.id.tilPassword)!!
val Fragment.tilPassword: TextInputLayout get() = view!!.findViewById<TextInputLayout>(R.id.tilPassword)!!
val View.tilPassword: TextInputLayout get() = findViewById<TextInputLayout>(R.id.tilPassword)!!
/**
 * btnContinue, pgBar and tilPassword share names and ids with activity_set_password in the same
 * way.
 */
val Activity.btnContinue: Button get() = findViewById<Button>(R.id.btnContinue)!!
val Fragment.btnContinue: Button get() = view!!.findViewById<Button>(R.id.btnContinue)!!
val View.btnContinue: Button get() = findViewById<Button>(R.id.btnContinue)!!
val Activity.btnPinLogin: Button get() = findViewById<Button>(R.id.btnPinLogin)!!
val Fragment.btnPinLogin: Button get() = view!!.findViewById<Button>(R.id.btnPinLogin)!!
val View.btnPinLogin: Button get() = findViewById<Button>(R.id.btnPinLogin)!!
val Activity.pgBar: ProgressBar get() = findViewById<ProgressBar>(R.id.pgBar)!!
val Fragment.pgBar: ProgressBar get() = view!!.findViewById<ProgressBar>(R.id.pgBar)!!
val View.pgBar: ProgressBar get() = findViewById<ProgressBar>(R.id.pgBar)!!
val Activity.tvRegisterInfo: TextView get() = findViewById<TextView>(R.id.tvRegisterInfo)!!
val Fragment.tvRegisterInfo: TextView get() = view!!.findViewById<TextView>(R.id.tvRegisterInfo)!!
val View.tvRegisterInfo: TextView get() = findViewById<TextView>(R.id.tvRegisterInfo)!!
val Activity.tvRegister: TextView get() = findViewById<TextView>(R.id.tvRegister)!!
val Fragment.tvRegister: TextView get() = view!!.findViewById<TextView>(R.id.tvRegister)!!
val View.tvRegister: TextView get() = findViewById<TextView>(R.id.tvRegister)!!
/**
 * Reading this in a loop repeats the tree search each time; holding the result in a local avoids
 * that.
 */
val Activity.tvForgotPassword: TextView get() = findViewById<TextView>(R.id.tvForgotPassword)!!
val Fragment.tvForgotPassword: TextView get() = view!!.findViewById<TextView>(R.id.tvForgotPassword)!!
val View.tvForgotPassword: TextView get() = findViewById<TextView>(R.id.tvForgotPassword)!!
