/*
 * Opens the history screen, picks a day some number of days back in DateDialog, and checks what
 * the history list and its date label show. pick passes the month plus one because Calendar months
 * start at 0, while the dialog takes 1 to 12.
 */
package com.mirelio.mppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mirelio.mppt.dialog.DateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Job 7: a past day's record picked with DateDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTest {

    private Calendar pick(int daysAgo) {
        activity.findViewById(R.id.history).performClick();
        idle();
        screen(2).findViewById(R.id.next).performClick();
        idle();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        ((DateDialog) dialog()).setDefaultDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        press(R.id.next);
        return day;
    }

    @Test
    public void pickedDayShowsItsRecord() {
        int[] record = {1200, 800, 350, 142, 121};
        // Five registers at 0x1000 + 5 * 3 serve the day three days back: 142 reads as 14.2V, 121
        // as 12.1V, 1200 and 800 as Wh, and 350 as W.
        System.arraycopy(record, 0, device.registers, 0x1000 + 5 * 3, 5);
        connect();
        Calendar day = pick(3);
        assertEquals("14.2V", text(screen(2), R.id.recyclerview, 0, R.id.value1));
        assertEquals("12.1V", text(screen(2), R.id.recyclerview, 0, R.id.value2));
        assertEquals("1200Wh", text(screen(2), R.id.recyclerview, 0, R.id.value3));
        assertEquals("800Wh", text(screen(2), R.id.recyclerview, 0, R.id.value4));
        assertEquals("350W", text(screen(2), R.id.recyclerview, 0, R.id.value5));
        String shown = ((TextView) screen(2).findViewById(R.id.time)).getText().toString();
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(day.getTime()), shown);
    }

    @Test
    public void aDayOutOfTheWindowIsRefused() {
        connect();
        // 250 days back is outside the 200-day window, so the dialog stays open and the row stays
        // empty. The label keeps today in dd-MM-yyyy rather than the dd-MMM-yyyy a picked day
        // gets.
        pick(250);
        assertEquals("Pick a day within the last 200 days", toast());
        assertTrue(dialog().isShowing());
        assertEquals("", text(screen(2), R.id.recyclerview, 0, R.id.value1));
        String today = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        assertEquals(today, ((TextView) screen(2).findViewById(R.id.time)).getText().toString());
    }
}
