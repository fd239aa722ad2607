package com.belmelio.sdk.core.util.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.belmelio.sdk.core.remote.AirFoxMobileCoreConnection;
import com.belmelio.sdk.core.util.Logger;

/**
 * Reacts to Firebase instance ID token changes by passing the new token to the core connection.
 */
public class FBMInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.d("airfox", "Refreshed Firebase token: " + refreshedToken);

        sendToken2Server(refreshedToken);
    }

    /**
     * Send the token to the server so it can send push notifications to this device.
     *
     * @param newToken  token from Firebase
     */
    private void sendToken2Server(String newToken) {
        Logger.i("airfox", "Registering firebase token: " + newToken);
        // The token goes out through two calls, registerFCMToken and sendFCMToken; the second call
        // passes an empty first argument.
        AirFoxMobileCoreConnection conn = AirFoxMobileCoreConnection.getInstance();
        conn.registerFCMToken(newToken, null);
        conn.sendFCMToken("", newToken, null);
    }



}
