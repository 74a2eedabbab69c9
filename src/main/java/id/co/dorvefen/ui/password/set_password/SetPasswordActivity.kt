/*
 * Lets the user set a password, and optionally confirm an email, then submits them through
 * SetPasswordViewModel and returns to MainActivity. Three flags (emailValid, passwordValid,
 * passwordsMatch) are kept current by text watchers and by the continue button, and a request is
 * sent only when all three are true. The email field is hidden when the "hide_email" extra is
 * true, which forces emailValid to true. Progress, error and success states come from the observed
 * DataWrapper status. On success the has-password preference is set and a non-cancelable dialog
 * leads to MainActivity, clearing this task's activities.
 */
package id.co.dorvefen.ui.password.set_password

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import id.co.dorvefen.R
import id.co.dorvefen.api.DataWrapper
import id.co.dorvefen.base.BaseNotificationActivity
import id.co.dorvefen.ui.main.MainActivity
import id.co.dorvefen.util.PreferenceManager
import kotlinx.android.synthetic.main.activity_set_password.*

class SetPasswordActivity() : BaseNotificationActivity() {

    // Set only by validateEmail, or forced to true in onCreate when the email field is hidden.
    var emailValid = false
        private set
    private var passwordValid = false
    var passwordsMatch = false
        private set

    // Compares the raw text with no trimming; two empty fields count as equal.
    private fun arePasswordsEqual(): Boolean {
        return etPassword.text.toString() == etConfirmPassword.text.toString()
    }

    // On a click this runs after validatePassword, so on a mismatch focus ends on the confirm
    // field even if the password is also invalid.
    private fun checkConfirmPassword() {
        this.passwordsMatch = arePasswordsEqual()
        if (!passwordsMatch) {
            etConfirmPassword.requestFocus()
            tilConfirm.error = "Periksa kembali password kamu"
        } else {
            tilConfirm.error = null
        }
    }

    private fun showSuccessDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialogue_succees_register)
        val btnFinish = dialog.findViewById(R.id.btnFinish) as Button

        btnFinish.run {
            setOnClickListener {
                // Dismissed first so no window is left behind, without its dismiss listener.
                dialog.setOnDismissListener(null)
                dialog.dismiss()
                startActivity(Intent(this@SetPasswordActivity, MainActivity::class.java))
                finishAffinity()
            }
        }
        // Handles dismissals not made by the button; with setCancelable(false), back presses and
        // outside touches do not dismiss the dialog.
        dialog.setOnDismissListener {
            startActivity(Intent(this, MainActivity::class.java))
            finishAffinity()

        }
        val display = windowManager.defaultDisplay
        val width = display.width

        // Dialog takes 93% of the screen width
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        // For example, a 1080 px screen gives 1080 - 75.6 = 1004.4, truncated to 1004 px.
        layoutParams.width = (width - 0.07 * width).toInt()
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = layoutParams
        dialog.show()

    }

    // Runs on every email edit and once in onCreate when the field is shown.
    private fun validateEmail() {
        this.emailValid = isEmailFormatValid(etEmail.text.toString())
        if (!emailValid) {
            etEmail.requestFocus()
            tilEmail.error = "Periksa Kembali format email mu"
        } else {
            tilEmail.error = null
        }
    }

    private fun validatePassword() {
        this.passwordValid = isPasswordFormatValid(etPassword.text.toString())
        if (!passwordValid) {
            etPassword.requestFocus()
            tilPassword.error = "Huruf dan angka minimal 6 karakter"
        } else {
            tilPassword.error = null
        }
    }


    // Back always goes to MainActivity instead of the previous screen, and finishAffinity closes
    // the activities below this one in the task.
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_password)
        pgBar.visibility = View.GONE
        tvTitle.text = intent.getStringExtra("title")
        tvMessage.text = intent.getStringExtra("message")
        // True unless "hide_email" is passed as true; a missing extra defaults to showing the
        // email field.
        var mustFillEmail = intent.getBooleanExtra("hide_email", false) == false
        this.tvUserName.text = PreferenceManager.getInstance(this).getUsername()
        this.tvPhoneNumber.text = PreferenceManager.getInstance(this).getPhone()
        this.etEmail.setText(PreferenceManager.getInstance(this).getEmail())
        if (!mustFillEmail) {
            tvEmailInfo.visibility = View.GONE
            etEmail.visibility = View.GONE
            emailValid = true
        } else {
            // Validating the prefilled value at once shows the error straight away when the stored
            // email is empty or malformed.
            validateEmail()
        }
        val viewModel = ViewModelProviders.of(this).get(SetPasswordViewModel::class.java)

        // The password checks are re-run because the watchers fire only after edits, so untouched
        // fields still carry their initial false flags; email is not re-checked here and relies on
        // its watcher or the onCreate check.
        btnContinue.setOnClickListener {
            validatePassword()
            checkConfirmPassword()

            if (emailValid && passwordValid && passwordsMatch) {
                val email = etEmail.text.toString()
                // Because the password pattern rejects any whitespace, a password that passed
                // validation has no surrounding spaces for trim to remove.
                val password = etPassword.text.toString().trim()

                // The returned LiveData is observed with this activity's lifecycle, and each
                // status change updates the button, the progress bar and the dialogs.
                viewModel.changePassword(email, password).observe(this@SetPasswordActivity, Observer {
                    when (it.status) {
                        DataWrapper.Status.LOADING -> {
                            pgBar.visibility = View.VISIBLE
                            // Disabling the button while loading stops repeat submissions of the
                            // same request.
                            btnContinue.isEnabled = false
                            btnContinue.text = "Memproses permintaan"
                        }
                        DataWrapper.Status.ERROR -> {
                            pgBar.visibility = View.GONE
                            btnContinue.isEnabled = true
                            btnContinue.text = "Daftar"
                            showErrorDialog(it.exception!!.message!!)
                        }
                        DataWrapper.Status.SUCCESS -> {
                            pgBar.visibility = View.GONE
                            // The flag is stored before the dialog appears, so it is kept
                            // whichever way the user leaves the screen.
                            PreferenceManager.getInstance(this@SetPasswordActivity).setHasPassword(true)
                            showSuccessDialog()
                        }
                    }
                })
            }


        }

        // Each watcher re-runs one validator after every edit, so its flag and error text always
        // match the current field content.
        etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validatePassword()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        etConfirmPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkConfirmPassword()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        etEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validateEmail()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }


    private fun isPasswordFormatValid(password: String?): Boolean {
        // At least one digit and one letter, no whitespace, 6 or more characters
        val passwordPattern = "^(?=.*[0-9])(?=.*[a-zA-Z])(?=\\S+$).{6,}$"
        val passwordMatcher = passwordPattern.toRegex()
        // A null password is rejected before the regex is used.
        return password != null && passwordMatcher.find(password) != null
    }

    private fun isEmailFormatValid(email: String): Boolean {
        // matches() requires the whole string to be an address, so an empty field fails.
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    // Reuses the success layout but replaces its title, message and image, and the button only
    // dismisses the dialog, so the user stays on this screen to retry.
    private fun showErrorDialog(errorMessage: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialogue_succees_register)
        val tvTitle = dialog.findViewById(R.id.tvDialogTitle) as TextView
        val messageView = dialog.findViewById(R.id.tvDialogMessage) as TextView
        val image = dialog.findViewById(R.id.ivDialog) as ImageView

        tvTitle.text = "Peningkatan Keamanan\nGagal, Coba Lagi!"
        messageView.text = errorMessage
        image.setImageDrawable(resources.getDrawable(R.drawable.ic_asset_gagal))
        val btnFinish = dialog.findViewById(R.id.btnFinish) as Button

        btnFinish.setOnClickListener(DismissDialogListener(dialog))
        val display = windowManager.defaultDisplay
        val width = display.width

        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        // Uses the same width rule as the success dialog.
        layoutParams.width = (width - 0.07 * width).toInt()
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = layoutParams

        dialog.show()
    }

    companion object
}
