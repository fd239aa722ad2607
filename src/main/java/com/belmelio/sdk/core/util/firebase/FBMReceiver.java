package com.belmelio.sdk.core.util.firebase;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belmelio.sdk.core.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes incoming Firebase messages to registered processors, stopping at the first one that
 * handles a message.
 */
public class FBMReceiver extends FirebaseMessagingService {
    /**
     * Static and concurrent, as processors come and go on other threads than the messages', keyed
     * by processor id; iteration order of values, and so which processor gets a message first, is
     * not defined.
     */
    private static final Map<String, FBMTopicProcessor> sProcessors = new ConcurrentHashMap<>();
    private static final String FIREBASE_TOPIC = "firebase_topic";


    public static void registerProcessor(FBMTopicProcessor processor) {
        // The first processor registered under an id wins, and only it subscribes to its topic;
        // later ones with the same id are ignored.
        if (!sProcessors.containsKey(processor.getId())) {
            sProcessors.put(processor.getId(), processor);
            processor.subscribeToTopic(FirebaseMessaging.getInstance());
        }
    }


    public static void unregisterProcessor(FBMTopicProcessor processor) {
        // Drops the processor from dispatch only; no topic unsubscribe happens here.
        sProcessors.remove(processor.getId());
    }

    /**
     * Handles incoming messages. A topic is taken from the data payload or the sender and must conform to:
     * /topics/[operation]_[user id]
     * For example: "/topics/ota_10110000000013b"
     * Messages without a valid topic are handled as notifications.
     *
     * @param remoteMessage Remote message event
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String fromTopic = remoteMessage.getFrom();
        Logger.i("airfox", this, "onMessageReceived, topic = " + fromTopic);
        FBMTopic topic = null;
        Map<String, String> dataLoad = remoteMessage.getData();
        if (dataLoad != null) {
            // The data payload's "firebase_topic" takes priority over the sender; a missing or
            // malformed value falls through to getFrom().
            String dataPayload = dataLoad.get(FIREBASE_TOPIC);
            try {
                topic = new FBMTopic(dataPayload);
            } catch (IllegalArgumentException e) {
                // Do nothing... We look at Notification message too
            }
        }
        // If "from" topic had the Firebase topic pattern, then process accordingly...
        // Otherwise process topic as a Notification message
        if (topic == null) {
            try {
                topic = new FBMTopic(fromTopic);
            } catch (IllegalArgumentException e) {
                // Not sure yet if this is a notification or an error topic
            }
        }
        if (topic != null) {
            String operation = topic.getOperation();
            String userId = topic.getUserId();
            Logger.i("airfox", this, "operation/user id: " + operation + "/" + userId);
            for (FBMTopicProcessor processor : sProcessors.values()) {
                // Processing stops at the first processor returning true; if none does, the
                // message is dropped silently.
                if (processor.onProcess(topic)) {
                    return;
                }
            }
        } else {
            // Process the topic as a notification
            if (remoteMessage.getNotification() != null) {
                RemoteMessage.Notification notification = remoteMessage.getNotification();
                for (FBMTopicProcessor processor : sProcessors.values()) {
                    if (processor.onProcess(notification)) {
                        return;
                    }
                }
            }
        }
    }
}
