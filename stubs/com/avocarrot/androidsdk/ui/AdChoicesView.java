// Stand-in for Avocarrot's AdChoicesView (com.avocarrot.androidsdk.ui), written from this project's callers.
package com.avocarrot.androidsdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdChoicesView extends ImageView {

    public AdChoicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
