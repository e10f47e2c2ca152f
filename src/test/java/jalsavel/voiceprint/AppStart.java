/*
 * Runs one activity of the app under Robolectric, optionally drives it with taps and back presses
 * read from system properties, and then dumps the topmost visible window as an indented view tree
 * and as a PNG. The run method resolves the activity class, builds it through its lifecycle, and
 * after each step lets the main looper run before following any activity that step started.
 * topWindow decides which window the taps, the dump and the picture use. LockTest reuses idle,
 * sleep, tap and topWindow.
 */
package jalsavel.voiceprint;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app in Robolectric, its Android host, as the README says.
 * -Dactivity=class name (default: the manifest's LAUNCHER activity), -Dclicks=id name,id name,back
 * (each a tap on that view of the top window, or the back key). Prints the visible views of the top
 * window and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void run() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// Grants RECORD_AUDIO to the shadow application before any activity is built, so
		// permission checks made during setup see it as granted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		String name = System.getProperty("activity", "");
		if (name.isEmpty()) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
			// With no activity property, the first activity matching the package's launcher intent
			// is used; a package with none fails here with an index error.
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
			name = info.activityInfo.name;
		}
		Class<?> cls = find(pkg, name);
		// setup() takes the new activity through create, start, post-create, resume and visible in
		// one call.
		Activity activity = (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup().get();
		idle();
		// An unset clicks property splits into a single empty string, which the blank check skips.
		for (String click : System.getProperty("clicks", "").split(",")) {
			if (click.trim().isEmpty()) {
				continue;
			}
			if ("back".equals(click.trim())) {
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else {
				// Ids are resolved by name in the app's package and searched in the top window
				// rather than the activity, so views of an overlay window can be tapped too.
				int id = activity.getResources().getIdentifier(click.trim(), "id", pkg);
				View view = topWindow().findViewById(id);
				if (view == null) {
					System.out.println("no view " + click + " in the top window");
					continue;
				}
				tap(view);
			}
			idle();
			// After every step, an activity of this package that the step started becomes the
			// target of the following steps.
			activity = follow(activity, pkg);
		}
		View top = topWindow();
		print(top, "");
		// Width and height are kept at least 1 because createBitmap rejects a zero size, which a
		// window that was never laid out would give.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()), Bitmap.Config.ARGB_8888);
		top.draw(new Canvas(bitmap));
		// The path is relative to the working directory; FileOutputStream throws if the target
		// folder does not exist.
		File out = new File("target/screen.png");
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("saved " + out.getPath());
	}

	/** An activity of the app that the last click started becomes the current one. */
	private static Activity follow(Activity current, String pkg) throws ClassNotFoundException {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// A null intent, one without a component, or one for another package such as the home
		// screen is only printed, and the current activity stays.
		if (next == null || next.getComponent() == null || !pkg.equals(next.getComponent().getPackageName())) {
			if (next != null) {
				System.out.println("started " + next);
			}
			return current;
		}
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		// The started intent is passed on so its extras reach the new activity.
		Activity activity = Robolectric.buildActivity(cls, next).setup().get();
		idle();
		return activity;
	}

	private static Class<?> find(String pkg, String name) throws ClassNotFoundException {
		// Candidates in order: the name as given, the package with the name appended directly (for
		// a name starting with a dot), with a dot, then in the activity and viewpager subpackages;
		// for example "KSLockActivity" in package p resolves as p.viewpager.KSLockActivity once
		// the first four fail.
		for (String candidate : new String[] {name, pkg + name, pkg + "." + name, pkg + ".activity." + name, pkg + ".viewpager." + name}) {
			try {
				return Class.forName(candidate);
			} catch (ClassNotFoundException e) {
				// next
			}
		}
		throw new ClassNotFoundException(name);
	}

	static void idle() {
		// Twenty rounds each advance the main looper's clock by 100 ms, two seconds in all, and
		// pause 10 ms of real time so background threads can post their results between rounds.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			sleep(10);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		// A down and, 50 ms later, an up at the view's centre in its own coordinates make a tap;
		// the click is posted to the looper, which is then run so it takes effect before
		// returning.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View topWindow() {
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		String[] names = global.getViewRootNames();
		View top = null;
		// -1 lies below every window type, so the first shown root is taken; with no shown root
		// null is returned, and each root's layout params are cast to window params.
		int topType = -1;
		for (String root : names) {
			View view = global.getRootView(root);
			if (view != null && view.isShown()) {
				// the highest window type is on top; among equals, the last added
				int type = ((WindowManager.LayoutParams) view.getLayoutParams()).type;
				if (type >= topType) {
					top = view;
					topType = type;
				}
			}
		}
		return top;
	}

	private static void print(View view, String indent) {
		// Hidden views are skipped with their whole subtree; isShown is false also when any
		// ancestor is not visible.
		if (!view.isShown()) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		// Ids without a resource entry name, such as generated ones, are printed in hex instead.
		if (view.getId() != View.NO_ID) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append(" #").append(Integer.toHexString(view.getId()));
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
