/*
 * Sets only layoutId in its constructor; each lifecycle override just calls the superclass, so any
 * behaviour comes from BaseSettingsFragment.
 */
package jalsavel.voiceprint.register;

import android.os.Bundle;

import jalsavel.voiceprint.R;

/**
 * 空设置项fragment
 */
public final class EmptySettingsFragment extends BaseSettingsFragment
{
    public EmptySettingsFragment()
    {
        layoutId = R.layout.fragment_empty_settings;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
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
