/*
 * Stand-in for the Answers "login" event.
 */
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent<LoginEvent> {

    public LoginEvent putSuccess(boolean success) {
        return put("success", success);
    }
}
