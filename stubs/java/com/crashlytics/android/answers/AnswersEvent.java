/*
 * Stand-in for the base of the Answers events: keeps the attributes put on the event in a map so
 * that they can be read back.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {

    private final Map<String, Object> mAttributes = new LinkedHashMap<>();

    public T putCustomAttribute(String key, String value) {
        return put(key, value);
    }

    @SuppressWarnings("unchecked")
    T put(String key, Object value) {
        mAttributes.put(key, value);
        return (T) this;
    }

    public Map<String, Object> getAttributes() {
        return new LinkedHashMap<>(mAttributes);
    }
}
