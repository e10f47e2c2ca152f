/*
 * Side menu of six entries, each a TextView with a left icon that has an on and an off drawable.
 * On creation the first entry gets its on icon and every other entry its off icon. The second
 * entry's label becomes the re-register text once "voicetime" is stored. setIconState lets callers
 * swap one entry's icon when the selection changes. getView returns rootView, so all icon lookups
 * go through that field.
 */
package jalsavel.voiceprint.register;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.audio.StringUtils;

/**
 * 设置菜单，各项带图标，选中时切换图标
 */
public final class VoiceSettingsFragment extends BaseSettingsFragment
{
    public VoiceSettingsFragment()
    {
        layoutId = R.layout.fragment_voice_settings;
    }

    /**
     * Does nothing until rootView is set. Each icon is drawn at 50 by 36 dp, and the text gets 30
     * dp of left padding, so every entry lines up whatever the drawable's own size.
     */
    private void setPaddedIcon(int viewId, int iconId)
    {
        if(getView() == null)
            return;

        FragmentActivity activity = getActivity();
        TextView textview = (TextView)getView().findViewById(viewId);
        int width = DisplayUtil.dpToPx(activity, 50F);
        int height = DisplayUtil.dpToPx(activity, 36F);
        Logger.log("\u8BBE\u7F6ETextView \u7684\u56FE\u7247  w:  " + width + "  h: " + height + " left: " + textview.getPaddingLeft());
        textview.setPadding(DisplayUtil.dpToPx(activity, 30F), 0, 0, 0);
        Drawable drawable = getResources().getDrawable(iconId);
        drawable.setBounds(0, 0, width, height);
        textview.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Ids other than the six menu entries are ignored. For example,
     * setIconState(R.id.voiceprint_menu_sec4, true) shows menu_protect_on; only that entry
     * changes, so the caller must turn the previously selected entry off itself.
     */
    public final void setIconState(int viewId, boolean selected)
    {
        switch(viewId) {
            case R.id.voiceprint_menu_sec1:
                setPaddedIcon(R.id.voiceprint_menu_sec1, selected ? R.drawable.menu_home_on : R.drawable.menu_home_off);
                break;

            case R.id.voiceprint_menu_sec2:
                setPaddedIcon(R.id.voiceprint_menu_sec2, selected ? R.drawable.menu_register_on : R.drawable.menu_register_off);
                break;

            case R.id.voiceprint_menu_sec3:
                setPaddedIcon(R.id.voiceprint_menu_sec3, selected ? R.drawable.menu_registered_on : R.drawable.menu_registered_off);
                break;

            case R.id.voiceprint_menu_sec4:
                setPaddedIcon(R.id.voiceprint_menu_sec4, selected ? R.drawable.menu_protect_on : R.drawable.menu_protect_off);
                break;

            case R.id.voiceprint_menu_sec5:
                setPaddedIcon(R.id.voiceprint_menu_sec5, selected ? R.drawable.menu_theme_on : R.drawable.menu_theme_off);
                break;

            case R.id.voiceprint_menu_sec6:
                setPaddedIcon(R.id.voiceprint_menu_sec6, selected ? R.drawable.menu_settings_on : R.drawable.menu_settings_off);
                break;
        }
    }

    /**
     * Returns rootView rather than the framework's view, so setPaddedIcon's null check and every
     * lookup here depend on rootView being set.
     */
    @Override
    public final View getView()
    {
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        View view = getView();
        TextView voiceTimeMenu = (TextView)view.findViewById(R.id.voiceprint_menu_sec2);
        // The empty default means an unset "voicetime" leaves the layout's own label in place.
        String voicetime = SettingsStore.getString(getActivity(), "voicetime", "");
        if(StringUtils.isNotEmpty(voicetime))
            voiceTimeMenu.setText(getString(R.string.re_register));
        setPaddedIcon(R.id.voiceprint_menu_sec1, R.drawable.menu_home_on);
        setPaddedIcon(R.id.voiceprint_menu_sec2, R.drawable.menu_register_off);
        setPaddedIcon(R.id.voiceprint_menu_sec3, R.drawable.menu_registered_off);
        setPaddedIcon(R.id.voiceprint_menu_sec4, R.drawable.menu_protect_off);
        setPaddedIcon(R.id.voiceprint_menu_sec5, R.drawable.menu_theme_off);
        setPaddedIcon(R.id.voiceprint_menu_sec6, R.drawable.menu_settings_off);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }
}
