// Stand-in for com.crashlytics.android.answers.LoginEvent (answers 1.4.7, not served).
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent<LoginEvent> {
    public LoginEvent putMethod(String method) {
        return put("method", method);
    }

    public LoginEvent putSuccess(boolean success) {
        // Stored in the map shared with custom attributes, whereas the library keeps predefined
        // attributes apart.
        return put("success", success);
    }
}
