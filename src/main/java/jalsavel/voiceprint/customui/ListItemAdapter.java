/*
 * Renders each row of a RadioListDialog from a Map, showing its "text" value. It checks the radio
 * button whose row Map equals the dialog's selectedItem. Row views are recycled through a
 * ViewHolder kept in the view's tag. Each radio button carries its row Map in its own tag, so
 * click handling can tell which item it belongs to.
 */
package jalsavel.voiceprint.customui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.StringUtils;

/**
 * 单选列表适配器
 */
final class ListItemAdapter extends SimpleAdapter {
    final RadioListDialog owner;
    private final List items;

    ListItemAdapter(RadioListDialog owner, Context context, List items, String[] from, int[] to, List clickItems) {
        // SimpleAdapter keeps the data list that getItem reads; clickItems is only passed to each
        // radio button's listener.
        super(context, items, R.layout.list_radio_item, from, to);
        this.owner = owner;
        this.items = clickItems;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        //重用convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.context).inflate(
                    R.layout.list_radio_item, null);

            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.item);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.item_radio);

            convertView.setTag(holder);

            // The listener is attached once, when the view is created; recycled rows keep it, and
            // the tag set below tells it which row is now shown.
            holder.radioButton.setOnClickListener(new RadioClickListener(this, items));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map item = (Map) getItem(position); //获取当前项的Map

        //设置控件
        holder.textView.setText(StringUtils.toStr(item.get("text")));

        // Set again on every bind because a recycled view may still carry the previous row's Map.
        holder.radioButton.setTag(item);

        Logger.debug("onItemClick - slItem:" + owner.selectedItem + " item: " + item + " : " + item.equals(owner.selectedItem));
        // Map.equals compares entries, so a selected Map with the same contents as the row matches
        // even when it is a different object. Both branches set the state so that a recycled,
        // checked button does not stay checked.
        if (owner.selectedItem != null
                && owner.selectedItem.equals(item)) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        return convertView;
    }
}
