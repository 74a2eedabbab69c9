/*
 * Wraps a dialog so that any view clicked with it dismisses that dialog.
 */
package id.co.dorvefen.ui.password.set_password

import android.app.Dialog
import android.view.View

internal class DismissDialogListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
