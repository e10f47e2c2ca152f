/*
 * Builds the theme page after the activity is created. AppConfig is initialised first, then the
 * header gets the theme image and texts and its checkbox is set from the stored "theme" flag. The
 * theme list is refreshed when the layout supplies a KSThemeListView, and a ThemeClickListener is
 * attached for later taps.
 */
package jalsavel.voiceprint.register;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import jalsavel.voiceprint.KSApplication;
import jalsavel.voiceprint.R;
import jalsavel.voiceprint.config.AppConfig;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.listview.KSThemeListView;

/**
 * 主题设置
 */
public final class ThemeFragment extends BaseSettingsFragment
{
    public ThemeFragment()
    {
        layoutId = R.layout.fragment_theme;
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // Uses getActivity rather than hostActivity, so it runs even before the fallback below
        // fills hostActivity.
        AppConfig.getInstance().init(getActivity());
        if(hostActivity == null)
            hostActivity = getActivity();
        ((ImageView)rootView.findViewById(R.id.header_image)).setBackgroundResource(R.drawable.theme_header);
        ((TextView)rootView.findViewById(R.id.header_title)).setText(getString(R.string.theme_title));
        ((TextView)rootView.findViewById(R.id.header_text)).setText(getString(R.string.theme_desc));
        CheckBox checkTheme = (CheckBox)rootView.findViewById(R.id.header_check);
        boolean themeMode = SettingsStore.getBoolean(hostActivity, "theme");
        checkTheme.setChecked(themeMode);
        // Brings the header's look in line with the stored flag before any tap.
        updateSetting(checkTheme, themeMode);
        View view = getView().findViewById(R.id.setting_list);
        if(view instanceof KSThemeListView)
            ((KSThemeListView)view).refresh();
        KSApplication application = (KSApplication)hostActivity.getApplication();
        checkTheme.setOnClickListener(new ThemeClickListener(this, application));
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    }
}
