// Stand-in for com.crashlytics.android.answers.Answers (answers 1.4.7, not served): keeps the events
// it is given, in order, instead of sending them.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {
    private static final Answers instance = new Answers();
    private final List<AnswersEvent<?>> loggedEvents = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    /**
     * The library has no such method; here it returns the recording list itself, so callers see
     * later events and can change the list.
     */
    public List<AnswersEvent<?>> getLoggedEvents() {
        return loggedEvents;
    }

    private synchronized void log(AnswersEvent<?> event) {
        loggedEvents.add(event);
    }

    public void logCustom(CustomEvent event) {
        log(event);
    }

    public void logContentView(ContentViewEvent event) {
        log(event);
    }

    public void logShare(ShareEvent event) {
        log(event);
    }

    public void logPurchase(PurchaseEvent event) {
        log(event);
    }

    public void logLogin(LoginEvent event) {
        log(event);
    }
}
