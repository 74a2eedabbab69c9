// Stand-in for com.crashlytics.android.answers.AnswersEvent (answers 1.4.7, not served): an event's attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent> {
    final Map<String, Object> attributes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    T put(String key, Object value) {
        // Stores any key and value without the limits on length and count that the library
        // applies.
        attributes.put(key, value);
        return (T) this;
    }

    public T putCustomAttribute(String key, String value) {
        return put(key, value);
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
