package jalsavel.voiceprint.register;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.kuaishangtong.Engine.VoiceEngine;

import jalsavel.voiceprint.KSApplication;
import jalsavel.voiceprint.KSService;
import jalsavel.voiceprint.audio.SettingsStore;

/**
 * Handles taps on the theme checkbox. Its id 2131165287 is the decimal form of 0x7f070067.
 */
final class ThemeClickListener
    implements android.view.View.OnClickListener
{

    final ThemeFragment owner;
    private final KSApplication application;

    ThemeClickListener(ThemeFragment themeFragment,KSApplication application)
    {
        owner = themeFragment;
        this.application = application;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            break;

        case 2131165287:
            CheckBox checkbox = (CheckBox)view;
            // isChecked() already holds the new state after the tap.
            boolean themeMode = checkbox.isChecked();
            String path = owner.menuManager.getFilesDir().getParent();
            // Turning the setting on when VoiceEngine rejects the app's data directory shows a
            // confirm dialog instead. Both dialog buttons then leave the setting off.
            if(themeMode && !VoiceEngine.isPathValid(path))
            {
                new ThemeConfirmDialog(this, owner.menuManager, owner.getString(0x7f0d002d), owner.getString(0x7f0d002c), owner.getString(0x7f0d0067), owner.getString(0x7f0d0021), checkbox);
                break;
            }

            checkbox.setChecked(themeMode);
            owner.updateSetting(checkbox, themeMode);
            SettingsStore.putBoolean(owner.menuManager, "theme", themeMode);
            // Enabling the setting makes sure KSService is running; disabling it does not stop the
            // service.
            if(themeMode && !application.isServiceRunning())
            {
                Intent serviceIntent = new Intent(owner.menuManager, KSService.class);
                application.startService(serviceIntent);
            }
            break;
        }
    }
}
