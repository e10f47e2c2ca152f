/*
 * Turning the theme on first checks the app's data directory with VoiceEngine.isPathValid and
 * opens a ThemeConfirmDialog when it fails. Otherwise the checkbox, the header look and the stored
 * "theme" flag are updated, and KSService is started when turning on and it is not already
 * running.
 */
package jalsavel.voiceprint.register;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.kuaishangtong.Engine.VoiceEngine;

import jalsavel.voiceprint.KSApplication;
import jalsavel.voiceprint.KSService;
import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.SettingsStore;

/**
 * Handles taps on the theme checkbox.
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

        case R.id.header_check:
            CheckBox checkbox = (CheckBox)view;
            boolean themeMode = checkbox.isChecked();
            String path = owner.hostActivity.getFilesDir().getParent();
            // Turning off never reaches the path check, so the theme can always be disabled.
            if(themeMode && !VoiceEngine.isPathValid(path))
            {
                new ThemeConfirmDialog(this, owner.hostActivity, owner.getString(R.string.dlg_title), owner.getString(R.string.path_invalid_msg), owner.getString(R.string.dlg_ok), owner.getString(R.string.cancel), checkbox);
                break;
            }

            checkbox.setChecked(themeMode);
            owner.updateSetting(checkbox, themeMode);
            SettingsStore.putBoolean(owner.hostActivity, "theme", themeMode);
            // Turning the theme off does not stop the service here.
            if(themeMode && !application.isServiceRunning())
            {
                Intent serviceIntent = new Intent(owner.hostActivity, KSService.class);
                application.startService(serviceIntent);
            }
            break;
        }
    }
}
