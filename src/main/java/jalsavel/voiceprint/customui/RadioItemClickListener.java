/*
 * Handles a tap on a row of a RadioListDialog. It finds the row's radio button and takes the Map
 * in the button's tag as the new selection. It then checks the button, reports the selection
 * through onItemSelected and closes the dialog.
 */
package jalsavel.voiceprint.customui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import java.util.List;
import java.util.Map;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.Logger;

final class RadioItemClickListener implements AdapterView.OnItemClickListener {
    final RadioListDialog owner;
    private final List items;

    RadioItemClickListener(RadioListDialog owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
                                  long id) {

        Logger.debug("onItemClick - position:" + position);
        RadioButton radioBtn = (RadioButton) view.findViewById(R.id.item_radio);
        selectItem(radioBtn, this.items);
    }

    /**
     * 选择列表项事件
     */
    private void selectItem(View view, List items) {
        // If the row has no item_radio view, findViewById gives null and instanceof fails, so no
        // selection is reported, though the dialog still closes.
        if (view instanceof RadioButton) {
            RadioButton radioButton = (RadioButton) view;
            //去设置为选中状态并更新自定义的Tag
            owner.selectedItem = (Map) radioButton.getTag();

            if (!radioButton.isChecked()) {
                radioButton.setChecked(true);
            }

            //通知
            owner.onItemSelected(owner.selectedItem);
        }
        // Runs on every path, after onItemSelected when there is a selection, so any tap dismisses
        // the dialog.
        owner.cancel(); //自我消失
    }
}
