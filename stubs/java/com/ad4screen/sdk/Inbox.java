/*
 * Stand-in for the A4S SDK inbox: the list of marketing messages of the device. Empty by default;
 * test code adds messages with addMessage.
 */
package com.ad4screen.sdk;

import java.util.ArrayList;
import java.util.List;

public class Inbox {

    public static class Message {
        private final String mTitle;
        private final String mText;
        private final boolean mRead;

        Message(String title, String text, boolean read) {
            mTitle = title;
            mText = text;
            mRead = read;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getText() {
            return mText;
        }

        public boolean isRead() {
            return mRead;
        }
    }

    private final List<Message> mMessages = new ArrayList<>();

    Inbox() {
    }

    public synchronized void addMessage(String title, String text, boolean read) {
        mMessages.add(new Message(title, text, read));
    }

    public synchronized int countMessages() {
        return mMessages.size();
    }

    public synchronized Message getMessage(int index) {
        return mMessages.get(index);
    }

    public synchronized int countUnReadMessages() {
        int count = 0;
        for (Message message : mMessages) {
            if (!message.isRead()) {
                count++;
            }
        }
        return count;
    }
}
