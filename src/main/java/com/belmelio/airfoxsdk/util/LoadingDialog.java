/*
 * A progress dialog that shows a fixed message and ignores the back key, so the code that shows it
 * must dismiss it.
 */
package com.belmelio.airfoxsdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(@NonNull Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }
}
