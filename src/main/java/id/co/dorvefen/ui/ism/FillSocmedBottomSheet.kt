/*
 * Shows a bottom sheet that asks for a social media profile link, checks it through the
 * activity-scoped IsmViewModel and stores it once the check succeeds. Submit rejects blank input,
 * then calls getUrlContent and observes the returned LiveData. On LOADING, the input is locked and
 * the button is swapped for a progress bar. SUCCESS saves the field's text and dismisses the
 * sheet. ERROR shows a snackbar and restores the input and button so the user can retry. The
 * fragment must be attached to an activity when its view is created, because the ViewModel lookup
 * uses activity!!.
 */
package id.co.dorvefen.ui.ism

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import id.co.dorvefen.R
import id.co.dorvefen.ViewIds
import id.co.dorvefen.api.DataWrapper
import id.co.dorvefen.api.DataWrapper.Status
import id.co.dorvefen.api.response.StringResponse

class FillSocmedBottomSheet : BottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottomsheet_fillsocmed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping to the activity shares one ViewModel instance with the host, so the saved url is
        // visible there. This throws if the fragment is detached.
        val ismViewModel = ViewModelProviders.of(activity!!).get(IsmViewModel::class.java)

        view.findViewById<Button>(ViewIds.btnSubmit).setOnClickListener {
            val tietSocmed = view.findViewById<TextInputEditText>(ViewIds.tietSocmed)
            val url = tietSocmed.editableText.toString()

            // The trim is used only for this check, so "  " is rejected while " a " is sent with
            // its spaces.
            if (url.trim() == "") {
                val tilSocmed = view.findViewById<TextInputLayout>(ViewIds.tilSocmed)
                tilSocmed.error = "masukkan link profil sosial media anda!"
                return@setOnClickListener
            }

            // A null LiveData ends the click silently, with no error shown and no UI change.
            val liveData = ismViewModel.getUrlContent(url) ?: return@setOnClickListener
            // The fragment is the lifecycle owner, so updates stop once it is destroyed. Every
            // click that passes validation registers another observer.
            liveData.observe(this, object : Observer<DataWrapper<StringResponse>> {
                override fun onChanged(response: DataWrapper<StringResponse>?) {
                    // A null response, or any status not listed, falls to the else branch and
                    // leaves the UI unchanged.
                    when (response?.status) {
                        Status.LOADING -> {
                            // Disable Text Field
                            val tietSocmed = view.findViewById<TextInputEditText>(ViewIds.tietSocmed)
                            tietSocmed.isEnabled = false

                            // Show ProgressBar and Hide Button
                            view.findViewById<ProgressBar>(ViewIds.pbSubmit).visibility = View.VISIBLE
                            view.findViewById<Button>(ViewIds.btnSubmit).visibility = View.GONE
                        }
                        Status.SUCCESS -> {
                            // Save url
                            val tietSocmed = view.findViewById<TextInputEditText>(ViewIds.tietSocmed)
                            // The field was disabled during LOADING, so the text read here is
                            // still the submitted url.
                            ismViewModel.saveIsmUrl(tietSocmed.editableText.toString())

                            // Dismiss
                            dismiss()
                        }
                        Status.ERROR -> {
                            // Show SnackBar
                            Snackbar.make(
                                    view.findViewById<ConstraintLayout>(ViewIds.bsSocmed),
                                    "Terjadi kesalahan ${response?.exception?.message}",
                                    Snackbar.LENGTH_LONG
                            ).show()

                            // Enable Text Field
                            val tietSocmed = view.findViewById<TextInputEditText>(ViewIds.tietSocmed)
                            // Re-enabling the field and button lets the user edit the link and
                            // submit again.
                            tietSocmed.isEnabled = true

                            // Hide ProgressBar and Show Button
                            view.findViewById<ProgressBar>(ViewIds.pbSubmit).visibility = View.GONE
                            view.findViewById<Button>(ViewIds.btnSubmit).visibility = View.VISIBLE
                        }
                        else -> {}
                    }
                }
            })

        }
    }

    override fun onDestroyView() {
        // Adds nothing to the base teardown.
        super.onDestroyView()
    }

}
