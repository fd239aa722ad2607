// Stand-in for Kiip's KiipFragmentCompat (me.kiip.sdk), written from this project's callers.
// Shows a poptart as a dialog over the host activity and reports its show and dismissal.
package me.kiip.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

public class KiipFragmentCompat extends Fragment {
    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        onShowListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void showPoptart(Poptart poptart) {
        if (poptart == null || getActivity() == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("Kiip")
                .setMessage(poptart.message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnShowListener(onShowListener);
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }
}
