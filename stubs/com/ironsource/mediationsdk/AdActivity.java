// Stand-in for IronSource's full-screen ad screen, written from this project's callers: names the ad unit and placement shown.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ironsource.mediationsdk.model.Placement;

/**
 * Opening it starts the ad; closing it ends the rewarded video (rewarded) or the offer wall.
 */
public class AdActivity extends Activity {
    static final String EXTRA_UNIT = "unit", EXTRA_PLACEMENT = "placement";
    private boolean video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = IronSource.AD_UNIT.REWARDED_VIDEO.name().equals(getIntent().getStringExtra(EXTRA_UNIT));
        TextView text = new TextView(this);
        text.setText("IronSource " + (video ? "rewarded video" : "offer wall") + ": " + getIntent().getStringExtra(EXTRA_PLACEMENT));
        setContentView(text);
        if (video) {
            IronSource.sVideoListener.onRewardedVideoAdOpened();
            IronSource.sVideoListener.onRewardedVideoAdStarted();
        } else {
            IronSource.sOfferwallListener.onOfferwallOpened();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isFinishing()) {
            return;
        }
        if (video) {
            IronSource.sVideoListener.onRewardedVideoAdEnded();
            IronSource.sVideoListener.onRewardedVideoAdRewarded(new Placement(getIntent().getStringExtra(EXTRA_PLACEMENT)));
            IronSource.sVideoListener.onRewardedVideoAdClosed();
        } else {
            IronSource.sOfferwallListener.onOfferwallClosed();
        }
    }
}
