/*
 * Builds the software protection page after the activity is created. It fills the shared header
 * with the protection image and texts, sets the header checkbox from the stored "protect" flag,
 * and initialises the protected-item list. It also styles a status text that is shown while
 * protection is off. listView and statusText are kept as fields because ProtectClickListener
 * changes their visibility when the checkbox changes.
 */
package jalsavel.voiceprint.register;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import jalsavel.voiceprint.KSApplication;
import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.listview.KSProtectListView;

/**
 * 软件保护中心
 */
public final class ProtectFragment extends BaseSettingsFragment
{
    View listView;
    TextView statusText;

    public ProtectFragment()
    {
        layoutId = R.layout.fragment_protect;
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        View view = getView();
        if(hostActivity == null)
            hostActivity = getActivity();
        ((ImageView)view.findViewById(R.id.header_image)).setBackgroundResource(R.drawable.protect_header);
        ((TextView)view.findViewById(R.id.header_title)).setText(getString(R.string.protect_title));
        ((TextView)view.findViewById(R.id.header_text)).setText(getString(R.string.protect_desc));

        CheckBox checkProtect = (CheckBox)view.findViewById(R.id.header_check);
        boolean protectOn = SettingsStore.getBoolean(hostActivity, "protect");
        checkProtect.setChecked(protectOn);
        // Brings the header's look in line with the stored flag; ProtectClickListener calls
        // updateSetting again whenever the flag changes.
        updateSetting(checkProtect, protectOn);

        listView = view.findViewById(R.id.setting_list);
        // The list is held as a plain View, and KSProtectListView.init runs only when the layout
        // actually supplies that type.
        if(listView instanceof KSProtectListView)
            ((KSProtectListView)listView).init(hostActivity);

        statusText = (TextView)view.findViewById(R.id.protect_status);
        // The icon is sized in pixels converted from 84 by 94 dp, because setCompoundDrawables,
        // unlike the intrinsic-bounds variant, draws a drawable only with the bounds set on it.
        int width = DisplayUtil.dpToPx(hostActivity, 84F);
        int height = DisplayUtil.dpToPx(hostActivity, 94F);
        statusText.setPadding(DisplayUtil.dpToPx(hostActivity, 30F), 0, 0, 0);
        Drawable drawable = getResources().getDrawable(R.drawable.protect_status_icon);
        drawable.setBounds(0, 0, width, height);
        statusText.setCompoundDrawables(null, drawable, null, null);
        // When protection is on, the list is shown; when off, the status text is shown.
        if(protectOn)
        {
            statusText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else
        {
            listView.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
        }

        KSApplication application = (KSApplication)hostActivity.getApplication();
        // Attached last, after listView and statusText are assigned, because the listener's
        // handler changes both of them.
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
