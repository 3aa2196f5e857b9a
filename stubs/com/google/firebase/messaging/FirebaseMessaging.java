package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging (no messaging server is reached here): a topic
 * subscription is taken and sent nowhere.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
