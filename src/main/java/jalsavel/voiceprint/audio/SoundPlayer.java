/*
 * Plays short prompt sounds by key through one MediaPlayer held by a lazily created singleton.
 * init must run before any playback: it stores the context and creates the player. Only on its
 * first call does it also fill a key-to-source map, with each value read from SettingsStore and
 * defaulting to the matching raw resource id written as text. playSound looks a key up, loads
 * either a raw resource or a URI, and plays it. playVoiceprint adds a context check and either
 * hands the name to a new VoiceprintPlayThread or plays it here when the "sound" setting is on.
 */
package jalsavel.voiceprint.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.HashMap;

import jalsavel.voiceprint.R;

/**
 * 声音播放器
 * 支持播放注册成功，注册失败声音
 */
public class SoundPlayer
{

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static SoundPlayer instance;
    Context context;
    private MediaPlayer player;
    /**
     * Maps a sound key to its source string, either a resource id in text form or a URI; stays
     * null until the first init.
     */
    private HashMap sounds;
    public static SoundPlayer getInstance()
    {
        // instance is checked outside the class lock and again inside it, so concurrent first
        // calls build only one SoundPlayer and later calls skip the lock.
        if(instance == null)
            synchronized(SoundPlayer.class)
            {
                if(instance == null)
                    instance = new SoundPlayer();
            }
        return instance;
    }

    private void putSound(String key, String value)
    {
        Logger.log("\u8BBE\u7F6E\u64AD\u653E\u58F0\u97F3 key:" + key + "  data:" + value);
        sounds.put(key, value);
    }

    /**
     * A repeat call replaces the context and the MediaPlayer, but the map is built only while
     * sounds is null, so sound settings stored after the first init are not read again.
     */
    public final void init(Context context)
    {
        this.context = context;
        player = new MediaPlayer();
        if(sounds == null)
        {
            sounds = new HashMap();
            // A stored value wins over the default; with nothing stored under "registersuccess",
            // the value is the id of R.raw.registersuccess as text.
            String registersuccess = SettingsStore.getString(context, "registersuccess", StringUtils.toStr(R.raw.registersuccess));
            String registerfail = SettingsStore.getString(context, "registerfail", StringUtils.toStr(R.raw.registerfail));
            String recordbegin = SettingsStore.getString(context, "recordbegin", StringUtils.toStr(R.raw.recordbegin));
            String recordend = SettingsStore.getString(context, "recordend", StringUtils.toStr(R.raw.recordend));
            putSound("registersuccess", registersuccess);
            putSound("registerfail", registerfail);
            putSound("recordbegin", recordbegin);
            putSound("recordend", recordend);
        }
    }

    public final void playSound(String key)
    {
        // A key that was never put yields null from the map.
        String value = (String)sounds.get(key);
        Logger.log("\u64AD\u653E\u58F0\u97F3 key:" + key + "  value:" + value);
        if(!StringUtils.isEmpty(value))
        {
            // A nonzero id sends the value down the raw-resource branch; zero sends it to
            // Uri.parse instead.
            int resId = StringUtils.getResourceId(value);
            try
            {
                // reset returns the shared player to its idle state, so a new data source can be
                // set even after an earlier sound was loaded or played.
                player.reset();
                if(resId != 0)
                {
                    AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(resId);
                    if(descriptor != null)
                    {
                        // Offset and length are needed because a raw resource's descriptor points
                        // into the packaged APK rather than a separate file; the descriptor is
                        // closed once the player has taken the source.
                        player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                        descriptor.close();
                    }
                } else
                {
                    Uri uri = Uri.parse(value);
                    player.setDataSource(context, uri);
                }
                AudioManager audiomanager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                Logger.log("\u64AD\u653E\u58F0\u97F3 audioManager:" + audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC));
                // When the music stream's volume is zero, nothing is prepared or started.
                if(audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0)
                {
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setLooping(false);
                    // prepare is synchronous, so the calling thread waits here until the source is
                    // ready to start.
                    player.prepare();
                    player.start();
                }
            }
            catch(Exception exception)
            {
                // Failures while loading or playing are logged here and never reach the caller.
                Logger.logError("\u64AD\u653E\u63D0\u793A\u97F3\u51FA\u9519\uFF01", exception);
            }
        }
    }

    /**
     * When async is true, playback runs on a new VoiceprintPlayThread. Otherwise it plays here, but
     * only if the "sound" setting is on. It does nothing before init has set a context.
     */
    public final void playVoiceprint(String name, boolean async)
    {
        Logger.log("\u64AD\u653E\u58F0\u7EB9\u9A8C\u8BC1\u58F0\u97F3 " + name);
        if(context == null)
            return;
        try
        {
            if(async)
            {
                (new VoiceprintPlayThread(this, name)).start();
                return;
            }
            if(SettingsStore.getBoolean(context, "sound"))
                playSound(name);
            return;
        }
        catch(Throwable throwable)
        {
            // Throwable is caught rather than only Exception, so even an error from starting the
            // thread is logged instead of thrown to the caller.
            Logger.logError("\u64AD\u653E\u58F0\u7EB9\u9A8C\u8BC1\u58F0\u97F3", throwable);
        }
    }

    /**
     * Shorthand for playVoiceprint(name, true).
     */
    public final void playVoiceprintAsync(String name)
    {
        playVoiceprint(name, true);
    }
}
