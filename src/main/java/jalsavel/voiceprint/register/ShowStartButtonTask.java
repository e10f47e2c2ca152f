package jalsavel.voiceprint.register;

import android.view.View;

/**
 * Shows the start button that leads to the password step, once training succeeded.
 */
final class ShowStartButtonTask
        implements Runnable {

    ShowStartButtonTask(VoiceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.startButton.setVisibility(View.VISIBLE);
    }

    final VoiceRegisterFragment fragment;
}
