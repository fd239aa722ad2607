// Stand-in for the support library's DialogFragment (android.support.v4.app), written from this project's callers.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;

// The fragment's view goes into its dialog, shown while the fragment is started; dismissing the dialog removes the fragment.
public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {
    private Dialog mDialog;

    public void show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag).commit();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * Always 0, as there is no setStyle; the library returns the theme given to setStyle.
     */
    public int getTheme() {
        return 0;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme());
    }

    @Override
    void createView() {
        mDialog = onCreateDialog(null);
        mView = onCreateView(LayoutInflater.from(mDialog.getContext()), null, null);
        if (mView != null) {
            mDialog.setContentView(mView);
        }
        mDialog.setOnDismissListener(this);
    }

    @Override
    public void onStart() {
        mDialog.show();
    }

    @Override
    public void onDestroyView() {
        mDialog.dismiss();
        mDialog = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
