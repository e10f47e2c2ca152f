/*
 * Dialog for a refused theme change. Both buttons uncheck the box, refresh the header through the
 * fragment's updateSetting and store "theme" as false before ConfirmDialog handles the button. The
 * dialog repeats these steps itself because ThemeClickListener has no shared setter for them.
 */
package jalsavel.voiceprint.register;

import android.content.Context;
import android.widget.CheckBox;

import jalsavel.voiceprint.KSMainActivity;
import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.customui.ConfirmDialog;

final class ThemeConfirmDialog extends ConfirmDialog
{

    private final CheckBox checkBox;
    /**
     * owner.owner is the ThemeFragment, which holds hostActivity and updateSetting.
     */
    final ThemeClickListener owner;

    ThemeConfirmDialog(ThemeClickListener listener, Context context, String title, String message, String okText, String cancelText, CheckBox checkbox)
    {
        super(context, title, message, okText, cancelText);
        owner = listener;
        checkBox = checkbox;
    }

    @Override
    public final void onPositiveClick()
    {
        checkBox.setChecked(false);
        owner.owner.updateSetting(checkBox, false);
        SettingsStore.putBoolean(owner.owner.hostActivity, "theme", false);
        // Only confirm moves the host KSMainActivity to menu item voiceprint_menu_sec2.
        if(owner.owner.hostActivity instanceof KSMainActivity)
            ((KSMainActivity)owner.owner.hostActivity).switchMenu(R.id.voiceprint_menu_sec2);
        super.onPositiveClick();
    }

    @Override
    public final void onNegativeClick()
    {
        checkBox.setChecked(false);
        owner.owner.updateSetting(checkBox, false);
        SettingsStore.putBoolean(owner.owner.hostActivity, "theme", false);
        super.onNegativeClick();
    }
}
