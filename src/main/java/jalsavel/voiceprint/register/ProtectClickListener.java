/*
 * Reacts to taps on the protection page's header checkbox. Turning protection on first checks that
 * the app's data directory passes VoiceEngine.isPathValid. If it fails, a ProtectConfirmDialog
 * opens, and both of its buttons turn protection back off. Otherwise setProtect stores the
 * "protect" flag and refreshes the header. It then starts KSService if that is not running and
 * swaps which of the list and the status text is visible.
 */
package jalsavel.voiceprint.register;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.kuaishangtong.Engine.VoiceEngine;

import jalsavel.voiceprint.KSApplication;
import jalsavel.voiceprint.KSMainActivity;
import jalsavel.voiceprint.KSService;
import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.SettingsStore;

final class ProtectClickListener
    implements android.view.View.OnClickListener
{

    final ProtectFragment owner;
    private final KSApplication application;

    ProtectClickListener(ProtectFragment protectFragment,KSApplication application)
    {
        owner = protectFragment;
        this.application = application;
    }

    /**
     * Also called by ProtectConfirmDialog with false, so on its own it keeps the checkbox, the
     * stored flag, the header and the visible view in agreement.
     */
    final void setProtect(CheckBox checkProtect, boolean protectOn)
    {
        checkProtect.setChecked(protectOn);
        SettingsStore.putBoolean(owner.hostActivity, "protect", protectOn);
        owner.updateSetting(checkProtect, protectOn);
        // The service is started only when turning protection on; turning it off does not stop the
        // service here.
        if(protectOn && !application.isServiceRunning())
        {
            Intent serviceIntent = new Intent(owner.hostActivity, KSService.class);
            application.startService(serviceIntent);
        }
        if(protectOn)
        {
            owner.statusText.setVisibility(View.GONE);
            owner.listView.setVisibility(View.VISIBLE);
        } else
        {
            owner.listView.setVisibility(View.GONE);
            owner.statusText.setVisibility(View.VISIBLE);
        }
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
            boolean checked = checkbox.isChecked();
            // The parent of getFilesDir is the app's data directory, and that path is what the
            // engine checks.
            String path = owner.hostActivity.getFilesDir().getParent();
            Logger.log("  \u8F6F\u4EF6\u4FDD\u62A4 path: " + path);
            if(checked && !VoiceEngine.isPathValid(path))
            {
                new ProtectConfirmDialog(this, owner.hostActivity, owner.getString(R.string.dlg_title), owner.getString(R.string.path_invalid_msg), owner.getString(R.string.dlg_ok), owner.getString(R.string.cancel), checkbox);
                break;
            }

            if(checked)
                KSMainActivity.isMyLock = false;
            setProtect(checkbox, checked);
            break;
        }
    }
}
