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

/**
 * Collects the sign-up fields, validates them in order, and passes them to OtpActivity as extras.
 */
public final class RegisterActivity extends BaseNotificationActivity {
    private HashMap viewCache;

    /**
     * Static bridge so the click listener can reach the private validateForm.
     */
    public static final boolean isFormValid(RegisterActivity activity) {
        return activity.validateForm();
    }

    private final boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Example: "abc123" passes. "abcdef" has no digit, "abc 12" contains a space, and "ab12" is
     * too short, so all three fail. Because the pattern is anchored, find acts as a full match.
     */
    private final boolean isValidPassword(String password) {
        if (password == null) {
            return false;
        }

        // at least one digit and one letter, no whitespace, 6 or more characters
        String passwordPattern = "^(?=.*[0-9])(?=.*[a-zA-Z])(?=\\S+$).{6,}$";
        return new Regex(passwordPattern).find(password, 0) != null;
    }

    /**
     * Checks the fields top to bottom and stops at the first failure. Only that field gets an
     * error and focus. Earlier fields have their errors cleared, while later fields keep any old
     * error until they are reached.
     */
    private final boolean validateForm() {
        EditText editText1 = (EditText)this.findCachedViewById(ViewIds.etName);
        CharSequence charSequence1 = editText1.getText();
        boolean nameBlank;
        if (charSequence1 != null && !StringsKt.isBlank(charSequence1)) {
            nameBlank = false;
        } else {
            nameBlank = true;
        }

        if (nameBlank) {
            TextInputLayout textInputLayout1 = (TextInputLayout)this.findCachedViewById(ViewIds.tilName);
            textInputLayout1.setError("Masukkan Nama lengkap kamu");
            ((EditText)this.findCachedViewById(ViewIds.etName)).requestFocus();
            return false;
        } else {
            TextInputLayout textInputLayout1 = (TextInputLayout)this.findCachedViewById(ViewIds.tilName);
            textInputLayout1.setError(null);
            EditText editText2 = (EditText)this.findCachedViewById(ViewIds.etCountryCode);
            // A country code is rejected when it lacks a leading '+' or is shorter than 2
            // characters. So "+62" passes, while "62" and "+" fail.
            if (!StringsKt.startsWith(editText2.getText().toString(), '+', false) || editText2.getText().toString().length() < 2) {
                editText2 = (EditText)this.findCachedViewById(ViewIds.etCountryCode);
                // This error is set on the EditText itself, not on a TextInputLayout as for
                // the other fields.
                editText2.setError("masukkan kode negara diawali +");
                ((EditText)this.findCachedViewById(ViewIds.etCountryCode)).requestFocus();
                return false;
            }

            editText2 = (EditText)this.findCachedViewById(ViewIds.etCountryCode);
            editText2.setError(null);
            editText2 = (EditText)this.findCachedViewById(ViewIds.etPhoneNumber);
            int length = editText2.getText().toString().length();
            // Only the character count is checked, from 7 to 14 inclusive. Whether the characters
            // are digits is not checked.
            if (7 <= length && 14 >= length) {
                textInputLayout1 = (TextInputLayout)this.findCachedViewById(ViewIds.tilPhoneNumber);
                textInputLayout1.setError(null);
                EditText editText3 = (EditText)this.findCachedViewById(ViewIds.etEmail);
                CharSequence charSequence2 = editText3.getText();
                boolean emailBlank;
                if (charSequence2 != null && !StringsKt.isBlank(charSequence2)) {
                    emailBlank = false;
                } else {
                    emailBlank = true;
                }

                if (emailBlank || !this.isValidEmail(editText3.getText().toString())) {
                    textInputLayout1 = (TextInputLayout)this.findCachedViewById(ViewIds.tilEmail);
                    textInputLayout1.setError("masukkan alamat email aktif kamu");
                    ((EditText)this.findCachedViewById(ViewIds.etEmail)).requestFocus();
                    return false;
                } else {
                    textInputLayout1 = (TextInputLayout)this.findCachedViewById(ViewIds.tilEmail);
                    textInputLayout1.setError(null);
                    EditText editText4 = (EditText)this.findCachedViewById(ViewIds.etPassword);
                    if (!this.isValidPassword(editText4.getText().toString())) {
                        textInputLayout1 = (TextInputLayout)this.findCachedViewById(ViewIds.tilPassword);
                        textInputLayout1.setError("huruf dan angka 6 karakter");
                        ((EditText)this.findCachedViewById(ViewIds.etPassword)).requestFocus();
                        return false;
                    } else {
                        textInputLayout1 = (TextInputLayout)this.findCachedViewById(ViewIds.tilPassword);
                        textInputLayout1.setError(null);
                        editText4 = (EditText)this.findCachedViewById(ViewIds.etConfirmPassword);
                        // Exact string comparison, so case and whitespace must match.
                        if (!editText4.getText().toString().equals(((EditText)this.findCachedViewById(ViewIds.etPassword)).getText().toString())) {
                            textInputLayout1 = (TextInputLayout)this.findCachedViewById(ViewIds.tilConfirmPassword);
                            textInputLayout1.setError("password tidak cocok");
                            ((EditText)this.findCachedViewById(ViewIds.etConfirmPassword)).requestFocus();
                            return false;
                        } else {
                            textInputLayout1 = (TextInputLayout)this.findCachedViewById(ViewIds.tilConfirmPassword);
                            textInputLayout1.setError(null);
                            return true;
                        }
                    }
                }
            } else {
                textInputLayout1 = (TextInputLayout)this.findCachedViewById(ViewIds.tilPhoneNumber);
                textInputLayout1.setError("masukkan nomor telepon kamu");
                ((EditText)this.findCachedViewById(ViewIds.etPhoneNumber)).requestFocus();
                return false;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register);
        this.setSupportActionBar((Toolbar)this.findCachedViewById(ViewIds.toolbar));
        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ((Button)this.findCachedViewById(ViewIds.btnRegister)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                    if (RegisterActivity.isFormValid(RegisterActivity.this)) {
                    Intent intent = new Intent(RegisterActivity.this, OtpActivity.class);
                    EditText editText = (EditText)RegisterActivity.this.findCachedViewById(ViewIds.etName);
                    intent.putExtra("name", editText.getText().toString());
                    editText = (EditText)RegisterActivity.this.findCachedViewById(ViewIds.etCountryCode);
                    String countryCode = editText.getText().toString();
                    editText = (EditText)RegisterActivity.this.findCachedViewById(ViewIds.etPhoneNumber);
                    // The parts are joined without a separator. For example, "+62" and
                    // "8123456789" give "+628123456789".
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
     * Caches view lookups by id on first use. An id that findViewById cannot find is stored as
     * null, so it is looked up again on every call.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();
        View view = (View)this.viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }
}
