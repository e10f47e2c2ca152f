/*
 * Shows one full-screen view as an overlay window above other apps and the lock screen, through a
 * single instance bound to the application context. The view is set first, show adds it once, and
 * hide removes it. The shown flag tracks whether the window manager currently holds the view, so
 * adds and removes stay paired.
 */
package jalsavel.voiceprint.customui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * 锁屏窗口：把锁屏视图作为悬浮窗口盖在所有界面之上
 */
public final class ScreenLockManager {
    private static ScreenLockManager instance;

    private final WindowManager windowManager;
    private View contentView;
    private boolean shown;

    private ScreenLockManager(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized ScreenLockManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, not the caller's, so the shared instance does not
            // keep an activity alive.
            instance = new ScreenLockManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Replaces the overlay's view; a shown overlay is taken down first. */
    public void setContentView(View view) {
        // The old view is removed from the window manager before the reference changes. Otherwise
        // it would stay on screen with nothing left pointing to it.
        hide();
        contentView = view;
    }

    public void show() {
        // With no view set, or when the overlay is already shown, show does nothing.
        if (contentView != null && !shown) {
            // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission.
            // FLAG_SHOW_WHEN_LOCKED lets the window appear over the lock screen.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                    PixelFormat.OPAQUE);
            windowManager.addView(contentView, params);
            shown = true;
        }
    }

    public void hide() {
        if (shown) {
            windowManager.removeView(contentView);
            shown = false;
        }
    }

    /** Takes the overlay down and drops its view. */
    public void release() {
        // The window is removed before the view is dropped, so the overlay cannot be left on
        // screen.
        hide();
        contentView = null;
    }
}
