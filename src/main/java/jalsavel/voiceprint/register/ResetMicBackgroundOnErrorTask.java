/*
 * Posted to the mic button by onRecordError; it restores the button's default background selector
 * on the UI thread.
 */
package jalsavel.voiceprint.register;

import jalsavel.voiceprint.R;

final class ResetMicBackgroundOnErrorTask
        implements Runnable {

    ResetMicBackgroundOnErrorTask(VoiceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.micButton.setBackgroundResource(R.drawable.mic_default_selector);
    }

    final VoiceRegisterFragment fragment;
}
