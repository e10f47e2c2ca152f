package jalsavel.voiceprint.viewpager;

import android.view.MotionEvent;
import android.view.View;

import jalsavel.voiceprint.R;

/**
 * Touch handler for the mic view (layoutMicView). Press and release swap the mic background. On release it
 * reports an engine init error, ends a running recording, or starts a new registration.
 */
final class LockTouchListener implements View.OnTouchListener {
	final KSLockActivity activity;
 
	LockTouchListener(KSLockActivity unlockActivity) {
	    activity = unlockActivity;
	}
 
	public final boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.layoutMicView:
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP) {
				activity.micView.setBackgroundResource(R.drawable.xduibutton_released);
				if(!activity.getEngine().isInitialized()){
					activity.tipText.setText(activity.getString(R.string.voiceprint_init_error));
				}else if(activity.getEngine().isRecording()){
					//录音结束
					activity.resetRecordingUi();
				}else{
					activity.tipText.setText("");
					activity.startVoiceRegistration();
				}
				
			} else if (action == MotionEvent.ACTION_DOWN) {
				activity.micView.setBackgroundResource(R.drawable.xduibutton_pressed);
			}
			break;
			
		default:
			break;
		}
		// Every touch is consumed, so no click or long-press events follow for this view.
		return true;
	}
}
