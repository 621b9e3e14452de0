/*
 * Gives each test a fresh StandInController, launches MainActivity through Robolectric and drives
 * it by tapping RecyclerView rows and views of the latest dialog. After each tap it runs the main
 * looper, so the resulting work happens before the next check. Tests set device.registers first
 * and only then call launch or connect, so the values are in place when the app first reads them.
 */
package com.mirelio.mppt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.inuker.bluetooth.library.StandInController;
import com.mirelio.mppt.activity.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Helpers of the tests: the app launched as Android would, with the stand-in controller as input.
 */
public abstract class AppTest {

    protected StandInController device;
    protected MainActivity activity;

    @Before
    public void newController() {
        // Reset before each test, so register changes and renames from one test don't carry into
        // the next.
        device = StandInController.reset();
    }

    protected MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected MainActivity connect() {
        launch();
        // Taps the Connect button of the first scanned row, which HomeTest expects to be the only
        // row.
        click(R.id.devices, 0, R.id.paid);
        return activity;
    }

    protected static void idle() {
        // Runs only the main-looper tasks already due. idleFor also moves the clock forward, so
        // delayed polls and time-outs fire.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The row of a RecyclerView, or its child view.
     */
    protected View row(View parent, int list, int position, int child) {
        // A list id of 0 means parent is the RecyclerView itself, and a child id of 0 returns the
        // whole row.
        RecyclerView recyclerView = list == 0 ? (RecyclerView) parent : parent.findViewById(list);
        recyclerView.scrollToPosition(position);
        // The scroll is laid out only once the looper runs, and until then the holder lookup can
        // return null.
        idle();
        View item = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        return child == 0 ? item : item.findViewById(child);
    }

    protected void click(int list, int position, int child) {
        row(activity.getWindow().getDecorView(), list, position, child).performClick();
        idle();
    }

    protected String text(View parent, int list, int position, int child) {
        return ((TextView) row(parent, list, position, child)).getText().toString();
    }

    /**
     * The view of screen 0 (home), 1 (settings) or 2 (history).
     */
    protected View screen(int index) {
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    protected String homeText(int position, int child) {
        return text(screen(0), R.id.recyclerview, position, child);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T dialog() {
        return (T) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a view of the latest dialog and runs what follows.
     */
    protected static void press(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
