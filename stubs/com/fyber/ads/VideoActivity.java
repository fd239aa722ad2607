// Stand-in for the Fyber SDK's rewarded video screen, written from this project's callers: the video counts as watched to the end.
package com.fyber.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class VideoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Fyber rewarded video");
        setContentView(text);
        setResult(RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED"));
    }
}
