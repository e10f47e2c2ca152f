package com.kuaishangtong.Engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Stand-in for the voiceprint engine SDK (the SDK and its recogniser can't be had). It records real
 * PCM from the microphone through android.media.AudioRecord and compares recordings by their mean
 * level only: a plain model, not a speaker recogniser.
 * Register mode (3): three recordings with sound are the training steps; consistent levels save the
 * voiceprint (name and mean level) under the app's data dir. Verify mode (1): a recording whose
 * name matches and whose level is near the saved one is accepted (result 7).
 */
public class VoiceEngine implements Runnable {
	public static final int MODE_VERIFY = 1;
	public static final int MODE_REGISTER = 3;
	public static final int TRAIN_OK = 24;
	public static final int TRAIN_FAILED = 25;
	public static final int VERIFY_OK = 7;
	public static final int VERIFY_FAILED = 8;

	static final String FILE_NAME = "voiceprint.properties";
	static final int SAMPLE_RATE = 16000;
	/** Mean level below which a recording counts as silence. */
	static final int SILENCE_LEVEL = 200;
	/** Allowed distance from the reference level, as a share of it. */
	static final double TOLERANCE = 0.25;

	private final Context context;
	private final VoiceEngineListener listener;
	private final String dataPath;
	private int mode = MODE_VERIFY;
	private boolean initialized;
	private boolean prepared;
	private volatile boolean recording;
	private boolean requested;
	private volatile boolean released;
	private String name;
	private final double[] stepLevels = new double[3];
	private int steps;

	public VoiceEngine(Context context, VoiceEngineListener listener) {
		this.context = context;
		this.listener = listener;
		this.dataPath = context.getFilesDir().getParent();
	}

	public static boolean hasVoiceprint(String dataPath) {
		return dataPath != null && new File(dataPath, FILE_NAME).isFile();
	}

	public static boolean isPathValid(String path) {
		File dir = path == null ? null : new File(path);
		return dir != null && dir.isDirectory() && dir.canWrite();
	}

	public static boolean isSupported(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
	}

	/** No other engine app is installed beside this one. */
	public static boolean isEnabled(Context context) {
		return false;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The engine keeps its voiceprint in the data dir: without a usable one it can't start. */
	public void init() {
		initialized = isPathValid(dataPath);
	}

	public void prepare() {
		prepared = true;
	}

	public void begin() {
		init();
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isReady() {
		return prepared && hasVoiceprint(dataPath);
	}

	public boolean isRecording() {
		return recording;
	}

	/** 1 while recording, else 0. */
	public int getState() {
		return recording ? 1 : 0;
	}

	/** Drops the training steps recorded so far; true when there were any. */
	public synchronized boolean getResetState() {
		boolean had = steps > 0;
		steps = 0;
		return had;
	}

	public synchronized void start(int task, String name) {
		if (recording) {
			return;
		}
		this.name = name;
		recording = true;
		requested = true;
		notifyAll();
	}

	public void startTask(int task, String name) {
		start(task, name);
	}

	public void stop() {
		recording = false;
	}

	public void stopRecording() {
		stop();
	}

	/** Ends a recording without reporting it, and the engine's thread; the engine is done with. */
	public synchronized void release() {
		released = true;
		recording = false;
		notifyAll();
	}

	@Override
	public void run() {
		while (true) {
			synchronized (this) {
				while (!requested && !released) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (released) {
					return;
				}
				requested = false;
			}
			record();
		}
	}

	private void record() {
		int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
		AudioRecord audio = null;
		double sum = 0;
		int buffers = 0;
		try {
			audio = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, size);
			if (audio.getState() != AudioRecord.STATE_INITIALIZED) {
				throw new IllegalStateException("AudioRecord not initialized");
			}
			audio.startRecording();
			listener.onRecordStart();
			short[] buffer = new short[SAMPLE_RATE / 10];
			while (recording) {
				long begin = System.currentTimeMillis();
				int read = audio.read(buffer, 0, buffer.length);
				if (read < 0) {
					throw new IllegalStateException("AudioRecord read " + read);
				}
				int level = level(buffer, read);
				sum += level;
				buffers++;
				listener.onRecordVolume(level);
				// a real microphone blocks for the buffer's duration
				long rest = read * 1000L / SAMPLE_RATE - (System.currentTimeMillis() - begin);
				if (rest > 0) {
					Thread.sleep(rest);
				}
			}
		} catch (Exception e) {
			recording = false;
			release(audio);
			listener.onRecordError();
			return;
		}
		release(audio);
		if (released) {
			return;
		}
		double mean = buffers == 0 ? 0 : sum / buffers;
		listener.onRecordEnd(mean >= SILENCE_LEVEL);
		if (mean >= SILENCE_LEVEL) {
			if (mode == MODE_REGISTER) {
				train(mean);
			} else {
				verify(mean);
			}
		}
	}

	private static void release(AudioRecord audio) {
		if (audio != null) {
			try {
				audio.stop();
			} catch (IllegalStateException e) {
				// never started
			}
			audio.release();
		}
	}

	/** RMS of the samples, scaled so that a full-scale sine gives 10000. */
	static int level(short[] samples, int count) {
		if (count <= 0) {
			return 0;
		}
		double squares = 0;
		for (int i = 0; i < count; i++) {
			squares += (double) samples[i] * samples[i];
		}
		return (int) Math.min(10000, Math.sqrt(squares / count) * 10000 / 23170);
	}

	private static boolean near(double level, double reference) {
		return Math.abs(level - reference) <= reference * TOLERANCE;
	}

	private void train(double mean) {
		int step;
		synchronized (this) {
			stepLevels[steps++] = mean;
			step = steps;
			if (steps == stepLevels.length) {
				steps = 0;
			}
		}
		listener.onTrainStep(step);
		if (step < stepLevels.length) {
			return;
		}
		listener.onTrainStart();
		double reference = (stepLevels[0] + stepLevels[1] + stepLevels[2]) / 3;
		boolean consistent = near(stepLevels[0], reference) && near(stepLevels[1], reference)
				&& near(stepLevels[2], reference);
		if (consistent && save(reference)) {
			listener.onTrainEnd(TRAIN_OK);
		} else {
			listener.onTrainEnd(TRAIN_FAILED);
		}
	}

	private boolean save(double reference) {
		Properties print = new Properties();
		print.setProperty("name", String.valueOf(name));
		print.setProperty("level", String.valueOf(reference));
		try {
			FileOutputStream out = new FileOutputStream(new File(dataPath, FILE_NAME));
			try {
				print.store(out, "voiceprint");
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void verify(double mean) {
		listener.onVerifyStart();
		boolean accepted = false;
		try {
			Properties print = new Properties();
			FileInputStream in = new FileInputStream(new File(dataPath, FILE_NAME));
			try {
				print.load(in);
			} finally {
				in.close();
			}
			accepted = String.valueOf(name).equals(print.getProperty("name"))
					&& near(mean, Double.parseDouble(print.getProperty("level")));
		} catch (Exception e) {
			accepted = false;
		}
		listener.onVerifyResult(accepted ? VERIFY_OK : VERIFY_FAILED);
	}
}
