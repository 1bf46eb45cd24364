/*
 * Starts activities through Robolectric controllers the way the app would, and drains the main
 * looper after every step so posted work has run before the test looks. start stores each
 * activity's controller in a static map that comeBack and destroy need, so those two work only on
 * activities from start, follow or launch. follow consumes the parent's next started intent and
 * checks its target, and returnResult hands the child's result back to the parent.
 */
package com.ixdetix.santacalling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Test helpers: start screens as the app starts them, and take screenshots. */
final class Screens {
    private Screens() {
    }

    /** Starts the activity that the launcher intent of the manifest names. */
    static Activity launch() throws ClassNotFoundException {
        // The launcher intent comes from the manifest's main launcher activity; if there is none,
        // it is null and the next line throws.
        Intent intent = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixdetix.santacalling");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(launcher, intent);
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the screen is laid out when
        // it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The user comes back to this screen from the one above it. */
    static void comeBack(Activity activity) {
        // An activity not started through start has no controller, so this line throws
        // NullPointerException.
        controllers.get(activity).pause().resume();
        idle();
    }

    /** The system ends this screen, with no button pressed. */
    static void destroy(Activity activity) {
        controllers.get(activity).pause().stop().destroy();
        idle();
    }

    /** Starts the screen that the activity asked to open last, with that intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // The intent is removed from the queue, so each started screen can be followed only once;
        // an empty queue gives null and the AssertionError.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return start(expected, intent);
    }

    /** The child screen closes and its result goes back to the screen that started it. */
    static void returnResult(Activity from, Activity child) {
        // The child's own intent is the one the parent started it with, and that lets the shadow
        // match the parent's pending request.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A finger taps the view at (x, y) in its own coordinates. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, read as a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger taps the row at this position of a list. */
    static void tapRow(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Row bounds are relative to the list, so this point is the row's centre in the list's
        // coordinates.
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static Bitmap draw(View view) {
        // A view that has not been laid out has zero size, which createBitmap rejects, and the
        // floor of 1 avoids that.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static File screenshot(View view, String name) throws IOException {
        // The relative path resolves against the directory the tests run in.
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            draw(view).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static File screenshot(Activity activity, String name) throws IOException {
        return screenshot(activity.getWindow().getDecorView(), name);
    }
}
