/*
 * Checks the lower-level rules directly: Utils.getCRC against whole frames, BluCommt's reply
 * handling on a connection opened by hand, HomeFragment.setData fed hand-made register arrays, and
 * DateDialog's day counts. The live arrays list registers 0x0100 to 0x010D in order, the same 14
 * values a LIVE poll returns.
 */
package com.mirelio.mppt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.inuker.bluetooth.library.StandInController;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.mirelio.mppt.activity.MainActivity;
import com.mirelio.mppt.bluetooth.ClientManager;
import com.mirelio.mppt.dialog.DateDialog;
import com.mirelio.mppt.fragment.HomeFragment;
import com.mirelio.mppt.util.Utils;
import com.mirelio.mppt.view.BluCommt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the jobs rest on: the frames' CRC, joining a reply, the home screen's reading of it,
 * the date dialog's months.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTest {

    @Test
    public void crcMatchesTheFramesTheAppSends() {
        String[] frames = {"01 06 01 20 00 00 89 FC", "01 06 01 20 00 01 48 3C", "01 06 01 21 01 FF 99 EC",
                "01 06 01 21 FF 01 58 0C", "01 06 01 21 FF 00 99 CC", "01 06 01 22 FF AA E9 B3",
                "01 06 01 22 FF 55 A9 F3", "01 79 FF FF FF FF 9D 94", "01 78 FF FF FF FF A0 54"};
        for (String frame : frames) {
            // The first 17 characters are the six data bytes with their spaces, so each frame's
            // last two bytes must equal the CRC of those six, low byte first.
            assertEquals(frame, frame.substring(0, 17) + " " + Utils.getCRC(frame.substring(0, 17)));
        }
    }

    /**
     * A BluCommt on the connected stand-in that puts each reply's registers into replies.
     */
    private BluCommt commt(final List<String[]> replies) {
        launch();
        // Connects to the StandInController address directly, without the scan list. idle lets the
        // connection finish before BluCommt is built.
        ClientManager.getClient().connect(StandInController.ADDRESS, new BleConnectResponse() {
            @Override
            public void onResponse(int code) {
            }
        });
        idle();
        BluCommt commt = new BluCommt(activity, StandInController.ADDRESS, MainActivity.SERVICE, MainActivity.CHARACTER);
        commt.setOnMsgResponseListener(new BluCommt.OnMsgResponse() {
            @Override
            public void Response(String msg, String[] data) {
                replies.add(data);
            }

            @Override
            public void TimeOut() {
                // A time-out is recorded as a one-element marker, so replies keeps the order of
                // outcomes.
                replies.add(new String[]{"timeout"});
            }
        });
        commt.Response();
        idle();
        return commt;
    }

    @Test
    public void bluCommtJoinsSplitRepliesAndCutsTheirRegisters() {
        List<String[]> replies = new ArrayList<>();
        BluCommt commt = commt(replies);
        commt.sendMsg(MainActivity.LIVE);
        commt.sendMsg(MainActivity.PWD);
        commt.sendMsg("01 79 FF FF FF FF 9D 94");
        // Three frames queued before the looper runs come back as three replies, in send order.
        idle();
        assertEquals(3, replies.size());
        assertEquals(14, replies.get(0).length);
        assertEquals("0050", replies.get(0)[0]);
        assertEquals("0000", replies.get(0)[13]);
        // PWD reads three registers from 0x0140: the password, then 3010 and 000C, which
        // DrawerTest shows as model code 3010 and version 1.2.
        assertArrayEquals(new String[]{"0000", "3010", "000C"}, replies.get(1));
        // The frame with function 0x79 gets a reply whose data is null.
        assertNull(replies.get(2));
    }

    @Test
    public void bluCommtGoesOnAfterClear() {
        List<String[]> replies = new ArrayList<>();
        BluCommt commt = commt(replies);
        commt.sendMsg(MainActivity.PWD);
        // A clear right after a send still lets that reply arrive. Next, a frame ending in 00 00
        // is sent and cleared, then PWD is sent, and only PWD's reply is added.
        commt.clear();
        idle();
        assertEquals(1, replies.size());
        commt.sendMsg("01 03 01 40 00 03 00 00");
        commt.clear();
        commt.sendMsg(MainActivity.PWD);
        idle();
        assertEquals(2, replies.size());
        assertArrayEquals(new String[]{"0000", "3010", "000C"}, replies.get(1));
    }

    private HomeFragment home() {
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private String[] live(String soc, String loadAndStage, String faults, String temperatures) {
        // Index 1 (0x0081 = 129) is the 12.9V battery voltage, and index 8 (0x00B9 = 185) is what
        // HomeTest shows as 18.5V. Index 12 carries load and stage, and index 13 the fault bits.
        return new String[]{soc, "0081", "04D2", "0043", temperatures, "0080", "0096", "0013", "00B9",
                "0000", "0000", "0000", loadAndStage, faults};
    }

    @Test
    public void setDataFillsTheRingAndRowsByBatteryMode() {
        launch();
        // Battery mode 3 shows the state of charge, 0x4D = 77, as a percentage. Mode 4, LI, swaps
        // the ring to the 12.9V battery voltage and hides the percent sign.
        home().setBattery("0003");
        home().setLoadModel("000F");
        home().setData(live("004D", "0104", "0000", "1985"));
        idle();
        assertEquals("77", ((TextView) screen(0).findViewById(R.id.textprogress)).getText().toString());
        assertEquals(View.VISIBLE, screen(0).findViewById(R.id.precent).getVisibility());
        assertEquals("Boost", homeText(0, R.id.state));
        assertEquals("12.34A", homeText(1, R.id.poewe));
        // 0x1985 is expected to read as 25℃ on row 3 and as -5℃, or 23.0℉, on row 1.
        assertEquals("-5℃", homeText(1, R.id.temper));
        assertEquals("23.0℉", homeText(1, R.id.temper2));
        assertEquals("1.5A", homeText(2, R.id.poewe));
        assertEquals("25℃", homeText(3, R.id.temper));
        home().setBattery("0004");
        home().setData(live("004D", "0104", "0000", "1985"));
        idle();
        assertEquals("12.9V", ((TextView) screen(0).findViewById(R.id.textprogress)).getText().toString());
        assertEquals(View.GONE, screen(0).findViewById(R.id.precent).getVisibility());
        assertEquals("Battery voltage", ((TextView) screen(0).findViewById(R.id.battery)).getText().toString());
    }

    @Test
    public void setDataKeepsAtMostTwoFaultMessages() {
        launch();
        home().setLoadModel("000F");
        // 0x000A sets bits 1 and 3, and both messages show. 0x7003 sets five bits, yet only two
        // messages appear, and both of 0x6000's messages come from its high bits.
        home().setData(live("0000", "0000", "000A", "0000"));
        idle();
        assertEquals("Battery over-voltage,DC load short circuit", homeText(3, R.id.dianya));
        home().setData(live("0000", "0000", "7003", "0000"));
        idle();
        assertEquals("Battery over-discharged,Battery over-voltage", homeText(3, R.id.dianya));
        home().setData(live("0000", "0000", "6000", "0000"));
        idle();
        assertEquals("Battery reversed,Low-temperature protection", homeText(3, R.id.dianya));
    }

    @Test
    public void loadModeNoOutputDropsTheLoadRowUntilAnotherModeComes() {
        launch();
        // Load mode 0x00FF drops the DC load row, so Controller moves up to row 2 and the list has
        // 4 rows until mode 5 restores it.
        home().setLoadModel("00FF");
        home().setData(live("0000", "0000", "0000", "0000"));
        idle();
        assertEquals(4, home().getView().<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.recyclerview).getAdapter().getItemCount());
        assertEquals("Controller", homeText(2, R.id.text1));
        home().setLoadModel("0005");
        home().setData(live("0000", "0000", "0000", "0000"));
        idle();
        assertEquals("DC load", homeText(2, R.id.text1));
        assertEquals("Controller", homeText(3, R.id.text1));
    }

    @Test
    public void daysInMonthFollowTheGregorianRule() {
        DateDialog dialog = new DateDialog(launch());
        // Months are 1-based: a year divisible by 400 has 29 February days, while one divisible by
        // 100 but not 400 has 28.
        assertEquals(29, dialog.getDaysInMonth(2, 2000));
        assertEquals(28, dialog.getDaysInMonth(2, 1900));
        assertEquals(29, dialog.getDaysInMonth(2, 2024));
        assertEquals(30, dialog.getDaysInMonth(11, 2026));
        assertEquals(31, dialog.getDaysInMonth(12, 2026));
    }
}
