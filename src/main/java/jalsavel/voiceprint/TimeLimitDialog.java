/*
 * A radio-list dialog that stores the chosen row under the given settings key and shows the row's
 * label in the settings row. Each row is a map: "value" is saved as text and "text" is displayed.
 * The owner argument is not kept.
 */
package jalsavel.voiceprint;

import android.content.Context;
import android.widget.TextView;

import java.util.Map;

import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.audio.StringUtils;
import jalsavel.voiceprint.customui.RadioListDialog;

/**
 * 时间限制选择：选中的值保存到 key，文字显示在设置行
 */
final class TimeLimitDialog extends RadioListDialog {
	final KSMainActivity activity;
	private final TextView valueView;
	private final String key;

	TimeLimitDialog(KSMainActivity activity, Context context, TextView valueView, KSMainActivity owner, String key) {
		super(context);
		this.activity = activity;
		this.valueView = valueView;
		this.key = key;
	}

	@Override
	public void onItemSelected(Map item) {
		// A row without "value" stores "", because toStr turns null into an empty string.
		SettingsStore.putString(activity, key, StringUtils.toStr(item.get("value")));
		valueView.setText(StringUtils.toStr(item.get("text")));
	}
}
