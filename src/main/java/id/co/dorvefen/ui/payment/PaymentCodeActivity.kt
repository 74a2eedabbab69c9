/*
 * Confirms the purchase of one payment item by collecting a six-character payment code and
 * submitting it through PaymentViewModel. The item and method arrive as the intent extras
 * "payment_item" and "payment_method" (defaulting to Payment.DEPOSIT), and both must be read in
 * onCreate before the pay button label, which shows the formatted price times quantity, is built.
 * A paste link fills the code field from the clipboard, and a separate button opens another app by
 * its package name. The pay button observes the result of pay: loading disables it, error restores
 * the label and shows a toast, and success opens PaymentStatusActivity and closes this screen with
 * RESULT_OK.
 */
package id.co.dorvefen.ui.payment

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import id.co.dorvefen.R
import id.co.dorvefen.ViewIds
import id.co.dorvefen.api.DataWrapper.Status.ERROR
import id.co.dorvefen.api.DataWrapper.Status.LOADING
import id.co.dorvefen.api.DataWrapper.Status.SUCCESS
import id.co.dorvefen.base.BaseNotificationActivity
import id.co.dorvefen.model.Invoice
import id.co.dorvefen.model.Payment
import id.co.dorvefen.model.PaymentItem
import id.co.dorvefen.ui.payment.status.PaymentStatusActivity
import id.co.dorvefen.util.DateFormatter
import id.co.dorvefen.util.NetworkUtil
import id.co.dorvefen.util.PaytrenPinView

class PaymentCodeActivity : BaseNotificationActivity() {

    /**
     * Set from the intent in onCreate; reading it before that throws, since it is lateinit.
     */
    lateinit var paymentItem: PaymentItem
    /**
     * Readable from outside but only written here; it stays Payment.DEPOSIT unless the intent
     * carries "payment_method".
     */
    var paymentMethod = Payment.DEPOSIT
        private set

    companion object

    /**
     * Called only on a successful payment. The status screen gets the invoice plus a Payment built
     * from the same item and method, and RESULT_OK is set before finishing so the caller learns
     * the payment went through and back navigation skips the code entry.
     */
    private fun openPaymentStatus(invoice: Invoice, payment: Payment) {
        val intent = Intent(this, PaymentStatusActivity::class.java)
        intent.putExtra("invoice", invoice)
        intent.putExtra("payment", payment)
        startActivity(intent)

        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The fixed prefix is joined to the exception message passed in from the ERROR branch.
     */
    private fun showToast(message: String) {
        Toast.makeText(this, "Gagal melakukan pembayaran $message", Toast.LENGTH_LONG).show()
    }

    /**
     * Colors and underlines the six characters starting at the first "tempel" in the explanation
     * text, marking the tappable word; e.g. a match at index 10 gives spans over 10 up to, but not
     * including, 16.
     */
    private fun highlightPasteText() {
        val explanation = getString(R.string.paste_explanation)
        val spannableString = SpannableString(explanation)
        val start = explanation.indexOf("tempel")
        val end = start + 6
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.light_blue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(UnderlineSpan(), start, end, 0)
        findViewById<TextView>(ViewIds.tvPaste).text = spannableString
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_code)
        setSupportActionBar(findViewById(ViewIds.toolbar))
        supportActionBar?.title = "Konfirmasi pembayaran"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Button>(ViewIds.btnOpenPaytrenApp).setOnClickListener {
            NetworkUtil.openApp(this, "id.co.paytren.user")
        }

        paymentItem = intent.getParcelableExtra(
            "payment_item"
        )
        paymentMethod = intent.getIntExtra(
            "payment_method",
            Payment.DEPOSIT
        )

        Log.d("DEBUG", "payment method : $paymentMethod")

        highlightPasteText()
        findViewById<TextView>(ViewIds.tvPaste).setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // Only the first clip item is pasted, and the check keeps an absent or empty clip from
            // being read.
            if (clipboard.hasPrimaryClip() && clipboard.primaryClip!!.itemCount != 0) {
                val item = clipboard.primaryClip!!.getItemAt(0)
                val input = item.text.toString()

                findViewById<PaytrenPinView>(ViewIds.etPaymentCode).setText(input)
            }
        }

        // The total is unit price times quantity, e.g. price 15000 and qty 2 formats 30000.
        findViewById<Button>(ViewIds.btnPay).text =
            "Bayar - ${DateFormatter.format(paymentItem.price * paymentItem.qty)}"

        val paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel::class.java)

        findViewById<Button>(ViewIds.btnPay).setOnClickListener {
            val paymentCodeView = findViewById<PaytrenPinView>(ViewIds.etPaymentCode)
            // A code is accepted only when it is non-blank and exactly 6 characters long;
            // otherwise an alert asks for it, focus returns to the field, and no request is made.
            if (paymentCodeView.text.isNullOrBlank() || (paymentCodeView.text!!.length != 6)) {
                val alertDialogBuilder = AlertDialog.Builder(this)
                alertDialogBuilder.setTitle("Perhatian")
                alertDialogBuilder.setMessage("Mohon masukkan kode bayar terlebih dahulu (6 digit)")
                alertDialogBuilder.show()
                findViewById<PaytrenPinView>(ViewIds.etPaymentCode).requestFocus()
            } else {
                // Each accepted tap calls pay and attaches a new observer tied to this activity's
                // lifecycle.
                paymentViewModel.pay(paymentItem,
                    paymentMethod, paymentCodeView.text.toString())
                    .observe(this, Observer {
                        when (it.status) {
                            SUCCESS -> {
                                findViewById<Button>(ViewIds.btnPay).text = "Pembayaran Berhasil"
                                // The payload is the Invoice passed on to the status screen.
                                val invoice = it.data!!.payload!!
                                openPaymentStatus(
                                    invoice,
                                    Payment(paymentItem, paymentMethod, "")
                                )
                            }
                            LOADING -> {
                                // Disabled while the request runs so another tap cannot start a
                                // second payment.
                                findViewById<Button>(ViewIds.btnPay).isEnabled = false
                                findViewById<Button>(ViewIds.btnPay).text =
                                    "Memproses permintaan"
                            }
                            ERROR -> {
                                // Re-enabled with the same total label as at start, so the user
                                // can correct the code and retry.
                                findViewById<Button>(ViewIds.btnPay).isEnabled = true


                                findViewById<Button>(ViewIds.btnPay).text =
                                    "Bayar - ${DateFormatter.format(paymentItem.price * paymentItem.qty)}"
                                showToast(it.exception!!.message!!)
                            }
                        }

                    })
            }
        }
    }
}
