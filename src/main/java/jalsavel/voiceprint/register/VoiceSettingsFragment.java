package jalsavel.voiceprint.register;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.audio.StringUtils;

/**
 * 设置菜单，各项带图标，选中时切换图标
 */
public final class VoiceSettingsFragment extends BaseSettingsFragment
{
    /**
     * Menu screen whose six entries each show one icon when selected and another when not.
     */
    public VoiceSettingsFragment()
    {
        layoutId = 0x7f030022;
    }

    /**
     * Does nothing before the root view exists. The icon is given fixed bounds of 50x36 dp with a
     * 30 dp left padding, because setCompoundDrawables uses only the bounds set here.
     */
    private void setPaddedIcon(int viewIdInt, int resID)
    {
        if(getView() == null)
            return;

        FragmentActivity activity = getActivity();
        TextView textview = (TextView)getView().findViewById(viewIdInt);
        int j = DisplayUtil.dpToPx(activity, 50F);
        int k = DisplayUtil.dpToPx(activity, 36F);
        Logger.log("\u8BBE\u7F6ETextView \u7684\u56FE\u7247  w:  " + j + "  h: " + k + " left: " + textview.getPaddingLeft());
        textview.setPadding(DisplayUtil.dpToPx(activity, 30F), 0, 0, 0);
        Drawable drawable = getResources().getDrawable(resID);
        drawable.setBounds(0, 0, j, k);
        textview.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Picks the selected or unselected icon for a menu entry. Ids that are not listed are ignored.
     */
    public final void setIconState(int viewIdInt, boolean flag)
    {
        int j;
        int k;
        j = 0;
        k = 0;
        switch(viewIdInt) {
            case 0x7f070076:
                setPaddedIcon(0x7f070076, flag ? 0x7f0200a0 : 0x7f02009c);
                break;

            case 0x7f070077:
                setPaddedIcon(0x7f070077, flag ? 0x7f0200a2 : 0x7f02009e);
                break;

            case 0x7f070078:
                setPaddedIcon(0x7f070078, flag ? 0x7f0200a1 : 0x7f02009d);
                break;

            case 0x7f070079:
                if(flag)
                    k = 0x7f0200a4;
                else
                    k = 0x7f0200a6;
                setPaddedIcon(0x7f070079, k);
                break;

            case 0x7f07007a:
                if(flag)
                    j = 0x7f0200a3;
                else
                    j = 0x7f0200a5;
                setPaddedIcon(0x7f07007a, j);
                break;

            case 0x7f07007b:
                setPaddedIcon(0x7f07007b, flag ? 0x7f02009f : 0x7f02009b);
                break;
        }
    }

    /**
     * Returns the view held by the base class rather than the Fragment's own, so it is null until
     * that field is set.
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
        TextView textvoicetime = (TextView)view.findViewById(0x7f070077);
        String voicetime = SettingsStore.getString(getActivity(), "voicetime", "");
        // A saved "voicetime" changes only the label; its value is not shown.
        if(StringUtils.isNotEmpty(voicetime))
            textvoicetime.setText(getString(0x7f0d0043));
        // The first entry starts with its selected icon and the other five with their unselected
        // icons.
        setPaddedIcon(0x7f070076, 0x7f0200a0);
        setPaddedIcon(0x7f070077, 0x7f02009e);
        setPaddedIcon(0x7f070078, 0x7f02009d);
        setPaddedIcon(0x7f070079, 0x7f0200a6);
        setPaddedIcon(0x7f07007a, 0x7f0200a5);
        setPaddedIcon(0x7f07007b, 0x7f02009b);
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
