// Stand-in for com.crashlytics.android.answers.CustomEvent (answers 1.4.7, not served).
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
    private final String eventName;

    public CustomEvent(String eventName) {
        // A null name is accepted here, whereas the library's constructor throws on null.
        this.eventName = eventName;
    }

    public String getCustomType() {
        return eventName;
    }
}
