/*
 * Abstract dialog that shows a titled single-choice list with a cancel button in the footer;
 * subclasses supply onItemSelected. initLayout must have run before setTitleText or bindItems,
 * because both look up views under rootView or footerView. bindItems attaches a ListItemAdapter
 * and a RadioItemClickListener, and both share the selectedItem field with this dialog.
 * setSelectedItem presets that field, and showRefreshed rebinds the rows so their checks follow
 * it.
 */
package jalsavel.voiceprint.customui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.StringUtils;

/**
 * Dialog，便捷显示单选列表:
 */
public abstract class RadioListDialog extends BaseDialog {

    /**
     * Package-private so the adapter and the click listener can read and write it; null means no
     * row is checked.
     */
    Map selectedItem;

    private View rootView;
    private View footerView;
    private SimpleAdapter adapter;

    public RadioListDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    public final void initLayout() {
        rootView = getLayoutInflater().inflate(R.layout.radio_plist_dialog, null);
        LinearLayout container = (LinearLayout) rootView
                .findViewById(R.id.message_list);
        footerView = getLayoutInflater().inflate(R.layout.radio_plist_dialog_footer,
                null);
        // The footer layout also holds the list, so bindItems looks the list up from footerView.
        container.addView(footerView);
        Button cancelBtn = (Button) footerView
                .findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new FooterClickListener());

        setContentView(rootView);
    }

    /**
     * 设置提示标题
     */
    public final void setTitleText(String title) {
        TextView titleView = (TextView) rootView.findViewById(R.id.tip_title);
        titleView.setText(StringUtils.toDisplayText(title));
    }

    /**
     * 绑定数据
     */
    public final void bindItems(List items) {

        ListView dropDownList = (ListView) footerView
                .findViewById(R.id.drop_down_list);

        // The same list serves as the adapter's data and as the list handed to each row's click
        // listener; "text" feeds the row label.
        adapter = new ListItemAdapter(this,
                context,
                items,
                new String[]{"text", "chcekBox"},
                new int[]{R.id.item, R.id.item_radio},
                items);
        dropDownList.setAdapter(adapter);
        dropDownList.setOnItemClickListener(new RadioItemClickListener(this, items));
    }

    /**
     * 选中后回调
     */
    public abstract void onItemSelected(Map item);

    /**
     * 刷新列表后显示
     */
    public final void showRefreshed() {
        // Before bindItems the adapter is null, and the dialog is shown without a refresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.show();
    }

    private class FooterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            cancel();
        }

    }

    /**
     * Only stores the value; call showRefreshed afterwards so the visible rows are checked again
     * against it.
     */
    public final void setSelectedItem(Map selectedItem) {
        this.selectedItem = selectedItem;
    }

}
