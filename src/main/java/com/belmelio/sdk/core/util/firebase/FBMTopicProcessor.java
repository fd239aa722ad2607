package com.belmelio.sdk.core.util.firebase;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

/**
 * A message handler registered in FBMReceiver; getId() is its registration key, so it must be
 * stable and unique.
 */
public interface FBMTopicProcessor {


    String getId();


    /**
     * Called once, when the processor is first registered under its id.
     */
    void subscribeToTopic(FirebaseMessaging firebaseMessaging);


    /**
     * Process topic message.
     *
     * @param topic FBM Topic message
     * @return True if this processor is handling the operation included in the topic
     */
    boolean onProcess(FBMTopic topic);


    /**
     * Process notification message.
     *
     * @param notification Notification message
     * @return True if this processor is handling the operation included in the notification
     */
    boolean onProcess(RemoteMessage.Notification notification);
}
