// View accessors of layout activity_set_password, as the kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_set_password

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import id.co.dorvefen.R

/**
 * Every read runs findViewById anew, and the !! throws a NullPointerException when the current
 * hierarchy has no view with this id. Store the result in a local if it is used many times.
 */
val Activity.pgBar: ProgressBar get() = findViewById<ProgressBar>(R.id.pgBar)!!
/**
 * view!! throws before the fragment's view exists or after it is destroyed, so this is usable only
 * between those points.
 */
val Fragment.pgBar: ProgressBar get() = view!!.findViewById<ProgressBar>(R.id.pgBar)!!
/**
 * On a View receiver the search covers that view and all its descendants, including the view
 * itself if its id matches.
 */
val View.pgBar: ProgressBar get() = findViewById<ProgressBar>(R.id.pgBar)!!
val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!
val Fragment.tvTitle: TextView get() = view!!.findViewById<TextView>(R.id.tvTitle)!!
val View.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!
val Activity.tvMessage: TextView get() = findViewById<TextView>(R.id.tvMessage)!!
val Fragment.tvMessage: TextView get() = view!!.findViewById<TextView>(R.id.tvMessage)!!
val View.tvMessage: TextView get() = findViewById<TextView>(R.id.tvMessage)!!
/**
 * Nothing here fills these views; a screen that sets their text must do so after the layout is in
 * place.
 */
val Activity.tvUserName: TextView get() = findViewById<TextView>(R.id.tvUserName)!!
val Fragment.tvUserName: TextView get() = view!!.findViewById<TextView>(R.id.tvUserName)!!
val View.tvUserName: TextView get() = findViewById<TextView>(R.id.tvUserName)!!
val Activity.tvPhoneNumber: TextView get() = findViewById<TextView>(R.id.tvPhoneNumber)!!
val Fragment.tvPhoneNumber: TextView get() = view!!.findViewById<TextView>(R.id.tvPhoneNumber)!!
val View.tvPhoneNumber: TextView get() = findViewById<TextView>(R.id.tvPhoneNumber)!!
val Activity.tvEmailInfo: TextView get() = findViewById<TextView>(R.id.tvEmailInfo)!!
val Fragment.tvEmailInfo: TextView get() = view!!.findViewById<TextView>(R.id.tvEmailInfo)!!
val View.tvEmailInfo: TextView get() = findViewById<TextView>(R.id.tvEmailInfo)!!
val Activity.tilEmail: TextInputLayout get() = findViewById<TextInputLayout>(R.id.tilEmail)!!
val Fragment.tilEmail: TextInputLayout get() = view!!.findViewById<TextInputLayout>(R.id.tilEmail)!!
val View.tilEmail: TextInputLayout get() = findViewById<TextInputLayout>(R.id.tilEmail)!!
val Activity.etEmail: EditText get() = findViewById<EditText>(R.id.etEmail)!!
val Fragment.etEmail: EditText get() = view!!.findViewById<EditText>(R.id.etEmail)!!
val View.etEmail: EditText get() = findViewById<EditText>(R.id.etEmail)!!
/**
 * tilPassword, etPassword, pgBar and btnContinue repeat names and ids from
 * activity_login_password. Because both packages look up the same R.id, either import returns the
 * same view in a given tree. Importing both into one file, though, makes the names ambiguous at
 * each use.
 */
val Activity.tilPassword: TextInputLayout get() = findViewById<TextInputLayout>(R.id.tilPassword)!!
val Fragment.tilPassword: TextInputLayout get() = view!!.findViewById<TextInputLayout>(R.id.tilPassword)!!
val View.tilPassword: TextInputLayout get() = findViewById<TextInputLayout>(R.id.tilPassword)!!
val Activity.etPassword: EditText get() = findViewById<EditText>(R.id.etPassword)!!
val Fragment.etPassword: EditText get() = view!!.findViewById<EditText>(R.id.etPassword)!!
val View.etPassword: EditText get() = findViewById<EditText>(R.id.etPassword)!!
/**
 * tilConfirm and etConfirmPassword have no counterpart in the other layouts' accessors, so only
 * this package supplies them.
 */
val Activity.tilConfirm: TextInputLayout get() = findViewById<TextInputLayout>(R.id.tilConfirm)!!
val Fragment.tilConfirm: TextInputLayout get() = view!!.findViewById<TextInputLayout>(R.id.tilConfirm)!!
val View.tilConfirm: TextInputLayout get() = findViewById<TextInputLayout>(R.id.tilConfirm)!!
val Activity.etConfirmPassword: EditText get() = findViewById<EditText>(R.id.etConfirmPassword)!!
val Fragment.etConfirmPassword: EditText get() = view!!.findViewById<EditText>(R.id.etConfirmPassword)!!
val View.etConfirmPassword: EditText get() = findViewById<EditText>(R.id.etConfirmPassword)!!
/**
 * Like the rest, this holds no listener or state of its own; each read hands back whatever view
 * currently has the id.
 */
val Activity.btnContinue: Button get() = findViewById<Button>(R.id.btnContinue)!!
val Fragment.btnContinue: Button get() = view!!.findViewById<Button>(R.id.btnContinue)!!
val View.btnContinue: Button get() = findViewById<Button>(R.id.btnContinue)!!
