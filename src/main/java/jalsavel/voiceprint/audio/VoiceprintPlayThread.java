/*
 * Plays the named sound on its own thread, but only when the "sound" setting is on; a missing
 * setting counts as off.
 */
package jalsavel.voiceprint.audio;

/**
 * 在后台线程播放提示音（"sound"设置打开时）
 */
final class VoiceprintPlayThread extends Thread {
    private final SoundPlayer player;
    private final String key;

    VoiceprintPlayThread(SoundPlayer player, String key) {
        this.player = player;
        this.key = key;
    }

    @Override
    public final void run() {
        // The setting is read when the thread runs, not when it is built.
        if (SettingsStore.getBoolean(player.context, "sound")) {
            player.playSound(key);
        }
    }
}
