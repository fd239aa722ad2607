// Stand-in for the support library's AlertDialog (android.support.v7.app), written from this project's callers.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
    // The framework builder does the work; the overrides keep the chained calls that callers store typed as this Builder.
    public static class Builder extends android.app.AlertDialog.Builder {
        /**
         * The library's Builder is not a framework subclass.
         */
        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(textId, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(textId, listener);
            return this;
        }
    }
}
