/*
 * Builds a checkbox list of the apps that have a launcher activity, leaving out this app and any
 * package already listed, and ties each row's checked state to a boolean setting keyed by that
 * app's package name. The package list and the label list are filled in step, so a row position
 * indexes both.
 */
package jalsavel.voiceprint.listview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jalsavel.voiceprint.audio.SettingsStore;

/**
 * 受保护程序列表：每个可启动的程序一行，勾选的程序由 KSService 加锁
 */
public class KSProtectListView extends ListView {

	public KSProtectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Lists the launchable installed apps but this one; a checked row stores its package name as
	 * protected.
	 */
	public void init(final Context context) {
		PackageManager pm = context.getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		final List<String> packages = new ArrayList<String>();
		List<String> labels = new ArrayList<String>();
		// A package with several launcher activities shows up once per activity here; the contains
		// check keeps only its first label.
		for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
			String pkg = info.activityInfo.packageName;
			if (!pkg.equals(context.getPackageName()) && !packages.contains(pkg)) {
				packages.add(pkg);
				labels.add(String.valueOf(info.loadLabel(pm)));
			}
		}
		// Resource id 0 is passed because getView builds its own CheckBox rows instead of
		// inflating a layout.
		setAdapter(new ArrayAdapter<String>(context, 0, labels) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CheckBox row = convertView == null ? new CheckBox(context) : (CheckBox) convertView;
				final String pkg = packages.get(position);
				// A recycled row still carries the listener of the package it showed before;
				// without clearing it, setChecked would write this row's stored state under that
				// old package name.
				row.setOnCheckedChangeListener(null);
				row.setText(getItem(position));
				row.setChecked(SettingsStore.getBoolean(context, pkg));
				row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton button, boolean checked) {
						SettingsStore.putBoolean(context, pkg, checked);
					}
				});
				return row;
			}
		});
	}
}
