package jalsavel.voiceprint.customui;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框基础类：构造时调用 initLayout()
 */
public class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // initLayout runs before subclass field initializers. An initializer on a field it sets
        // would overwrite that value afterwards.
        initLayout();
    }

    /**
     * Builds the dialog's views; subclasses override it.
     */
    public void initLayout() {
    }
}
