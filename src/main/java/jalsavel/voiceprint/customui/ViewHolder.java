/*
 * Holds the text and radio button views of one single-choice list row.
 */
package jalsavel.voiceprint.customui;

import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 单选列表行的控件
 */
final class ViewHolder {
    TextView textView;
    RadioButton radioButton;
}
