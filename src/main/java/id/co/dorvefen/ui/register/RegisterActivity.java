/*
 * Collects sign-up details and, once they pass validation, hands them to OtpActivity. A click on
 * the register button runs validateForm, which checks the fields in a fixed order and stops at the
 * first bad one. Only a true result builds the intent with the name, the full phone number, the
 * email and the password. Every view lookup goes through findCachedViewById, which keeps found
 * views in a lazily created map keyed by id.
 */
package id.co.dorvefen.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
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

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class RegisterActivity extends BaseNotificationActivity {
    /**
     * Created on the first lookup; maps each view id to the view found for it.
     */
    private HashMap<Integer, View> viewCache;

    private final boolean isValidEmail(String email) {
        // matches() requires the whole string to fit the platform's email pattern, not just part
        // of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private final boolean isValidPassword(String password) {
        if (password == null) {
            return false;
        }

        // at least one digit and one letter, no whitespace, 6 or more characters
        String passwordPattern = "^(?=.*[0-9])(?=.*[a-zA-Z])(?=\\S+$).{6,}$";
        // Because the pattern is anchored with ^ and $, find only succeeds when the whole input
        // fits. "abc123" passes, while "abcdef" (no digit), "ab12" (too short) and "abc 123"
        // (space) fail.
        return new Regex(passwordPattern).find(password, 0) != null;
    }

    /**
     * Checks the name, country code, phone number, email, password and confirmation in that order.
     * Each check that passes clears its own error. The first failure sets an error message,
     * focuses that field and returns false, leaving errors on later fields as they were.
     */
    private final boolean validateForm() {
        EditText nameView = (EditText)this.findCachedViewById(ViewIds.etName);
        CharSequence name = nameView.getText();
        boolean nameBlank;
        // A null or whitespace-only name counts as blank.
        if (name != null && !StringsKt.isBlank(name)) {
            nameBlank = false;
        } else {
            nameBlank = true;
        }

        if (nameBlank) {
            TextInputLayout inputLayout = (TextInputLayout)this.findCachedViewById(ViewIds.tilName);
            inputLayout.setError("Masukkan Nama lengkap kamu");
            ((EditText)this.findCachedViewById(ViewIds.etName)).requestFocus();
            return false;
        } else {
            TextInputLayout inputLayout = (TextInputLayout)this.findCachedViewById(ViewIds.tilName);
            inputLayout.setError(null);
            EditText phoneFieldView = (EditText)this.findCachedViewById(ViewIds.etCountryCode);
            // A country code is rejected when it lacks a leading '+' or is shorter than 2
            // characters. So "+62" passes, while "62" and "+" fail.
            if (!StringsKt.startsWith(phoneFieldView.getText().toString(), '+', false) || phoneFieldView.getText().toString().length() < 2) {
                phoneFieldView = (EditText)this.findCachedViewById(ViewIds.etCountryCode);
                // The country code error goes on the EditText itself, while the other fields put
                // theirs on their TextInputLayout.
                phoneFieldView.setError("masukkan kode negara diawali +");
                ((EditText)this.findCachedViewById(ViewIds.etCountryCode)).requestFocus();
                return false;
            }

            phoneFieldView = (EditText)this.findCachedViewById(ViewIds.etCountryCode);
            phoneFieldView.setError(null);
            phoneFieldView = (EditText)this.findCachedViewById(ViewIds.etPhoneNumber);
            int length = phoneFieldView.getText().toString().length();
            // Length counts raw characters, inclusive on both ends: "81234567" (8) passes, while 6
            // or 15 characters fail.
            if (7 <= length && 14 >= length) {
                inputLayout = (TextInputLayout)this.findCachedViewById(ViewIds.tilPhoneNumber);
                inputLayout.setError(null);
                EditText emailView = (EditText)this.findCachedViewById(ViewIds.etEmail);
                CharSequence email = emailView.getText();
                boolean emailBlank;
                if (email != null && !StringsKt.isBlank(email)) {
                    emailBlank = false;
                } else {
                    emailBlank = true;
                }

                // A blank entry and one the pattern rejects get the same message.
                if (emailBlank || !this.isValidEmail(emailView.getText().toString())) {
                    inputLayout = (TextInputLayout)this.findCachedViewById(ViewIds.tilEmail);
                    inputLayout.setError("masukkan alamat email aktif kamu");
                    ((EditText)this.findCachedViewById(ViewIds.etEmail)).requestFocus();
                    return false;
                } else {
                    inputLayout = (TextInputLayout)this.findCachedViewById(ViewIds.tilEmail);
                    inputLayout.setError(null);
                    EditText passwordView = (EditText)this.findCachedViewById(ViewIds.etPassword);
                    if (!this.isValidPassword(passwordView.getText().toString())) {
                        inputLayout = (TextInputLayout)this.findCachedViewById(ViewIds.tilPassword);
                        inputLayout.setError("huruf dan angka 6 karakter");
                        ((EditText)this.findCachedViewById(ViewIds.etPassword)).requestFocus();
                        return false;
                    } else {
                        inputLayout = (TextInputLayout)this.findCachedViewById(ViewIds.tilPassword);
                        inputLayout.setError(null);
                        passwordView = (EditText)this.findCachedViewById(ViewIds.etConfirmPassword);
                        // Uses plain string equality, so the confirmation must match the password
                        // exactly, including case.
                        if (!passwordView.getText().toString().equals(((EditText)this.findCachedViewById(ViewIds.etPassword)).getText().toString())) {
                            inputLayout = (TextInputLayout)this.findCachedViewById(ViewIds.tilConfirmPassword);
                            inputLayout.setError("password tidak cocok");
                            ((EditText)this.findCachedViewById(ViewIds.etConfirmPassword)).requestFocus();
                            return false;
                        } else {
                            inputLayout = (TextInputLayout)this.findCachedViewById(ViewIds.tilConfirmPassword);
                            inputLayout.setError(null);
                            return true;
                        }
                    }
                }
            } else {
                inputLayout = (TextInputLayout)this.findCachedViewById(ViewIds.tilPhoneNumber);
                inputLayout.setError("masukkan nomor telepon kamu");
                ((EditText)this.findCachedViewById(ViewIds.etPhoneNumber)).requestFocus();
                return false;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register);
        // The toolbar becomes the action bar, and the up arrow is enabled only when an action bar
        // is present.
        this.setSupportActionBar((Toolbar)this.findCachedViewById(ViewIds.toolbar));
        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ((Button)this.findCachedViewById(ViewIds.btnRegister)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                    // Nothing is sent unless every field validated.
                    if (RegisterActivity.this.validateForm()) {
                    Intent intent = new Intent(RegisterActivity.this, OtpActivity.class);
                    EditText editText = (EditText)RegisterActivity.this.findCachedViewById(ViewIds.etName);
                    intent.putExtra("name", editText.getText().toString());
                    editText = (EditText)RegisterActivity.this.findCachedViewById(ViewIds.etCountryCode);
                    String countryCode = editText.getText().toString();
                    editText = (EditText)RegisterActivity.this.findCachedViewById(ViewIds.etPhoneNumber);
                    // Country code and number are joined without a separator: "+62" and "81234567"
                    // give "+6281234567".
                    intent.putExtra("phone", countryCode + editText.getText().toString());
                    editText = (EditText)RegisterActivity.this.findCachedViewById(ViewIds.etEmail);
                    intent.putExtra("email", editText.getText().toString());
                    editText = (EditText)RegisterActivity.this.findCachedViewById(ViewIds.etPassword);
                    intent.putExtra("password", editText.getText().toString());
                    RegisterActivity.this.startActivity(intent);
                    }
                }
            });
    }

    /**
     * The lookup result is stored even when it is null. A null entry reads the same as a miss, so
     * such ids are looked up again next time. The layout is set in onCreate before any lookup, so
     * the cached views belong to that layout.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null)
            this.viewCache = new HashMap<>();
        View view = this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
