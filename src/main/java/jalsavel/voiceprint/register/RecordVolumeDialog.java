package jalsavel.voiceprint.register;

import android.content.Context;
import android.view.View;

import jalsavel.voiceprint.customui.VolumeDialog;

/**
 * The recording dialog of the register page; cancelling it stops the recording.
 */
final class RecordVolumeDialog extends VolumeDialog {

    RecordVolumeDialog(VoiceRegisterFragment fragment, Context context, View view) {
        super(context, view);
        this.fragment = fragment;
    }

    /**
     * Back and other cancel paths of the dialog all reach here, so any cancelling stops the
     * recording.
     */
    @Override
    public final void cancel() {
        super.cancel();
        fragment.recording = false;
        fragment.stopRecording();
    }

    final VoiceRegisterFragment fragment;
}
