/*
 * Main lock screen page. It sets today's date in the clock text and runs a shimmer on the slide
 * text until hide() cancels it. When overlay and usage access are missing, six quick taps on the
 * logo send events, post an unlock and open an info screen.
 */
package com.belmelio.moments.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belmelio.moments.R;
import com.belmelio.moments.SettingsActivity;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.Logger;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClockPage extends BaseScreen {
    private final ViewHolder views;

    ClockPage(final View root, ScreenHost controller) {
        super(controller);

        views = new ViewHolder(root);

        View logo = root.findViewById(R.id.logo);
        // The tap listener is attached only while overlay and usage access are not both granted.
        if (!SettingsActivity.hasOverlayAndUsageAccess() && logo != null) {
            logo.setOnClickListener(new View.OnClickListener() {
                private long lastClickTime;
                private int clickCount;

                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    // lastClickTime is set only on the first tap of a series. All six taps must
                    // therefore land within 2000 ms of that first tap, or the count restarts.
                    if (now - lastClickTime > 2000)
                        clickCount = 0;
                    if (clickCount == 0)
                        lastClickTime = System.currentTimeMillis();

                    // The post-increment means the sixth tap sees 5. For example, taps at 0, 300,
                    // 600, 900, 1200 and 1500 ms trigger on the last one.
                    if (clickCount++ == 5) {
                        // Send an event via the events endpoint
                        boolean debugLogging = Logger.debugLogging();
                        // Debug logging is forced on just for this send, then set back to its
                        // earlier state.
                        Logger.enableDebugLogging(true);
                        AirFoxMobileSdk.api().sendEventsV2();
                        Logger.enableDebugLogging(debugLogging);
                        // Overlays that are enabled dismiss on UnlockEvent, which clears the
                        // screen before the info activity starts.
                        UnlockEvent.post();

                        clickCount = 0;
                        Context context = root.getContext();
                        Intent intent = new Intent(context, ShowInfoActivity.class);
                        // NEW_TASK is required when starting an activity from a context that is
                        // not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        }

        // Animations start as soon as the page is built, so a host that rebuilds pages must hide
        // the old one.
        startAnimations();
    }

    @Override
    public void show() {

    }

    @Override
    void hide() {
        // Stops the shimmer started in startAnimations.
        views.shimmer.cancel();
    }

    private void startAnimations() {
        // Set the clock text
        views.clockText.setText(SimpleDateFormat.getDateInstance().format(new Date()));

        // Start the slide to unlock text
        views.shimmer.setDuration(1700);
        views.shimmer.start(views.slideText);
    }

    private static class ViewHolder {
        private final TextView clockText;
        private final ShimmerTextView slideText;

        /**
         * Each page gets its own Shimmer, so cancelling one page does not affect another.
         */
        private Shimmer shimmer = new Shimmer();

        ViewHolder(View view) {
            clockText = view.findViewById(R.id.textClock);
            slideText = view.findViewById(R.id.tv_slide_unlock);
        }
    }
}
