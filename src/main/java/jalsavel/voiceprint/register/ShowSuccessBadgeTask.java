/*
 * Sets the checked icon as the success badge's background and then makes the badge visible; it
 * touches views, so it must run on the main thread.
 */
package jalsavel.voiceprint.register;

import android.view.View;

import jalsavel.voiceprint.R;

/**
 * Shows the success badge after training ends with type 24.
 */
final class ShowSuccessBadgeTask
        implements Runnable {

    ShowSuccessBadgeTask(VoiceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.successBadge.setBackgroundResource(R.drawable.ico_checked);
        fragment.successBadge.setVisibility(View.VISIBLE);
    }

    final VoiceRegisterFragment fragment;
}
