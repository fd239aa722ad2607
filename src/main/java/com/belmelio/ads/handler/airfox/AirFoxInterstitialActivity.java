/*
 * Full-screen activity that displays an AirFox interstitial passed to it by event. It registers
 * with EventBus in onCreate, receives the sticky show event, removes it, and puts the event's view
 * in its layout with a close button. Pausing or tapping close finishes it and posts a sticky
 * closed event with the same ad and id back to the handler. If it resumes without having received
 * a show event, it simply finishes.
 */
package com.belmelio.ads.handler.airfox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belmelio.ads.R;
import com.belmelio.ads.cache.CachedAd;
import com.belmelio.sdk.core.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AirFoxInterstitialActivity<A extends CachedAd>
        extends Activity {

    /**
     * Set when a show event arrives; onResume finishes the activity while it is false, and
     * onNewIntent clears it.
     */
    private boolean shown;
    /**
     * Guards closeAd, so onPause and the close button together post only one closed event.
     */
    private boolean closed;
    private String eventId;
    private A ad;

    /**
     * Posts the closed event after finish(), once per activity; the event is sticky so a handler
     * registered later still receives it.
     */
    private void closeAd() {
        if (closed) {
            return;
        }
        closed = true;
        Logger.i("airfox", getClass().getSimpleName() + ".closeAd");
        finish();
        AirFoxInterstitialClosedEvent<A> event = new AirFoxInterstitialClosedEvent<A>(ad, eventId);
        EventBus.getDefault().postSticky(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("airfox", getClass().getSimpleName() + ".onCreate");
        // Because the show event is sticky, registering here delivers it at once if the handler
        // posted it before starting this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AirFoxInterstitialShowEvent<A> event) {
        Logger.i("airfox", getClass().getSimpleName() + ".AirFoxInterstitialShowEvent");
        // Removed so that a later registration does not receive this same show event again.
        EventBus.getDefault().removeStickyEvent(event);
        shown = true;
        eventId = event.getId();
        ad = event.getAd();
        // If the activity is already finishing, the ad and id are kept for the closed event but no
        // content is shown.
        if (!isFinishing()) {
            setContentView(R.layout.airfox_interstitial);
            ViewGroup content = findViewById(R.id.airfox_adwall_content);
            content.addView(event.getView());
            Logger.i("airfox", getClass().getSimpleName() + ".AirFoxInterstitialShowEvent.showing");
            ImageView close = findViewById(R.id.airfox_adwall_close_button);
            // Without a close button in the layout, only pausing ends the ad.
            if (close != null) {
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeAd();
                    }
                });
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.i("airfox", getClass().getSimpleName() + ".onNewIntent");
        shown = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as leaving the app or turning the screen off, ends the interstitial.
        closeAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i("airfox", getClass().getSimpleName() + ".onResume");
        // Example: launched with no pending show event, shown stays false and the activity
        // finishes on its first resume.
        if(!shown) {
            finish();
        }
    }

}
