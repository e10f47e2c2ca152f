package jalsavel.voiceprint.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import jalsavel.voiceprint.R;

/**
 * 设置页面基础类：按 layoutId 创建页面视图，只创建一次，再次显示时沿用
 */
public class BaseSettingsFragment extends Fragment {
    /** The page's layout, set by each subclass. */
    protected int layoutId;
    protected View rootView;
    /** The hosting activity, filled by the subclasses. */
    public FragmentActivity hostActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept. On reuse it is first detached from its old parent,
        // because a view with a parent can't be added again.
        if (rootView == null) {
            rootView = inflater.inflate(layoutId, container, false);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Shows the checkbox's on or off drawable.
     */
    final void updateSetting(CheckBox checkBox, boolean checked) {
        checkBox.setButtonDrawable(getResources().getDrawable(checked ? R.drawable.checkbox_on : R.drawable.checkbox_off));
    }
}
