// Stand-in for Avocarrot's VideoView (com.avocarrot.androidsdk), written from this project's callers.
package com.avocarrot.androidsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VideoView extends View {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
