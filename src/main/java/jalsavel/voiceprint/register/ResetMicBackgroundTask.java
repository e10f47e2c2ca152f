/*
 * Posted to the mic button by onTrainEnd after either outcome; it restores the default background
 * selector on the UI thread.
 */
package jalsavel.voiceprint.register;

import jalsavel.voiceprint.R;

final class ResetMicBackgroundTask
        implements Runnable {

    ResetMicBackgroundTask(VoiceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.micButton.setBackgroundResource(R.drawable.mic_default_selector);
    }

    final VoiceRegisterFragment fragment;
}
