/*
 * Collects a country code and phone number for a password reset, validates both, and on a valid
 * reset tap opens OtpActivity with the joined number in the "phone" extra. onCreate sets up the
 * toolbar and the button, and the click handler calls validateFields first. validateFields sets or
 * clears error messages and moves focus to the first bad field. All view lookups go through
 * findCachedView, which stores findViewById results in a map it creates lazily.
 */
package id.co.dorvefen.ui.password.forget_password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.ui.otp.OtpActivity;

import java.util.HashMap;

import kotlin.text.StringsKt;

public final class ForgetPasswordActivity extends BaseNotificationActivity {
    /**
     * Filled by findCachedView; a missing id is stored as null and looked up again on the next
     * call.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Checks the country code before the phone number and returns at the first failure, so at most
     * one new error is shown per tap; returns true only when both pass.
     */
    private final boolean validateFields() {
        EditText countryCodeView = ((EditText) findCachedView(ViewIds.etCountryCode));
        // True when the country code starts with '+'.
        boolean isCountryCodeValid = StringsKt.startsWith(countryCodeView.getText().toString(), '+', false);

        // A code without a leading '+', or '+' alone, is rejected; "+62" passes, "62" and "+" fail.
        EditText countryCodeCheck = ((EditText) findCachedView(ViewIds.etCountryCode));
        if (!isCountryCodeValid || countryCodeCheck.getText().toString().length() < 2) {
            EditText countryCodeError = ((EditText) findCachedView(ViewIds.etCountryCode));
            countryCodeError.setError("masukkan kode negara diawali +");
            ((EditText) findCachedView(ViewIds.etCountryCode)).requestFocus();
            return false;
        }
        // Clears an earlier country code error once the code passes.
        EditText countryCodeReset = ((EditText) findCachedView(ViewIds.etCountryCode));
        countryCodeReset.setError(null);

        EditText phoneNumberView = ((EditText) findCachedView(ViewIds.etPhoneNumber));
        int phoneNumberLength = phoneNumberView.getText().toString().length();
        // Accepts 7 to 14 characters inclusive: a length of 6 or 15 fails, while 7 and 14 pass;
        // only the length is counted, not which characters are used.
        boolean isPhoneNumberNotValid = 7 > phoneNumberLength || 14 < phoneNumberLength;
        if (isPhoneNumberNotValid) {
            // This error goes on the surrounding TextInputLayout, unlike the country code error,
            // which is set on the EditText itself.
            TextInputLayout phoneLayout = (TextInputLayout) findCachedView(ViewIds.tilPhoneNumber);
            phoneLayout.setError("masukkan nomor telepon kamu");
            ((EditText) findCachedView(ViewIds.etPhoneNumber)).requestFocus();
            return false;
        }
        TextInputLayout phoneLayout = (TextInputLayout) findCachedView(ViewIds.tilPhoneNumber);
        phoneLayout.setError(null);
        return true;
    }

    @Override protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findCachedView call; otherwise findViewById finds nothing and
        // lookups return null.
        setContentView(R.layout.activity_forget_password);
        // Makes the toolbar the action bar before getSupportActionBar() reads it.
        setSupportActionBar((Toolbar) findCachedView(ViewIds.toolbar));

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow only if an action bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ((Button) findCachedView(ViewIds.btnReset)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (validateFields()) {
                    Intent intent = new Intent(ForgetPasswordActivity.this, OtpActivity.class);
                    EditText countryCodeView = ((EditText) findCachedView(ViewIds.etCountryCode));
                    String countryCode = countryCodeView.getText().toString();
                    EditText phoneNumberView = ((EditText) findCachedView(ViewIds.etPhoneNumber));
                    // Joins the two fields with no separator, so "+62" and "81234567" give
                    // "+6281234567".
                    intent.putExtra("phone", countryCode + phoneNumberView.getText().toString());
                    startActivity(intent);
                }
            }
        });

        ((EditText) findCachedView(ViewIds.etPhoneNumber)).requestFocus();
    }

    // Looks up a view by id, caching the result.
    public View findCachedView(int id) {
        // The map is built on first use.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        // A null from the map, whether the id is uncached or was stored as null, triggers a fresh
        // findViewById.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
