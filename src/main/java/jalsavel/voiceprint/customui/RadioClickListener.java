package jalsavel.voiceprint.customui;

import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * A tap on a row's radio button selects the row map in its tag, calls onItemSelected, then closes
 * the dialog.
 */
final class RadioClickListener implements View.OnClickListener {
    final ListItemAdapter adapter;

    RadioClickListener(ListItemAdapter adapter, List items) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        RadioListDialog dialog = adapter.owner;
        // Each radio button's tag must be its row's item map.
        dialog.selectedItem = (Map) view.getTag();
        dialog.onItemSelected(dialog.selectedItem);
        // The selection is handled before the dialog closes.
        dialog.cancel();
    }
}
