/*
 * Checks the home screen after connecting: the scanned device list, the values a poll puts on the
 * ring and rows, and the switches on rows 1 to 3. Each switch test reads the row's ImageView
 * drawable back to the mipmap it was made from. Most switch tests confirm a dialog before checking
 * the register the app wrote and the icon afterwards. idleFor lets a later poll or a time-out run.
 */
package com.mirelio.mppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.inuker.bluetooth.library.StandInController;
import com.mirelio.mppt.bluetooth.ClientManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 1 to 4: launch, scan and connect, live home data, the home screen's switches.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    private int icon(int position, int child) {
        ImageView view = (ImageView) row(screen(0), R.id.recyclerview, position, child);
        // Robolectric's shadow keeps the resource id the drawable came from, so icons are compared
        // by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scanListsTheStandInAndConnectMarksItConnected() {
        launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        RecyclerView devices = activity.findViewById(R.id.devices);
        assertEquals(1, devices.getAdapter().getItemCount());
        assertEquals("MPPT-01", text(activity.getWindow().getDecorView(), R.id.devices, 0, R.id.text));
        assertEquals("Connect", text(activity.getWindow().getDecorView(), R.id.devices, 0, R.id.paid));
        click(R.id.devices, 0, R.id.paid);
        assertEquals("Connected", text(activity.getWindow().getDecorView(), R.id.devices, 0, R.id.paid));
        assertTrue(activity.isConnect());
        activity.findViewById(R.id.menu).performClick();
        // The drawer slides in over time. After a second, computeScroll moves it on before its
        // visibility is checked.
        idleFor(1000);
        drawer.computeScroll();
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void pollBringsTheStandInValuesOntoTheHomeRows() {
        // Set before connect so the first poll shows them: 185 as 18.5V, 129 as 12.9V, and fault
        // word 0x0002 as Battery over-voltage.
        device.registers[0x0100] = 77;
        device.registers[0x0108] = 185;
        device.registers[0x0101] = 129;
        device.registers[0x010D] = 0x0002;
        connect();
        assertEquals("77", ((TextView) screen(0).findViewById(R.id.textprogress)).getText().toString());
        assertEquals("18.5V", homeText(0, R.id.dianya));
        assertEquals("MPPT", homeText(0, R.id.state));
        assertEquals("12.9V", homeText(1, R.id.dianya));
        assertEquals("Battery over-voltage", homeText(3, R.id.dianya));
        assertEquals("420Wh", homeText(4, R.id.value3));
        // Changed after connect, so the next poll within two seconds replaces both the ring value
        // and the fault text.
        device.registers[0x0100] = 55;
        device.registers[0x010D] = 0;
        idleFor(2000);
        assertEquals("55", ((TextView) screen(0).findViewById(R.id.textprogress)).getText().toString());
        assertEquals("System normal", homeText(3, R.id.dianya));
    }

    @Test
    public void dcLoadSwitchTurnsTheLoadOnAfterTheConfirm() {
        connect();
        assertEquals(R.mipmap.icon_switch_close, icon(2, R.id.dcloadswith));
        click(R.id.recyclerview, 2, R.id.dcloadswith);
        assertEquals("Turn the DC load on?", ((TextView) dialog().findViewById(R.id.tip)).getText().toString());
        press(R.id.next);
        assertEquals(0x0102, device.registers[0x010C]);
        assertEquals("Success", toast());
        assertEquals(R.mipmap.icon_switch_open, icon(2, R.id.dcloadswith));
    }

    @Test
    public void forceSwitchSendsOnOnlyWhileOff() {
        connect();
        click(R.id.recyclerview, 1, R.id.swith);
        press(R.id.next);
        assertEquals(0x0100, device.registers[0x0121]);
        assertEquals(R.mipmap.icon_switch_open, icon(1, R.id.swith));
        // Zeroing the register without a poll leaves the app showing the switch as on. A second
        // tap therefore opens no new confirm, and the latest dialog is still the one confirmed
        // before.
        device.registers[0x0121] = 0;
        Dialog confirm = dialog();
        click(R.id.recyclerview, 1, R.id.swith);
        assertEquals(confirm, dialog());
    }

    @Test
    public void loadModelSwitchFlipsTheLowByte() {
        connect();
        assertEquals(R.mipmap.icon_switch_open, icon(2, R.id.swith));
        click(R.id.recyclerview, 2, R.id.swith);
        press(R.id.next);
        // Each confirm flips the low byte of 0x0121 between 1 and 0, and the icon shows open while
        // that byte is 0.
        assertEquals(0x0001, device.registers[0x0121]);
        assertEquals(R.mipmap.icon_switch_close, icon(2, R.id.swith));
        click(R.id.recyclerview, 2, R.id.swith);
        press(R.id.next);
        assertEquals(0x0000, device.registers[0x0121]);
        assertEquals(R.mipmap.icon_switch_open, icon(2, R.id.swith));
    }

    @Test
    public void lowTemperatureSwitchShowsForLithiumAndToggles() {
        device.registers[0x0130] = 4;
        connect();
        assertEquals(R.mipmap.icon_switch_close, icon(3, R.id.lingdu));
        click(R.id.recyclerview, 3, R.id.lingdu);
        // No confirm is pressed here, so each tap writes at once: 0xFFAA shows the switch open,
        // and 0xFF55, Utils.LING_DU_STATUS_CLOSE, shows it closed.
        assertEquals(0xFFAA, device.registers[0x0122]);
        assertEquals(R.mipmap.icon_switch_open, icon(3, R.id.lingdu));
        click(R.id.recyclerview, 3, R.id.lingdu);
        assertEquals(0xFF55, device.registers[0x0122]);
        assertEquals(R.mipmap.icon_switch_close, icon(3, R.id.lingdu));
    }

    @Test
    public void aFrameWithoutReplyEndsInTimeOut() {
        connect();
        // After the disconnect the switch frame gets no reply. The latest dialog is still showing
        // at 2.9 s and closed by 3.1 s, and the icon stays off.
        ClientManager.getClient().disconnect(StandInController.ADDRESS);
        click(R.id.recyclerview, 2, R.id.dcloadswith);
        press(R.id.next);
        assertTrue(dialog().isShowing());
        idleFor(2900);
        assertTrue(dialog().isShowing());
        idleFor(200);
        assertFalse(dialog().isShowing());
        assertEquals(R.mipmap.icon_switch_close, icon(2, R.id.dcloadswith));
    }
}
