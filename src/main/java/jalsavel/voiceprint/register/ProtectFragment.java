package jalsavel.voiceprint.register;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import jalsavel.voiceprint.KSApplication;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.listview.KSProtectListView;

/**
 * 软件保护中心
 */
public final class ProtectFragment extends BaseSettingsFragment
{
    /**
     * Kept as fields so ProtectClickListener can switch which of the two views is visible.
     */
    View listView;
    TextView statusText;

    public ProtectFragment()
    {
        layoutId = 0x7f030024;
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        View view = getView();
        if(menuManager == null)
            menuManager = getActivity();
        ((ImageView)view.findViewById(0x7f070044)).setBackgroundResource(0x7f0200c8);
        ((TextView)view.findViewById(0x7f070045)).setText(getString(0x7f0d0070));
        ((TextView)view.findViewById(0x7f070046)).setText(getString(0x7f0d0071));

        CheckBox checkProtect = (CheckBox)view.findViewById(0x7f070067);
        // The checkbox, the header and which view is visible all start from the saved "protect"
        // flag.
        boolean binit = SettingsStore.getBoolean(menuManager, "protect");
        checkProtect.setChecked(binit);
        updateSetting(checkProtect, binit);

        listView = view.findViewById(0x7f070082);
        if(listView instanceof KSProtectListView)
            ((KSProtectListView)listView).init(menuManager);

        statusText = (TextView)view.findViewById(0x7f070083);
        // The status icon is placed above the text with fixed 84x94 dp bounds.
        int h1 = DisplayUtil.dpToPx(menuManager, 84F);
        int h2 = DisplayUtil.dpToPx(menuManager, 94F);
        statusText.setPadding(DisplayUtil.dpToPx(menuManager, 30F), 0, 0, 0);
        Drawable drawable = getResources().getDrawable(0x7f0200c9);
        drawable.setBounds(0, 0, h1, h2);
        statusText.setCompoundDrawables(null, drawable, null, null);
        // Visibility 8 is GONE and 0 is VISIBLE. When protection is on, the list is shown; when
        // off, the status text is shown.
        if(binit)
        {
            statusText.setVisibility(8);
            listView.setVisibility(0);
        } else
        {
            listView.setVisibility(8);
            statusText.setVisibility(0);
        }

        KSApplication application = (KSApplication)menuManager.getApplication();
        checkProtect.setOnClickListener(new ProtectClickListener(this, application));

    }

    @Override
    public final void onCreate(Bundle bundle){
        super.onCreate(bundle);
    }

    @Override
    public final void onDetach(){
        super.onDetach();
    }
}
