/*
 * Fills the list with the title of each entry loaded from the history map resource, one plain text
 * row per entry.
 */
package jalsavel.voiceprint.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.StringUtils;
import jalsavel.voiceprint.config.RawMapLoader;

/**
 * 应用推荐列表：raw/history_base 中各项的标题
 */
public class KSRecommendListView extends ListView {

	public KSRecommendListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void refresh() {
		List<String> titles = new ArrayList<String>();
		try {
			for (Object entry : RawMapLoader.loadHistory(getContext())) {
				titles.add(StringUtils.toStr(((Map) entry).get("title")));
			}
		} catch (Exception e) {
			// A load or cast failure is only logged; the adapter is still set with the titles
			// gathered before it, which may be none.
			Logger.error("应用推荐列表", e);
		}
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, titles));
	}
}
