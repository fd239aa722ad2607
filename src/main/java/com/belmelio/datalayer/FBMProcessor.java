/*
 * Handles Firebase messages for the data layer. It subscribes to one wallet topic, and when an
 * incoming topic message has that topic's operation, it reloads the wallet and transactions
 * through the injected repository and reports the message as handled. Notification messages are
 * never handled here.
 */
package com.belmelio.datalayer;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.belmelio.datalayer.repository.WalletRepository;
import com.belmelio.sdk.core.util.firebase.FBMTopic;
import com.belmelio.sdk.core.util.firebase.FBMTopicProcessor;

import javax.inject.Inject;

public class FBMProcessor implements FBMTopicProcessor {

    private static final FBMTopic TOPIC_UPDATE_WALLET = new FBMTopic("/topics/reload_wallet_oneuser");
    @Inject protected WalletRepository mRepository;

    /**
     * Injection runs in the constructor, so the data layer's component must exist before this
     * processor is created.
     */
    FBMProcessor() {
        com.belmelio.datalayer.dagger.DataLayerModule.getComponent().inject(this);
    }

    @Override
    public String getId() {
        return "DATALAYER_PROCESSOR";
    }

    @Override
    public void subscribeToTopic(FirebaseMessaging messaging) {
        messaging.subscribeToTopic(TOPIC_UPDATE_WALLET.getTopic());
    }

    @Override
    public boolean onProcess(FBMTopic message) {
        String operation = message.getOperation();
        // Calling equals on the constant makes a null operation count as not handled rather than
        // throw.
        if (TOPIC_UPDATE_WALLET.getOperation().equals(operation)) {
            mRepository.loadWallet();
            mRepository.loadTransactions();
            return true;
        }
        return false;
    }

    @Override
    public boolean onProcess(RemoteMessage.Notification notification) {
        return false;
    }
}
