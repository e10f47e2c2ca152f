/*
 * Voice duration page: once the activity exists, the first content text is replaced by the
 * re-register label when a "voicetime" value is stored; otherwise the layout's text stays.
 */
package jalsavel.voiceprint.register;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.audio.StringUtils;

/**
 * 语音时长设置
 */
public final class VoiceTimeFragment extends BaseSettingsFragment
{
    public VoiceTimeFragment(){
        layoutId = R.layout.fragment_voice_time;
    }

    @Override
    public final void onActivityCreated(Bundle bundle)  {
        super.onActivityCreated(bundle);
        View view = getView();
        // Fills hostActivity from the hosting activity when it is not set yet; every setting read
        // below uses it.
        if(hostActivity == null)
            hostActivity = getActivity();
        TextView textvoicetime = (TextView)view.findViewById(R.id.content_sec1);
        // The empty default makes a missing key count as empty, so the label is left unchanged, as
        // in VoiceSettingsFragment's matching check.
        String voicetime = SettingsStore.getString(hostActivity, "voicetime", "");
        if(StringUtils.isNotEmpty(voicetime))
            textvoicetime.setText(getString(R.string.re_register));
    }

    @Override
    public final void onCreate(Bundle bundle)    {
        super.onCreate(bundle);
    }

    @Override
    public final void onDetach()    {
        super.onDetach();
    }
}
