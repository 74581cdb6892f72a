/*
 * Key listener for the download dialog: it dismisses activity.dialog on the back key and leaves
 * every other key to the dialog's normal handling.
 */
package com.zalmevik.hiphone.payment.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key closes the download dialog.
 */
final class DownloadDialogKeyListener implements DialogInterface.OnKeyListener {

    private final PayActivity activity;

    DownloadDialogKeyListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.dialog.dismiss();
            // Returning true consumes the back key, so the dialog's own back handling does not
            // also run; returning false lets other keys through.
            return true;
        }
        return false;
    }
}
