/*
 * A dialog with a progress spinner and a tip text that the user cannot cancel. Its views are built
 * in initLayout, which BaseDialog calls from its constructor.
 */
package jalsavel.voiceprint.customui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jalsavel.voiceprint.R;

/**
 * 等待对话框
 */
public final class LoadingDialog extends BaseDialog {
    /**
     * Assigned by initLayout during the super constructor. The field has no initializer, so it
     * keeps that value after super returns.
     */
    private TextView tipView;

    public LoadingDialog(Context context, String tip) {
        super(context, R.style.CustomDialog);
        setCancelable(false);
        // setTip must come after super, because tipView exists only once initLayout has run.
        setTip(tip);
    }

    @Override
    public void initLayout() {
        LinearLayout layout = new LinearLayout(context);
        layout.addView(new ProgressBar(context));
        tipView = new TextView(context);
        layout.addView(tipView);
        setContentView(layout);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void showLoading() {
        // show and dismiss are guarded, so repeated showLoading or hideLoading calls do nothing.
        if (!isShowing()) {
            show();
        }
    }

    public void hideLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
