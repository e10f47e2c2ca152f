/*
 * Shown when protection cannot be turned on because the data path is invalid. Either button turns
 * protection back off through the listener's setProtect before ConfirmDialog handles the button.
 */
package jalsavel.voiceprint.register;

import android.content.Context;
import android.widget.CheckBox;

import jalsavel.voiceprint.KSMainActivity;
import jalsavel.voiceprint.R;
import jalsavel.voiceprint.customui.ConfirmDialog;

final class ProtectConfirmDialog extends ConfirmDialog
{

    /**
     * owner.owner reaches the ProtectFragment, whose hostActivity decides whether the menu switch
     * happens.
     */
    final ProtectClickListener owner;
    private final CheckBox checkBox;

    ProtectConfirmDialog(ProtectClickListener listener, Context context, String title, String message, String okText, String cancelText, CheckBox checkbox)
    {
        super(context, title, message, okText, cancelText);
        owner = listener;
        checkBox = checkbox;
    }

    @Override
    public final void onPositiveClick()
    {
        owner.setProtect(checkBox, false);
        // Only confirm also moves the host KSMainActivity to menu item voiceprint_menu_sec2.
        if(owner.owner.hostActivity instanceof KSMainActivity)
            ((KSMainActivity)owner.owner.hostActivity).switchMenu(R.id.voiceprint_menu_sec2);
        super.onPositiveClick();
    }

    @Override
    public final void onNegativeClick()
    {
        owner.setProtect(checkBox, false);
        super.onNegativeClick();
    }
}
