/*
 * Opens each setting's dialog from the settings screen and changes it by picking a list row,
 * setting a load item or moving the seek bar, then confirms. It then checks both the register
 * written to the controller and the row's text read back. The row constants are positions in the
 * settings list. value and open each tap the settings tab first, so they work from any screen.
 */
package com.mirelio.mppt;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirelio.mppt.dialog.LoadDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6: each parameter's dialog writes the controller and its row shows the value read back.
 */
@RunWith(RobolectricTestRunner.class)
public class SetTest extends AppTest {

    private static final int BATTERY = 0, SYSTEM = 1, DELAY = 2, LIGHT = 3, LOAD = 4, TEMPERATURE = 5,
            BOOST = 6, EQUALIZE = 8;

    private void open(int row) {
        row(settings(), 0, row, 0).performClick();
        idle();
    }

    private View settings() {
        activity.findViewById(R.id.set).performClick();
        idle();
        return screen(1);
    }

    private String value(int row) {
        return text(settings(), 0, row, R.id.text2);
    }

    private void pick(int position) {
        row(dialog().getWindow().getDecorView(), R.id.rectangles, position, 0).performClick();
        idle();
    }

    private void slide(int progress) {
        SeekBar seekBar = dialog().findViewById(R.id.seekbar);
        seekBar.setPressed(true);
        seekBar.setProgress(progress);
        press(R.id.next);
    }

    private String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    @Test
    public void batteryTypeLithiumShowsVoltsOnTheHomeRing() {
        connect();
        assertEquals("SEL", value(BATTERY));
        open(BATTERY);
        pick(0);
        // List position 0 is lithium, code 4. After the next poll, the home ring shows the 12.8V
        // battery voltage instead of a percentage.
        assertEquals(4, device.registers[0x0130]);
        assertEquals("LI", value(BATTERY));
        idleFor(2000);
        assertEquals("12.8V", ((TextView) screen(0).findViewById(R.id.textprogress)).getText().toString());
        assertEquals("Battery voltage", ((TextView) screen(0).findViewById(R.id.battery)).getText().toString());
    }

    @Test
    public void systemVoltage24DoublesTheVoltageRanges() {
        // Battery code 0 is set first. Picking row 2 then writes 24, and the light dialog's range
        // reads 10 to 30.
        device.registers[0x0130] = 0;
        connect();
        open(SYSTEM);
        pick(2);
        assertEquals(24, device.registers[0x0131]);
        assertEquals("24V", value(SYSTEM));
        open(LIGHT);
        assertEquals("10", dialogText(R.id.min));
        assertEquals("30", dialogText(R.id.max));
    }

    @Test
    public void loadModeLightHoursFiveWritesFive() {
        connect();
        assertEquals("Manual", value(LOAD));
        open(LOAD);
        ((LoadDialog) dialog()).setItem(5);
        press(R.id.next);
        assertEquals(5, device.registers[0x0134]);
        // Load item 5 is written as 5 and read back as Light + hours 5.
        assertEquals("Light + hours 5", value(LOAD));
    }

    @Test
    public void temperatureCompensationFive() {
        connect();
        open(TEMPERATURE);
        slide(2);
        // Progress 2 lands as 5 in 0x0135 and reads back as -5Mv/2V/℃.
        assertEquals(5, device.registers[0x0135]);
        assertEquals("-5Mv/2V/℃", value(TEMPERATURE));
    }

    @Test
    public void timesLandInTheControllerAndComeBack() {
        connect();
        open(DELAY);
        assertEquals("10s", dialogText(R.id.text));
        // The dialog opens at 10s, and progress 115 lands as 120 seconds, while the equalize
        // progress of 30 lands unchanged as 30 days.
        slide(115);
        assertEquals(120, device.registers[0x0132]);
        assertEquals("120s", value(DELAY));
        open(EQUALIZE);
        slide(30);
        assertEquals(30, device.registers[0x013D]);
        assertEquals("30 days", value(EQUALIZE));
    }

    @Test
    public void boostVoltageInTenthsOfAVolt() {
        connect();
        open(BOOST);
        assertEquals(74, ((SeekBar) dialog().findViewById(R.id.seekbar)).getProgress());
        // The bar opens at 74, and progress 76 is written as 146 and shown as 14.6V, in tenths of
        // a volt.
        slide(76);
        assertEquals(146, device.registers[0x0136]);
        assertEquals("14.6V", value(BOOST));
    }
}
