/*
 * Stand-in for the Answers kit of Fabric (analytics events). Nothing is sent: the logged events
 * are kept in order so that tests can read them back.
 */
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private final List<AnswersEvent<?>> mLoggedEvents = new ArrayList<>();

    /**
     * The instance registered by Fabric.with(..., new Answers()); null while none is registered,
     * IllegalStateException before any Fabric.with (as in Fabric).
     */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logContentView(ContentViewEvent event) {
        log(event);
    }

    public void logShare(ShareEvent event) {
        log(event);
    }

    public void logLogin(LoginEvent event) {
        log(event);
    }

    private synchronized void log(AnswersEvent<?> event) {
        mLoggedEvents.add(event);
    }

    public synchronized List<AnswersEvent<?>> getLoggedEvents() {
        return new ArrayList<>(mLoggedEvents);
    }
}
