/*
 * Confirm dialog for a missing microphone permission: the positive button opens the system details
 * page of this app, and the negative button switches the main activity to the voiceprint_menu_sec1
 * menu, each before the base class's own handling.
 */
package jalsavel.voiceprint.register;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import jalsavel.voiceprint.KSMainActivity;
import jalsavel.voiceprint.R;
import jalsavel.voiceprint.customui.ConfirmDialog;

/**
 * No microphone permission: OK opens the app's settings to grant it, cancel returns home.
 */
final class PermissionDialog extends ConfirmDialog {

    PermissionDialog(VoiceRegisterFragment fragment, Context context, String msg, String ok, String tip,
                     String cancel, KSMainActivity mainActivity) {
        // The base constructor takes the tip before the message, so tip and msg swap places
        // between this constructor's parameters and the super call.
        super(context, tip, msg, ok, cancel);
        this.context = context;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onPositiveClick() {
        // The package-scheme URI built from this app's package name picks which app's details page
        // opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
        super.onPositiveClick();
    }

    @Override
    public final void onNegativeClick() {
        mainActivity.switchMenu(R.id.voiceprint_menu_sec1);
        super.onNegativeClick();
    }

    private final Context context;
    private final KSMainActivity mainActivity;
}
