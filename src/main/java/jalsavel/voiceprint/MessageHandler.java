/*
 * Delivers recording-volume messages on the main thread to the view registered for them. One
 * shared instance is bound to the main looper, so messages sent from any thread are handled there.
 * setDialog and init register the receivers, and handleMessage picks one by the message code.
 */
package jalsavel.voiceprint;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jalsavel.voiceprint.customui.VolumeDialog;
import jalsavel.voiceprint.viewpager.KSLockActivity;

/**
 * 主线程消息处理：录音音量（201 注册对话框，202 解锁界面）
 */
public final class MessageHandler extends Handler {
	public static final int MSG_DIALOG_VOLUME = 201;
	public static final int MSG_LOCK_VOLUME = 202;

	private static MessageHandler instance;
	private VolumeDialog dialog;
	private KSLockActivity lockActivity;

	private MessageHandler() {
		// Using the main looper lets threads that have no looper post here while the handling
		// still runs on the UI thread.
		super(Looper.getMainLooper());
	}

	public static synchronized MessageHandler getInstance() {
		if (instance == null) {
			instance = new MessageHandler();
		}
		return instance;
	}

	public void setDialog(VolumeDialog dialog) {
		this.dialog = dialog;
	}

	public void init(KSLockActivity activity) {
		lockActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A message whose receiver is not registered, or that carries any other code, is dropped.
		if (msg.what == MSG_DIALOG_VOLUME && dialog != null) {
			dialog.setVolume(msg.obj);
		} else if (msg.what == MSG_LOCK_VOLUME && lockActivity != null) {
			lockActivity.onRmsChanged(msg.obj);
		}
	}
}
