/*
 * Builds and immediately shows an AlertDialog with a title, a message and one or two buttons. Each
 * button goes through an inner listener to onPositiveClick or onNegativeClick, and both cancel the
 * dialog by default. Subclasses override those two methods to act on the user's choice.
 */
package jalsavel.voiceprint.customui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.StringUtils;

/**
 * <p/>
 * 确认框
 */
public class ConfirmDialog {
    private AlertDialog dialog;

    /**
     * Button labels come from the confirm and cancel string resources; the dialog is already
     * visible when the constructor returns.
     */
    public ConfirmDialog(Context context, String tip, String msg) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(tip);
        adb.setMessage(msg);
        adb.setPositiveButton(context.getResources().getString(R.string.confirm), new PositiveListener());
        adb.setNegativeButton(context.getResources().getString(R.string.cancel), new NegativeListener());

        // show() builds and displays the dialog that cancel() acts on.
        dialog = adb.show();
    }


    /**
     * The negative button is added only when its label passes StringUtils.isNotEmpty; otherwise
     * the dialog shows only the positive button.
     */
    public ConfirmDialog(Context context, String setTip, String msg, String postitveBtnLable,String netagiveBtnLable) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(setTip);
        adb.setMessage(msg);
        adb.setPositiveButton(postitveBtnLable, new PositiveCustomListener());
        if (StringUtils.isNotEmpty(netagiveBtnLable)) {
            adb.setNegativeButton(netagiveBtnLable, new NegativeCustomListener());
        }
        dialog = adb.show();
    }


    private class PositiveListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            onPositiveClick();
        }

    }

    private class NegativeListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            onNegativeClick();
        }

    }

    private class PositiveCustomListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            onPositiveClick();
        }

    }

    private class NegativeCustomListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            onNegativeClick();
        }

    }


    /**
     * An override replaces this cancel call, so an override that still wants the dialog closed
     * must call super, because the dialog field is private.
     */
    public void onNegativeClick() {
        dialog.cancel();
    }

    public void onPositiveClick() {
        dialog.cancel();
    }

}
