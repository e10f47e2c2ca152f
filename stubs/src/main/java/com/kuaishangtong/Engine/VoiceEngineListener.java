package com.kuaishangtong.Engine;

/**
 * Stand-in for the voiceprint engine SDK's callback interface (the SDK can't be had): the
 * callbacks VoiceEngine (stubs/) reports to the app.
 */
public interface VoiceEngineListener {
	void onRecordStart();

	void onRecordVolume(int volume);

	void onRecordEnd(boolean success);

	void onTrainStart();

	void onTrainStep(int step);

	void onTrainEnd(int type);

	void onVerifyStart();

	void onVerifyResult(int result);

	void onRecordError();
}
