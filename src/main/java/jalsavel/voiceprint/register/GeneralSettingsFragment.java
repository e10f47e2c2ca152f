/*
 * Fills the general settings page from stored settings once the activity exists. Two checkboxes
 * mirror the "sound" and "bscreen" flags, a text shows the "tlimit" time limit in words, and the
 * uninstall checkbox reflects whether the device admin is active. It only reads state: nothing
 * here writes a setting or attaches a listener.
 */
package jalsavel.voiceprint.register;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.audio.StringUtils;

/**
 * 通用设置
 */
public final class GeneralSettingsFragment extends BaseSettingsFragment
{
    public GeneralSettingsFragment()
    {
        layoutId = R.layout.fragment_general_settings;
    }

    @Override
    public final void onActivityCreated(Bundle bundle){
        super.onActivityCreated(bundle);
        View view = getView();
        // Fills hostActivity from the hosting activity when it is not set yet; every setting read
        // below uses it.
        if(hostActivity == null)
            hostActivity = getActivity();
        boolean isSound = SettingsStore.getBoolean(hostActivity, "sound");
        ((CheckBox)view.findViewById(R.id.sound_enable)).setChecked(isSound);
        boolean isScreen = SettingsStore.getBoolean(hostActivity, "bscreen");
        ((CheckBox)view.findViewById(R.id.screen_enable)).setChecked(isScreen);
        TextView timeLimitText = (TextView)view.findViewById(R.id.tlimit_value_text);
        // tlimit holds a number of seconds as text, or "onTime" for no limit; "60" is used when
        // nothing is stored.
        String tlimit = SettingsStore.getString(hostActivity, "tlimit", "60");
        // Stays null for any value that matches none of the branches below, such as "120", and
        // that null is what goes to orEmpty.
        String timeText = null;
        // An empty value is shown as one minute, the same as the default "60". Each other branch
        // converts seconds to the largest fitting unit; for example, "900" passes 15 to the minute
        // format, because 900 seconds is 15 minutes.
        if(StringUtils.isEmpty(tlimit))
        {
            timeText = StringUtils.format(getString(R.string.tl_unit_minite), StringUtils.toStr(1));
        } else
        if("onTime".equals(tlimit))
            timeText = getString(R.string.tl_not_limited);
        else
        if("30".equals(tlimit))
            timeText = StringUtils.format(getString(R.string.tl_unit_second), StringUtils.toStr(30));
        else
        if("60".equals(tlimit))
            timeText = StringUtils.format(getString(R.string.tl_unit_minite), StringUtils.toStr(1));
        else
        if("300".equals(tlimit))
            timeText = StringUtils.format(getString(R.string.tl_unit_minite), StringUtils.toStr(5));
        else
        if("900".equals(tlimit))
            timeText = StringUtils.format(getString(R.string.tl_unit_minite), StringUtils.toStr(15));
        else
        if("1800".equals(tlimit))
            timeText = StringUtils.format(getString(R.string.tl_unit_minite), StringUtils.toStr(30));
        else
        if("3600".equals(tlimit))
            timeText = StringUtils.format(getString(R.string.tl_unit_hour), StringUtils.toStr(1));
        timeLimitText.setText(StringUtils.orEmpty(timeText));

        CheckBox checkbox = (CheckBox)view.findViewById(R.id.uninstall_enable);
        // The checkbox drawable is picked to match whether the uninstall guard (the device admin)
        // is active, and the check mark follows that same state.
        boolean isAdminActive = DisplayUtil.isAdminActive(getActivity());
        checkbox.setChecked(isAdminActive);
        if(isAdminActive)
            checkbox.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_on));
        else
            checkbox.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_off));
    }

    @Override
    public final void onCreate(Bundle bundle)   {
        super.onCreate(bundle);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
