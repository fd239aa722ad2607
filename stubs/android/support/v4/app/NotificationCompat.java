// Stand-in for the support library's NotificationCompat (android.support.v4.app), written from this project's callers.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {
    // The framework builder does the work; the overrides only keep the chained calls typed as this Builder.
    public static class Builder extends Notification.Builder {
        /**
         * Here a subclass of the framework builder, while the library's Builder is a separate
         * class.
         */
        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setSmallIcon(int icon) {
            super.setSmallIcon(icon);
            return this;
        }

        @Override
        public Builder setContentTitle(CharSequence title) {
            super.setContentTitle(title);
            return this;
        }

        @Override
        public Builder setContentText(CharSequence text) {
            super.setContentText(text);
            return this;
        }

        @Override
        public Builder setAutoCancel(boolean autoCancel) {
            super.setAutoCancel(autoCancel);
            return this;
        }

        @Override
        public Builder setSound(Uri sound) {
            super.setSound(sound);
            return this;
        }

        @Override
        public Builder setContentIntent(PendingIntent intent) {
            super.setContentIntent(intent);
            return this;
        }
    }
}
