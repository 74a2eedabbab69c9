/*
 * Runs the login screen, where the user signs in with a phone number and PIN. The phone field
 * starts from the "phone" intent extra, and a push token is requested in the background at
 * startup. On a tap of Continue, the phone, PIN and token are checked in that order, then
 * PinViewModel.login is called and its DataWrapper states are observed. LOADING locks the button
 * and shows progress, SUCCESS stores the session and leaves the screen, and ERROR clears the PIN
 * and shows a dialog.
 */
package id.co.dorvefen.ui.login.pin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.chaos.view.PinView
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.LoginEvent
import id.co.dorvefen.R
import id.co.dorvefen.api.DataWrapper
import id.co.dorvefen.api.response.AuthResponse
import id.co.dorvefen.base.BaseNotificationActivity
import id.co.dorvefen.ui.main.MainActivity
import id.co.dorvefen.ui.password.set_password.SetPasswordActivity
import id.co.dorvefen.util.PreferenceManager
import id.co.dorvefen.standin.FirebaseInstanceId

class LoginPinActivity : BaseNotificationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_pin)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<EditText>(R.id.etPhoneNumber).setText(intent.getStringExtra("phone"))

        // Shared between the token callback and the click handler through closure capture; it
        // stays null until the success listener fires, so a tap that comes first is stopped by the
        // check in the click handler.
        var token: String? = null

        // Get token
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(this) {
            token = it.token
        }

        val pinViewModel = ViewModelProviders.of(this).get(PinViewModel::class.java)

        val progressBar = findViewById<ProgressBar>(R.id.pgBar)
        // INVISIBLE rather than GONE, so the layout keeps the bar's space and nothing shifts when
        // LOADING makes it visible.
        progressBar.visibility = View.INVISIBLE

        findViewById<Button>(R.id.btnContinue).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    val phoneNumber = findViewById<EditText>(R.id.etPhoneNumber)
                    // Trimming makes a whitespace-only number count as empty, but the untrimmed
                    // text is what gets sent to login later.
                    if (phoneNumber.text.toString().trim() == "") {
                        findViewById<EditText>(R.id.etPhoneNumber).error = "Mohon Masukkan No. Handphone terdaftar"
                        findViewById<EditText>(R.id.etPhoneNumber).requestFocus()
                        return
                    } else {
                        findViewById<EditText>(R.id.etPhoneNumber).error = null
                    }

                    val pin = findViewById<PinView>(R.id.etPin)
                    // Only checks that the PIN is non-blank; its length is left to the server.
                    if (pin.text.toString().trim() == "") {
                        findViewById<PinView>(R.id.etPin).error = "Masukkan PIN Anda"
                        findViewById<PinView>(R.id.etPin).requestFocus()
                        return
                    } else {
                        findViewById<PinView>(R.id.etPin).error = null
                    }

                    // Covers both "callback not yet fired" and "blank token". The dialog button
                    // has a null listener, so it only dismisses, and the user must tap Continue
                    // again once the token has arrived.
                    if (token.isNullOrBlank()) {
                        val dialog = AlertDialog.Builder(this@LoginPinActivity, R.style.dialogTheme)
                        dialog.setTitle("Terjadi Kesalahan")
                        dialog.setMessage("Gagal mendapatkan token Google, mohon perbarui aplikasi Google anda")
                        dialog.setPositiveButton("Coba Lagi", null)
                        dialog.show()
                        return
                    }

                    // Every accepted tap calls login again and attaches a fresh observer bound to
                    // this activity, so the button is disabled during LOADING to keep taps from
                    // stacking requests.
                    pinViewModel
                        .login(
                            findViewById<EditText>(R.id.etPhoneNumber).text.toString(),
                            pin.text.toString(),
                            token!!
                        )
                        .observe(
                            this@LoginPinActivity,
                            object : Observer<DataWrapper<AuthResponse>> {
                                override fun onChanged(result: DataWrapper<AuthResponse>?) {
                                    // result!! throws if the LiveData emits null instead of a
                                    // DataWrapper.
                                    when (result!!.status) {
                                        DataWrapper.Status.LOADING -> {
                                            progressBar.visibility = View.VISIBLE
                                            findViewById<Button>(R.id.btnContinue).isEnabled = false
                                        }
                                        DataWrapper.Status.SUCCESS -> {
                                            findViewById<Button>(R.id.btnContinue).isEnabled = true
                                            progressBar.visibility = View.INVISIBLE

                                            // Saving session
                                            PreferenceManager.getInstance().setToken(result.data!!.payload!!.token)
                                            val profile = result.data!!.payload!!.profile
                                            PreferenceManager.getInstance().saveProfile(profile)

                                            val answers = Answers.getInstance()
                                            val loginEvent = LoginEvent()
                                            loginEvent.putMethod("neobelajar")
                                            loginEvent.putSuccess(true)
                                            answers.logLogin(loginEvent)

                                            // User has set password, go to main activity
                                            if (profile.hasPassword) {
                                                startActivity(Intent(this@LoginPinActivity, MainActivity::class.java))
                                            } else {
                                                val intent = Intent(this@LoginPinActivity, SetPasswordActivity::class.java)
                                                intent.putExtra("title", "Tingkatkan Keamanan")
                                                intent.putExtra("message", "Demi meningkatkan keamanan akun Belajar Maju kamu, yuk lengkapi data akunmu.")
                                                intent.putExtra("hide_email", false)
                                                startActivity(intent)
                                            }
                                            // Finishes this activity and those below it in the
                                            // task with the same affinity, so Back from the next
                                            // screen cannot return to the login flow.
                                            finishAffinity()
                                        }
                                        DataWrapper.Status.ERROR -> {
                                            findViewById<Button>(R.id.btnContinue).isEnabled = true
                                            progressBar.visibility = View.INVISIBLE
                                            // The PIN is cleared on every error while the phone
                                            // number is kept, so only the PIN has to be typed
                                            // again.
                                            findViewById<PinView>(R.id.etPin).setText("")
                                            val dialog = AlertDialog.Builder(this@LoginPinActivity, R.style.dialogTheme)
                                            dialog.setTitle("Terjadi Kesalahan")
                                            dialog.setMessage(result.exception!!.message)
                                            dialog.setPositiveButton("Coba Lagi", null)
                                            dialog.show()
                                        }
                                    }
                                }
                            }
                        )
                }
            }
        )
    }

    companion object {
    }
}
