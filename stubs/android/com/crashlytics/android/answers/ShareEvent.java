// Stand-in for com.crashlytics.android.answers.ShareEvent (answers 1.4.7, not served).
package com.crashlytics.android.answers;

/**
 * Setters pass keyed values to the inherited put.
 */
public class ShareEvent extends AnswersEvent<ShareEvent> {
    public ShareEvent putContentName(String contentName) {
        return put("contentName", contentName);
    }

    public ShareEvent putContentType(String contentType) {
        return put("contentType", contentType);
    }

    public ShareEvent putContentId(String contentId) {
        return put("contentId", contentId);
    }
}
