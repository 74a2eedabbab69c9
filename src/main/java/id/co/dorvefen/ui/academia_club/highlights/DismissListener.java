/*
 * Closes the alert dialog it was built with when its view is clicked, as on the success popup's
 * action button.
 */
package id.co.dorvefen.ui.academia_club.highlights;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

// Helper Classes
final class DismissListener implements View.OnClickListener
{
    final AlertDialog dialog;

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    DismissListener(AlertDialog dialog)
    {
        this.dialog = dialog;
    }
}
