/*
 * Lists the lock screen background choices as single-choice rows, marks the stored one as checked,
 * and saves the name of whichever row is tapped.
 */
package jalsavel.voiceprint.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.config.AppConfig;

/**
 * 锁屏背景列表："default" 及背景目录中的图片；选中的保存为 "themebg"
 */
public class KSThemeListView extends ListView {

	public KSThemeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void refresh() {
		final List<String> names = new ArrayList<String>();
		names.add("default");
		String[] files = new File(AppConfig.getBasePath()).list();
		// list() gives null when the base path is not a readable directory; then only "default" is
		// offered.
		if (files != null) {
			Arrays.sort(files);
			for (String name : files) {
				// The pattern must match the whole lower-cased name, so "Sea.PNG" and "a.jpeg"
				// pass but "a.png.bak" does not.
				if (name.toLowerCase().matches(".*\\.(png|jpe?g)")) {
					names.add(name);
				}
			}
		}
		setChoiceMode(CHOICE_MODE_SINGLE);
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, names));
		int current = names.indexOf(SettingsStore.getString(getContext(), "themebg", "default"));
		// A stored name that is no longer listed gives -1, which max turns into row 0, "default";
		// the stored setting itself is not changed until a row is tapped.
		setItemChecked(Math.max(current, 0), true);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SettingsStore.putString(getContext(), "themebg", names.get(position));
			}
		});
	}
}
