/*
 * Drives the left drawer's list after connecting: it reads each row's second text, counts the rows
 * and opens a row's dialog by tapping the row. It then types into the dialog's edit field and
 * confirms. The row count follows the controller password at register 0x0140, with 6 rows when it
 * is 0 and 8 when it is set, so rows 6 and 7 exist only with a password.
 */
package com.mirelio.mppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirelio.mppt.wheeliview.WheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 5 and 8: the drawer's rows, through MainActivity with the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTest {

    private String second(int position) {
        return text(activity.findViewById(R.id.left), R.id.inRecyclerView, position, R.id.text2);
    }

    private int rows() {
        return ((RecyclerView) activity.findViewById(R.id.inRecyclerView)).getAdapter().getItemCount();
    }

    private void item(int position) {
        click(R.id.inRecyclerView, position, 0);
    }

    /**
     * A refused entry leaves the same dialog open, so a following type call reaches it again.
     */
    private void type(String text) {
        ((EditText) dialog().findViewById(R.id.edit)).setText(text);
        press(R.id.next);
    }

    @Test
    public void renameShowsTheNewNameAndTheNextScanFindsIt() {
        connect();
        assertEquals("MPPT-01", second(0));
        item(0);
        type("");
        assertEquals("The name can't be empty", toast());
        assertTrue(dialog().isShowing());
        type("SUN-2");
        assertEquals("SUN-2", device.getName());
        assertEquals("SUN-2", second(0));
        // launch builds a fresh activity that scans again, so its first device row shows the name
        // that was written to the controller.
        launch();
        assertEquals("SUN-2", text(activity.getWindow().getDecorView(), R.id.devices, 0, R.id.text));
    }

    @Test
    public void modelCodeAndVersionComeFromTheController() {
        connect();
        assertEquals("3010", second(1));
        assertEquals("1.2", second(2));
        assertEquals(6, rows());
    }

    @Test
    public void factoryResetAsksForThePasswordAndRestoresTheParameters() {
        // 0x1234 sets a password, which adds two drawer rows and makes factory reset ask for it.
        // Setting 0x0132 to 99 lets the reset be seen putting it back to 10.
        device.registers[0x0140] = 0x1234;
        device.registers[0x0132] = 99;
        connect();
        assertEquals(8, rows());
        item(3);
        type("1111");
        assertEquals("Wrong password", toast());
        assertTrue(dialog().isShowing());
        type("1234");
        assertEquals("Restore the factory settings?", ((TextView) dialog().findViewById(R.id.tip)).getText().toString());
        press(R.id.next);
        assertEquals(10, device.registers[0x0132]);
        assertEquals(0, device.registers[0x0140]);
        assertEquals("Success", toast());
        assertEquals(6, rows());
    }

    @Test
    public void changeAndRestorePassword() {
        device.registers[0x0140] = 0x1234;
        connect();
        item(6);
        type("1234");
        // After the current password is entered, a letter is refused, and 5678 is written as the
        // hex value 0x5678.
        type("12a4");
        assertEquals("Enter four digits", toast());
        type("5678");
        assertEquals(0x5678, device.registers[0x0140]);
        assertEquals(8, rows());
        item(7);
        press(R.id.next);
        assertEquals(0, device.registers[0x0140]);
        assertEquals(6, rows());
    }

    @Test
    public void clearHistoryZeroesTheTodayRow() {
        connect();
        assertEquals("420Wh", homeText(4, R.id.value3));
        item(4);
        press(R.id.next);
        assertEquals("0Wh", homeText(4, R.id.value3));
        // The test expects this register of the block at 0x1000 to be zeroed as well.
        assertEquals(0, device.registers[0x1000 + 5 * 3]);
    }

    @Test
    public void chineseShowsOnEveryScreenAndAfterARestart() {
        connect();
        item(5);
        ((WheelPicker) dialog().findViewById(R.id.year)).setSelectedItemPosition(1);
        press(R.id.next);
        assertEquals("光伏", homeText(0, R.id.text1));
        assertEquals("蓝牙名称", text(activity.findViewById(R.id.left), R.id.inRecyclerView, 0, R.id.text));
        assertEquals("设置", ((TextView) activity.findViewById(R.id.set)).getText().toString());
        launch();
        assertEquals("光伏", homeText(0, R.id.text1));
        assertEquals("菜单", ((TextView) activity.findViewById(R.id.message)).getText().toString());
    }
}
