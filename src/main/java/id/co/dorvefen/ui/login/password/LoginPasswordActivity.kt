/*
 * Runs the password login screen: it fetches which login options the server allows, checks the
 * phone and password fields, and sends them with a Firebase instance token through
 * PasswordLoginViewModel. The login-methods observer decides which optional controls show up. The
 * token arrives asynchronously and is captured into a local var that the continue handler later
 * reads. A successful login stores the auth token and profile in PreferenceManager, logs the
 * event, and replaces the whole task with MainActivity.
 */
package id.co.dorvefen.ui.login.password

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.LoginEvent
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.InstanceIdResult
import id.co.dorvefen.R
import id.co.dorvefen.api.DataWrapper
import id.co.dorvefen.api.response.AuthResponse
import id.co.dorvefen.api.response.LoginMethodAvailabilityResponse
import id.co.dorvefen.base.BaseNotificationActivity
import id.co.dorvefen.model.Profile
import id.co.dorvefen.util.PreferenceManager
import id.co.dorvefen.standin.FirebaseInstanceId
import id.co.dorvefen.ui.login.pin.LoginPinActivity
import id.co.dorvefen.ui.main.MainActivity
import id.co.dorvefen.ui.password.forget_password.ForgetPasswordActivity
import id.co.dorvefen.ui.register.RegisterActivity
import kotlinx.android.synthetic.main.activity_login_password.*

class LoginPasswordActivity : BaseNotificationActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_password)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // ViewModelProviders scopes the view model to this activity, so it survives configuration
        // changes.
        val viewModel = ViewModelProviders.of(this).get(PasswordLoginViewModel::class.java)
        // The PIN button, register links and forgot-password link start hidden and only appear
        // once the login-methods response allows them.
        btnPinLogin.visibility = View.GONE
        pgBar.visibility = View.GONE
        tvRegisterInfo.visibility = View.GONE
        tvRegister.visibility = View.GONE
        tvForgotPassword.visibility = View.GONE

        // Firebase instance token, sent along with the login request
        var token: String? = null
        val instanceId = FirebaseInstanceId.getInstance()
        // The listener is bound to this activity and only fills token on success. If the user taps
        // continue before it fires, or it never fires, token is still null and the click stops at
        // the token dialog.
        instanceId.instanceId.addOnSuccessListener(this, OnSuccessListener<InstanceIdResult> { token = it.token })

        // Only SUCCESS is handled, so while loading or after an error every optional control stays
        // hidden.
        viewModel.getLoginMethods().observe(this, Observer<DataWrapper<LoginMethodAvailabilityResponse>> {
            when (it.status) {
                DataWrapper.Status.SUCCESS -> {
                    val response = it.data!!

                    // The PIN button appears if any method has type "neopaytren". If no method
                    // matches, the button stays GONE.
                    response.payload.availableLoginMethod.forEach { method ->
                        if (method.type == "neopaytren") btnPinLogin.visibility = View.VISIBLE
                    }

                    if (response.payload.allowRegister) {
                        tvRegisterInfo.visibility = View.VISIBLE
                        tvRegister.visibility = View.VISIBLE
                    } else {
                        tvRegisterInfo.visibility = View.GONE
                        tvRegister.visibility = View.GONE
                    }

                    if (response.payload.allowResetPassword) {
                        tvForgotPassword.visibility = View.VISIBLE
                    } else {
                        tvForgotPassword.visibility = View.GONE
                    }
                }
                else -> {}
            }
        })

        btnPinLogin.setOnClickListener {
            val pinIntent = Intent(this@LoginPasswordActivity, LoginPinActivity::class.java)
            // The phone text is passed as typed, so LoginPinActivity may receive an empty string.
            pinIntent.putExtra("phone", etPhoneNumber.text.toString())
            startActivity(pinIntent)
        }

        btnContinue.setOnClickListener {
            val phone = etPhoneNumber.text.toString()
            // Blank-only input such as "   " fails this check, but the untrimmed text is what gets
            // sent. Checks run in the order phone, password, token, and the first failure ends the
            // click.
            if (phone.trim() == "") {
                etPhoneNumber.error = "Mohon Masukkan No. Handphone terdaftar"
                etPhoneNumber.requestFocus()
                return@setOnClickListener
            } else {
                etPhoneNumber.error = null
            }

            val password = etPassword.text.toString()
            if (password.trim() == "") {
                tilPassword.error = "Masukkan Password Anda"
                etPassword.requestFocus()
                return@setOnClickListener
            } else {
                etPassword.error = null
            }

            // Reading token into a local gives the blank check one stable value, because the
            // success listener can reassign the captured var.
            val currentToken = token
            if (currentToken.isNullOrBlank()) {
                val builder = AlertDialog.Builder(this, R.style.dialogTheme);
                builder.setTitle("Terjadi Kesalahan")
                builder.setMessage("Gagal mendapatkan token Google, mohon perbarui aplikasi Google anda")
                builder.setNegativeButton("Coba Lagi", null)
                builder.show()

                return@setOnClickListener
            }

            // Both fields are read again here, and every click starts a new request with its own
            // observer.
            val loginResult = viewModel.loginWithPassword(etPhoneNumber.text.toString(), etPassword.text.toString(), token!!)
            loginResult.observe(this, Observer<DataWrapper<AuthResponse>> {
                when (it!!.status) {
                    // Disabling the button while loading keeps a second submit from starting until
                    // SUCCESS or ERROR turns it back on.
                    DataWrapper.Status.LOADING -> {
                        pgBar.visibility = View.VISIBLE
                        btnContinue.isEnabled = false
                    }
                    DataWrapper.Status.SUCCESS -> {
                        btnContinue.isEnabled = true
                        pgBar.visibility = View.INVISIBLE
                        // The token and profile are saved before navigation, so MainActivity
                        // starts with the credentials already stored.
                        PreferenceManager.getInstance().token = it.data!!.payload!!.token
                        val profile: Profile = it.data!!.payload!!.profile
                        PreferenceManager.getInstance().saveProfile(profile)

                        Answers.getInstance().logLogin(LoginEvent().apply {
                            putMethod("password")
                            putSuccess(true)
                        })
                        // finishAffinity closes this and the earlier activities in its affinity
                        // before MainActivity opens, so Back does not lead back to the login
                        // screens.
                        finishAffinity()
                        startActivity(Intent(this, MainActivity::class.java))
                    }
                    DataWrapper.Status.ERROR -> {
                        btnContinue.isEnabled = true
                        pgBar.visibility = View.INVISIBLE
                        val builder = AlertDialog.Builder(this, R.style.dialogTheme);
                        builder.setTitle("Terjadi Kesalahan")
                        // The dialog shows the exception message from the wrapper, and the button
                        // is re-enabled so the user can try again.
                        builder.setMessage(it.exception!!.message)
                        builder.setNegativeButton("Coba Lagi", null)
                        builder.show()
                    }
                }
            })
        }

        // This link is only reachable when allowRegister made it visible.
        tvRegister.setOnClickListener {
            startActivity(Intent(this@LoginPasswordActivity, RegisterActivity::class.java))
        }

        // This link is only visible when allowResetPassword is true.
        tvForgotPassword.setOnClickListener {
            startActivity(Intent(this@LoginPasswordActivity, ForgetPasswordActivity::class.java))
        }
    }
}
