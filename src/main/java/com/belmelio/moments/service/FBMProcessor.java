/*
 * Handles Firebase Cloud Messaging input for moments. A notification payload becomes a local
 * notification that opens the settings screen. A topic message triggers a config reload or an app
 * update check, depending on its operation. Both onProcess overloads return true only when they
 * acted on the message.
 */
package com.belmelio.moments.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.belmelio.moments.MomentsModule;
import com.belmelio.moments.R;
import com.belmelio.moments.SettingsActivity;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.firebase.FBMTopic;
import com.belmelio.sdk.core.util.firebase.FBMTopicProcessor;

public class FBMProcessor implements FBMTopicProcessor {

  private static final FBMTopic SYNC_CONFIG_TOPIC = new FBMTopic("/topics/sync_config_allusers");
  private static final FBMTopic CHECK_UPDATE_TOPIC = new FBMTopic("/topics/check_update_allusers");

  private void showNotification(RemoteMessage.Notification notification) {
    Context context = AirFoxMobileSdk.api().context();
    String title = notification.getTitle();
    // A missing title falls back to the app name; the body is used as given.
    if (title == null) {
      title = context.getString(R.string.app_name);
    }
    String body = notification.getBody();
    Intent pushNotificationIntent = new Intent(context, SettingsActivity.class);
    pushNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Request code 0 with FLAG_ONE_SHOT yields a pending intent that can be sent only once.
    PendingIntent pushPendingIntent = PendingIntent.getActivity(context, 0, pushNotificationIntent, PendingIntent.FLAG_ONE_SHOT);
    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder notificationBuilder =
            new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pushPendingIntent);
    NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // The fixed id 0 makes each new notification replace the previous one.
    notificationManager.notify(0, notificationBuilder.build());
  }

  @Override
  public String getId() {
    return "MOMENTS_PROCESSOR";
  }

  @Override
  public boolean onProcess(RemoteMessage.Notification notification) {
    boolean processed = false;
    if (notification != null) {
      showNotification(notification);
      processed = true;
    }
    return processed;
  }

  @Override
  public boolean onProcess(FBMTopic topic) {
    // Starts as handled and is cleared only when the operation matches neither known topic.
    boolean processed = true;
    String operation = topic.getOperation();
    if (SYNC_CONFIG_TOPIC.getOperation().equals(operation)) {
      MomentsModule.loadConfig(null);
    } else if (CHECK_UPDATE_TOPIC.getOperation().equals(operation)) {
      MomentsModule.updateApps(null);
    } else {
      processed = false;
    }
    return processed;
  }

  @Override
  public void subscribeToTopic(FirebaseMessaging firebaseMessaging) {
    // Only the config-sync topic is subscribed here.
    firebaseMessaging.subscribeToTopic(SYNC_CONFIG_TOPIC.getTopic());
  }
}
