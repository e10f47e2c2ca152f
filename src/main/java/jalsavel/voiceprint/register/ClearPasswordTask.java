package jalsavel.voiceprint.register;

/**
 * Blanks the four digit slots once both entries match; the buffer stays for the OK button to save.
 */
final class ClearPasswordTask
        implements Runnable {

    ClearPasswordTask(VoiceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sets view text, so it must run on the UI thread.
     */
    @Override
    public final void run() {
        fragment.digit1.setText("");
        fragment.digit2.setText("");
        fragment.digit3.setText("");
        fragment.digit4.setText("");
    }

    final VoiceRegisterFragment fragment;
}
