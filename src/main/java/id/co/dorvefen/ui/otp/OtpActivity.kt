/*
 * Runs one phone-code step that serves both sign-up and password reset. If no request is in
 * progress, it runs the verifyWithRecaptcha task. A non-empty token from that task is kept as
 * verificationID and sent with the phone extra to the view model's requestOtp. A successful reply
 * marks the request in progress and starts a countdown that keeps the resend link disabled.
 * Confirm sends the typed code, the instance token and verificationID to registerWithOtp when a
 * name extra is present, and to resetPasswordWithOtp otherwise; verifyInProgress, verificationID
 * and resendAt survive recreation through the saved state bundle.
 */
package id.co.dorvefen.ui.otp

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.LoginEvent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import id.co.dorvefen.R
import id.co.dorvefen.api.DataWrapper.Status
import id.co.dorvefen.base.BaseNotificationActivity
import id.co.dorvefen.standin.FirebaseInstanceId
import id.co.dorvefen.standin.SafetyNet
import id.co.dorvefen.ui.main.MainActivity
import id.co.dorvefen.ui.password.set_password.SetPasswordActivity
import id.co.dorvefen.util.Constants
import id.co.dorvefen.util.PreferenceManager
import kotlinx.android.synthetic.main.activity_otp.*
import java.util.concurrent.TimeUnit

class OtpActivity : BaseNotificationActivity() {

    // Empty until a code is requested, so a confirm without one gets the server's answer.
    private var verificationID = ""
    /**
     * True from a successful requestOtp until the countdown's onFinish or a requestOtp error.
     * While it is true, onStart does not request a new code, so returning to the screen keeps the
     * code already sent.
     */
    private var verifyInProgress = false
    private lateinit var otpViewModel: OtpViewModel
    /**
     * Held so that onPause and each new start can cancel the running countdown. It is null until
     * the first start.
     */
    private var countDownTimer: CountDownTimer? = null
    // When the running countdown ends, on the elapsed-realtime clock.
    private var resendAt = 0L

    private fun cancelTimer() {
        countDownTimer?.cancel()
    }

    /**
     * Returns nothing; the outcome arrives in listeners registered with this activity. A success
     * with a null or empty token does nothing, so no request is sent and no dialog is shown. The
     * phone extra is read with !!, so an intent without it throws here.
     */
    private fun requestVerificationCode() {
        val task = SafetyNet.getClient(this).verifyWithRecaptcha(Constants.RECAPTCHA_SITE_KEY)
        task.addOnSuccessListener(this, OnSuccessListener { response ->
            val userResponseToken = response.tokenResult
            if (!response.tokenResult.isNullOrEmpty()) {
                verifyWithToken(
                    intent.getStringExtra(EXTRA_PHONE)!!,
                    userResponseToken
                )
            }
        })
        // Every failure of the task ends in the same retry dialog. Only the logged text differs:
        // the status code name for an ApiException, and the exception message otherwise.
        task.addOnFailureListener(this, OnFailureListener { e ->
            if (e is ApiException) {
                Log.d(
                    "PhoneAuthActivity",
                    "Error: ${CommonStatusCodes.getStatusCodeString(e.statusCode)}"
                )
            } else {
                Log.d(
                    "PhoneAuthActivity",
                    "Error: ${e.message}"
                )
            }
            AlertDialog.Builder(this, R.style.dialogTheme).run {
                setTitle("Terjadi Kesalahan")
                setMessage("Gagal mengirim OTP, silakan ulangi permintaan OTP")
                setNegativeButton("Coba Lagi", null)
                show()
            }
        })

    }


    /**
     * Shown only after a successful registration. setCancelable(false) stops back presses and
     * outside touches from closing it. Both the button and any other dismiss start MainActivity
     * and call finishAffinity, which finishes this activity and those below it in the task.
     */
    private fun showSuccessDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialogue_succees_register)
        val tvDialogTitle =
            dialog.findViewById<View>(R.id.tvDialogTitle) as TextView
        val tvDialogMessage =
            dialog.findViewById<View>(R.id.tvDialogMessage) as TextView
        tvDialogTitle.text = "Selamat Kamu \nBerhasil Terdaftar"
        tvDialogMessage.text =
            "Terima kasih sudah mendaftar di Ruang Belajar, selamat belajar dan menjadi sang juara!"
        val btnFinish =
            dialog.findViewById<View>(R.id.btnFinish) as Button
        btnFinish.setOnClickListener {
            // Dismissed first so no window is left behind, without its dismiss listener.
            dialog.setOnDismissListener(null)
            dialog.dismiss()
            startActivity(Intent(this@OtpActivity, MainActivity::class.java))
            finishAffinity()
        }
        // Covers dismissals other than the button's. The button clears this listener first, so
        // MainActivity is started once rather than twice.
        dialog.setOnDismissListener {
            startActivity(Intent(this@OtpActivity, MainActivity::class.java))
            finishAffinity()
        }
        val display = windowManager.defaultDisplay
        val width = display.width
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        // The dialog is 93% of the display width, truncated. For a 1080-pixel display, 1080 - 75.6
        // = 1004.4, which becomes 1004.
        layoutParams.width = (width - 0.07 * width).toInt()
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = layoutParams
        dialog.show()
    }

    /**
     * Called with the default 60 s from onStart and after each successful requestOtp, and from
     * onResume with the time left. Cancelling first keeps a single timer running, and resendAt is
     * rewritten on each start, so it names the end of the latest countdown.
     */
    private fun startResendCountdown(millis: Long = 60_000) {
        cancelTimer()
        // The resend link stays disabled until onFinish, which is millis (60 s unless a paused
        // countdown goes on) after the last start.
        tvRequestOtp.isEnabled = false
        tvRequestOtp.setTextColor(Color.parseColor("#bdbdbd"))
        resendAt = SystemClock.elapsedRealtime() + millis
        // Ticks once a second. onFinish re-enables the link and clears verifyInProgress, so the
        // next onStart asks for a fresh code.
        countDownTimer = object : CountDownTimer(millis, 1000) {
            override fun onFinish() {
                tvRequestOtp.text = "Ulangi Permintaan OTP"
                tvRequestOtp.setTextColor(
                    ContextCompat.getColor(
                        this@OtpActivity,
                        R.color.colorPrimary
                    )
                )
                tvRequestOtp.isEnabled = true
                verifyInProgress = false
            }

            override fun onTick(millisUntilFinished: Long) {
                // Minutes and leftover seconds are each zero-padded to two digits. For 75_000 ms,
                // toMinutes gives 1 and the seconds are 75 - 60 = 15, shown as 01:15. For 59_400
                // ms both conversions truncate, giving 00:59.
                tvRequestOtp.text =
                    "Ulangi Permintaan OTP (${TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                        .toString().padStart(2, '0')}:${(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(
                                    millisUntilFinished
                                )
                            ))
                        .toString().padStart(2, '0')})"
            }
        }
        countDownTimer!!.start()
    }

    /**
     * The name, phone, password and email extras are read once and captured by the confirm
     * listener, so the branch taken and the values sent stay fixed for this activity instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val name: String? = intent.getStringExtra("name")
        val phone: String? = intent.getStringExtra(EXTRA_PHONE)
        val password: String? = intent.getStringExtra("password")
        val email: String? = intent.getStringExtra("email")
        var fcmToken: String? = null
        // This value is filled in asynchronously when the instance ID task succeeds. Confirm
        // refuses to go on while it is missing; both request branches then read it with !!.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(this, OnSuccessListener { fcmToken = it.token })
        // The framework calls onRestoreInstanceState only after onStart, so it is also called here
        // to restore verifyInProgress before onStart checks it. Without this, a recreated screen
        // would request a new code. The framework's later call restores the same values again.
        savedInstanceState?.let { onRestoreInstanceState(it) }
        otpViewModel =
            ViewModelProviders.of(this).get(OtpViewModel::class.java)


        // Checks run in order: an empty code, then a missing token, and only then a request. Each
        // click starts a new request with its own observer. LOADING disables the button, and ERROR
        // enables it again.
        btnConfirm.setOnClickListener {
            when {
                etOtp.text.isNullOrBlank() -> {
                    AlertDialog.Builder(this, R.style.dialogTheme).run {
                        setTitle("Terjadi Kesalahan")
                        setMessage("Harap Masukkan OTP")
                        setNegativeButton("Coba Lagi", null)
                        show()
                    }
                }
                // Until the instance ID task succeeds there is no token to send.
                fcmToken.isNullOrBlank() -> {
                    AlertDialog.Builder(this, R.style.dialogTheme).run {
                        setTitle("Terjadi Kesalahan")
                        setMessage("Gagal mendapatkan token Google, mohon perbarui aplikasi Google anda")
                        setNegativeButton("Coba Lagi", null)
                        show()
                    }
                }
                else -> {
                    // A name extra means a new registration; otherwise this is a password reset
                    if (name != null) {
                        // Phone, email and password are read with !!, so a registration intent
                        // must carry all three along with name, or the click throws.
                        otpViewModel.registerWithOtp(name,
                            phone!!,
                            email!!,
                            password!!,
                            fcmToken!!,
                            etOtp.text.toString(),
                            verificationID).observe(this, Observer {
                            when (it.status) {
                                Status.ERROR -> {
                                    AlertDialog.Builder(this, R.style.dialogTheme).run {
                                        setTitle("Terjadi Kesalahan")
                                        setMessage(it.exception!!.message)
                                        setNegativeButton("Coba Lagi", null)
                                        show()
                                    }
                                    btnConfirm.isEnabled = true
                                    btnConfirm.text = "selesai"
                                }

                                Status.LOADING -> {
                                    btnConfirm.isEnabled = false
                                    btnConfirm.text = "Memverifikasi permintaan"
                                }
                                // The payload's token and profile are stored before the success
                                // dialog opens. hasPassword is set to true only in this branch,
                                // where the password extra was sent along with the code.
                                Status.SUCCESS -> {
                                    PreferenceManager.getInstance()
                                        .setToken(it.data!!.payload!!.token)
                                    PreferenceManager.getInstance().setHasPassword(true)
                                    val profile = it.data.payload!!.profile
                                    PreferenceManager.getInstance().saveProfile(profile)
                                    val answers = Answers.getInstance()
                                    val event = LoginEvent()
                                    event.putMethod("password")
                                    event.putSuccess(true)
                                    answers.logLogin(event)
                                    showSuccessDialog()
                                }
                            }
                        })
                    } else {
                        // Only the phone extra is needed here; email and password may be absent.
                        otpViewModel.resetPasswordWithOtp(phone!!,
                            fcmToken!!,
                            etOtp.text.toString(),
                            verificationID).observe(this, Observer {
                            when (it.status) {
                                Status.ERROR -> {
                                    AlertDialog.Builder(this, R.style.dialogTheme).run {
                                        setTitle("Terjadi Kesalahan")
                                        setMessage(it.exception!!.message)
                                        setNegativeButton("Coba Lagi", null)
                                        show()
                                    }
                                    btnConfirm.isEnabled = true
                                    btnConfirm.text = "selesai"
                                }

                                Status.LOADING -> {
                                    btnConfirm.isEnabled = false
                                    btnConfirm.text = "Memverifikasi permintaan"
                                }
                                Status.SUCCESS -> {
                                    PreferenceManager.getInstance()
                                        .setToken(it.data!!.payload!!.token)
                                    val profile = it.data.payload!!.profile
                                    PreferenceManager.getInstance().saveProfile(profile)
                                    val answers = Answers.getInstance()
                                    val event = LoginEvent()
                                    event.putMethod("password")
                                    event.putSuccess(true)
                                    answers.logLogin(event)
                                    // This activity is not finished here, unlike after
                                    // registration. The title, message and hide_email values are
                                    // passed to SetPasswordActivity as extras.
                                    val intent = Intent(
                                        this@OtpActivity,
                                        SetPasswordActivity::class.java
                                    )
                                    intent.putExtra("title", "Reset Password")
                                    intent.putExtra(
                                        "message",
                                        "Silahkan buat password baru untuk login kembali ke Ruang Belajar"
                                    )
                                    intent.putExtra("hide_email", true)
                                    startActivity(intent)
                                }
                            }
                        })
                    }

                }
            }
        }

        // The countdown is not started on this click, only when requestOtp succeeds. The link
        // therefore stays enabled while the task and the request are pending.
        tvRequestOtp.setOnClickListener {
            etOtp.setText("")
            requestVerificationCode()
        }
    }

    override fun onPause() {
        super.onPause()
        // The countdown stops while paused. onFinish never runs for a cancelled timer, so onResume
        // starts it again for the time it had left.
        cancelTimer()
    }

    /**
     * Missing keys fall back to false, an empty string and 0, which match the fields' initial
     * values, so a bundle without them behaves like a first start.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress")
        verificationID = savedInstanceState.getString("key_verification_id", "")
        resendAt = savedInstanceState.getLong("key_resend_at")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("key_verify_in_progress", verifyInProgress)
        outState.putString("key_verification_id", verificationID)
        outState.putLong("key_resend_at", resendAt)
    }

    /**
     * onStart runs before onResume, so on a first start the countdown begins here at 60 s and
     * onResume at once restarts it from resendAt, minus the milliseconds already spent. A
     * successful requestOtp later restarts it at 60 s.
     */
    override fun onStart() {
        super.onStart()
        if (!verifyInProgress) {
            requestVerificationCode()
            startResendCountdown()
        }
    }

    override fun onResume() {
        super.onResume()
        // A countdown cancelled in onPause goes on for the time it had left; one whose time ran
        // out finishes at once.
        if (resendAt != 0L) {
            // resendAt stays set after a countdown ends, so each later resume passes zero or a
            // negative time. The link is then disabled and enabled again within this call.
            startResendCountdown(resendAt - SystemClock.elapsedRealtime())
        }
    }

    private fun verifyWithToken(phone: String, token: String) {
        // The token is kept as the verification ID. Both registerWithOtp and resetPasswordWithOtp
        // send it back with the typed code, so it must be set before either is called.
        verificationID = token
        // LOADING falls into the empty branch. An error clears verifyInProgress so the next
        // onStart requests again, while verificationID keeps the token from the failed request.
        otpViewModel.requestOtp(phone, verificationID).observe(this, Observer {
            when (it.status) {
                Status.ERROR -> {
                    AlertDialog.Builder(this, R.style.dialogTheme).run {
                        setTitle("Terjadi Kesalahan")
                        setMessage(it.exception!!.message)
                        setNegativeButton("Coba Lagi", null)
                        show()
                    }
                    verifyInProgress = false
                }
                Status.SUCCESS -> {
                    verifyInProgress = true
                    startResendCountdown()
                }
                else -> {}
            }
        })
    }

    companion object {
        /**
         * Intent extra key for the phone number, which is read with !! before any request is sent.
         * The other extras use literal keys.
         */
        const val EXTRA_PHONE = "phone"
    }

}
