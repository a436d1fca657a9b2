package draledor.videoeditor.videomaker.slideshow.photovideomaker.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Toast;

import draledor.videoeditor.videomaker.slideshow.photovideomaker.R;

public class DialogUtility {

    public Dialog dialog;

    public Context context;

    public DialogUtility(Context context) {
        this.context = context;
    }


    /**
     * Each call builds a new dialog and overwrites the field, so only the latest one can be
     * dismissed.
     */
    public void showLoadingDialog() {
        dialog = new Dialog(context, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_loading);
        // Not cancelable, so only hideLoadingDialog closes it.
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Throws if showLoadingDialog was never called, since dialog is still null.
     */
    public void hideLoadingDialog() {
        dialog.dismiss();
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
