// Stand-in for com.crashlytics.android.answers.ContentViewEvent (answers 1.4.7, not served).
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {
    public ContentViewEvent putContentName(String contentName) {
        // Kept in the same map as custom attributes, whereas the library holds predefined
        // attributes apart from them.
        return put("contentName", contentName);
    }

    public ContentViewEvent putContentType(String contentType) {
        return put("contentType", contentType);
    }

    public ContentViewEvent putContentId(String contentId) {
        return put("contentId", contentId);
    }
}
