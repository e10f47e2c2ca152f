/*
 * Collects feedback text and posts it to the server. Tapping the title bar's submit button checks
 * network access and a non-empty input, shows the loading dialog, then sends the device MAC and
 * the text asynchronously. SuggestResponseHandler hides the dialog and closes the screen once the
 * server accepts it. Other clicks fall through to the base handler, which closes the screen for
 * back and close.
 */
package jalsavel.voiceprint.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.ApiClient;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.StringUtils;
import jalsavel.voiceprint.customui.Toaster;

/**
 * 意见反馈。
 */
public class KSSuggestActivity extends KSBaseActivity {
	// 意见输入框
	private EditText feedbackInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.ks_suggest);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化Activity中的控件
	 */
	@Override
	protected final void initViews() {
		super.initViews();
		try {
			// 页面标题
			setTitleText(getString(R.string.suggest_title));
			// 意见输入框
			feedbackInput = (EditText) findViewById(R.id.ks_suggest_inputmingxi_text);
			// 隐藏返回按钮
			((ImageView) findViewById(R.id.titlebar_back_btn)).setVisibility(View.GONE);
			// 显示“关闭”按钮
			((ImageView) findViewById(R.id.titlebar_close_btn)).setVisibility(View.VISIBLE);
			// 取消推荐按钮图标
			findViewById(R.id.titlebar_btn).setVisibility(View.GONE);
			// 显示“提交”按钮
			Button submit = (Button) findViewById(R.id.titlebar_txt_btn);
			submit.setText(getString(R.string.suggest_submit));
			submit.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Logger.error("意见反馈activity", e);
		}
	}

	/**
	 * 页面控件点击事件
	 */
	@Override
	public void clickHandler(View view) {
		switch (view.getId()) {
		case R.id.titlebar_txt_btn: // 点击“提交”按钮
			// Set by either failed check, so only one alert toast is shown and no request is sent.
			boolean doNotSubmit = false;
			// 判断网络可用性
			if (!DisplayUtil.isNetworkAvailable(this)) {
				Toaster.showAlertToast(this);
				doNotSubmit = true;
				// 判断“意见输入框”内容是否合法
			} else if (StringUtils.isEmpty(StringUtils.valueOf(feedbackInput.getText()))) {
				String alert = getString(R.string.contact_guid_text_4);
				// Only the text before the resource's last line break is shown; for 'A\nB' the
				// toast reads 'A'.
				Toaster.showBottomToastSafely(this, alert.substring(0, alert.lastIndexOf("\n")));
				doNotSubmit = true;
			}
			// 提交意见反馈信息
			if (!doNotSubmit) {
				try {
					loadingDialog.setTip(getString(R.string.loading_tip_3));
					// The dialog is shown before posting; the response handler's onFinish is what
					// hides it again.
					loadingDialog.showLoading();
					// 封装数据
					RequestParams params = new RequestParams();
					params.put("feedMAC", StringUtils.getMacAddress(this));
					params.put("feedContent", StringUtils.valueOf(feedbackInput.getText()));
					// 异步执行
					ApiClient.post("/voice/feedback/add.htm", params, new SuggestResponseHandler(this));
				} catch (Exception e) {
					Logger.error("意见反馈activity", e);
				}
			}
			break;
		default:
			super.clickHandler(view);
			break;
		}
	}
}
