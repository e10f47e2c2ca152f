/*
 * Pairs a settings page with the title shown for it in the menu.
 */
package jalsavel.voiceprint.register;

/**
 * 左侧菜单项：页面及其标题
 */
public final class MenuItem {
    public final BaseSettingsFragment fragment;
    public final String title;

    public MenuItem(BaseSettingsFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }
}
