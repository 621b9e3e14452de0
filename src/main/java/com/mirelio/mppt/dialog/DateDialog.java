/*
 * Lets the user choose a day within a recent range using three WheelPicker wheels. init fills the
 * year wheel with last year and this year, the month wheel from string resources and the day wheel
 * sized to the chosen month, rebuilds the days when the year or month changes, and preselects the
 * date given to setSimpleDateFormat. On confirm it builds dd-MM-yyyy text, parses it with the
 * caller's SimpleDateFormat, rejects dates outside the range and passes a numeric and a month-name
 * form to OnDateCommit. setSimpleDateFormat must run before init and the commit listener must be
 * set before confirming.
 */
package com.mirelio.mppt.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.mirelio.mppt.R;
import com.mirelio.mppt.util.T;
import com.mirelio.mppt.util.Utils;
import com.mirelio.mppt.view.LocalEm;
import com.mirelio.mppt.wheeliview.WheelPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateDialog extends BaseButtomDialog implements View.OnClickListener {
    /**
     * Which layout wheel each field points at depends on the language chosen in init.
     */
    WheelPicker day;
    WheelPicker month;
    WheelPicker year;
    List<Integer> listyear = new ArrayList<>();
    List<String> listmonth = new ArrayList<>();
    /**
     * Alternate month names, used only for the second string passed on confirm.
     */
    List<String> listmonth2 = new ArrayList<>();
    List<Integer> listday = new ArrayList<>();
    Calendar calendar;
    Context context;
    SimpleDateFormat simpleDateFormat;
    private String mDate;

    public DateDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setSimpleDateFormat(SimpleDateFormat simpleDateFormat, String date) {
        this.simpleDateFormat = simpleDateFormat;
        mDate = date;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_money_date;
    }

    @Override
    public void init() {

        findViewById(R.id.next).setOnClickListener(this);
        calendar = Calendar.getInstance();

        month = findViewById(R.id.month);

        String laun = Utils.getLaun(getContext());
        // Chinese and Japanese show year first; other languages swap the year and day wheels
        if (laun.equals(LocalEm.CHINESE.locale.getLanguage()) || laun.equals(LocalEm.JP.locale.getLanguage())) {
            year = findViewById(R.id.year);
            day = findViewById(R.id.day);

        } else {
            year = findViewById(R.id.day);
            day = findViewById(R.id.year);

        }
        setYear();
        setMonth();
        // Starts from the current month and the first year, and true selects today's day of the
        // month.
        setDay(month.getCurrentItemPosition() + 1, listyear.get(year.getCurrentItemPosition()), true);
        year.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                // A year change resizes the days for the current month and keeps the day position.
                setDay(month.getCurrentItemPosition() + 1, listyear.get(position), false);

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        month.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                setDay(position + 1, listyear.get(year.getCurrentItemPosition()), false);

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        day.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {


            }

            @Override
            public void onWheelSelected(int position) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // mDate is read as dd-MM-yyyy: split[2] is the year, split[1] the month, split[0] the day;
        // fewer than three parts or non-numbers throw.
        String[] split = mDate.split("-");
        setDefaultDate(Integer.parseInt(split[2]), Integer.parseInt(split[1]), Integer.parseInt(split[0]));
    }

    private void setYear() {
        listyear.clear();
        // Two entries: in 2024 the list is [2023, 2024], and position 0 picks the earlier year.
        int startYear = calendar.get(Calendar.YEAR) - 1;
        for (int i = startYear; i <= startYear + 1; i++) {

            listyear.add(i);
        }
        year.setData(listyear);
        year.setSelectedItemPosition(0);


    }

    private void setMonth() {
        listmonth.clear();
        listmonth2.clear();
        Resources resources = getContext().getResources();
        listmonth.add(resources.getString(R.string.month_1));
        listmonth.add(resources.getString(R.string.month_2));
        listmonth.add(resources.getString(R.string.month_3));
        listmonth.add(resources.getString(R.string.month_4));
        listmonth.add(resources.getString(R.string.month_5));
        listmonth.add(resources.getString(R.string.month_6));
        listmonth.add(resources.getString(R.string.month_7));
        listmonth.add(resources.getString(R.string.month_8));
        listmonth.add(resources.getString(R.string.month_9));
        listmonth.add(resources.getString(R.string.month_10));
        listmonth.add(resources.getString(R.string.month_11));
        listmonth.add(resources.getString(R.string.month_12));

        listmonth2.add(resources.getString(R.string.month_1_1));
        listmonth2.add(resources.getString(R.string.month_2_1));
        listmonth2.add(resources.getString(R.string.month_3_1));
        listmonth2.add(resources.getString(R.string.month_4_1));
        listmonth2.add(resources.getString(R.string.month_5_1));
        listmonth2.add(resources.getString(R.string.month_6_1));
        listmonth2.add(resources.getString(R.string.month_7_1));
        listmonth2.add(resources.getString(R.string.month_8_1));
        listmonth2.add(resources.getString(R.string.month_9_1));
        listmonth2.add(resources.getString(R.string.month_10_1));
        listmonth2.add(resources.getString(R.string.month_11_1));
        listmonth2.add(resources.getString(R.string.month_12_1));

        month.setData(listmonth);
        // Calendar.MONTH is 0-based, matching the wheel position.
        month.setSelectedItemPosition(calendar.get(Calendar.MONTH));


    }

    /**
     * mount is 1-based; isYear true selects today's day of the month, false re-applies the current
     * position to the new list.
     */
    private void setDay(int mount, int year, boolean isYear) {
        listday.clear();
        int date = getDaysInMonth(mount, year);
        for (int i = 1; i <= date; i++) {
            listday.add(i);
        }
        day.setData(listday);
        if (isYear) {
            day.setSelectedItemPosition(calendar.get(Calendar.DAY_OF_MONTH) - 1);


        } else {
            // Re-selecting after setData keeps an earlier pick, so day 15 stays 15 when the month
            // changes.
            day.setSelectedItemPosition(day.getCurrentItemPosition());

        }
    }

    /**
     * Reads yyyy?MM?dd by position, e.g. "2024-03-15" gives 2024, 3, 15; text under ten characters
     * is ignored.
     */
    public void setDefaultDate(String date) {

        if (date.length() < 10) {
            return;
        }

        int y = Integer.parseInt(date.substring(0, 4));
        int m = Integer.parseInt(date.substring(5, 7));
        int d = Integer.parseInt(date.substring(8, 10));
        setDefaultDate(y, m, d);

    }

    public void setDefaultDate(int y, int m, int d) {
        // A year outside the two-entry list leaves the year wheel unchanged, though the month and
        // days still use y.
        for (int i = 0; i < listyear.size(); i++) {
            if (listyear.get(i) == y) {
                year.setSelectedItemPosition(i);
                break;

            }
        }
        month.setSelectedItemPosition(m - 1);
        // Sizes the days for m and y and selects today's day, which the loop below replaces with d
        // when d is in the list.
        setDay(m, y, true);
        for (int i = 0; i < listday.size(); i++) {
            if (listday.get(i) == d) {
                day.setSelectedItemPosition(i);
                break;
            }
        }
    }


    private void setMaxDay(int mounty, int year) {
        int currentItemPosition = day.getCurrentItemPosition();

        listday.clear();
        int date = getDaysInMonth(mounty, year);
        for (int i = 1; i <= date; i++) {
            listday.add(i);
        }
        day.setData(listday);
        day.setSelectedItemPosition(currentItemPosition);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            // Numeric form such as 05-03-2024; the second string swaps the month number for its
            // listmonth2 name.
            String date = String.format("%02d", listday.get(day.getCurrentItemPosition())) + "-" + String.format("%02d", month.getCurrentItemPosition() + 1) + "-" + listyear.get(year.getCurrentItemPosition());
            String time = String.format("%02d", listday.get(day.getCurrentItemPosition())) + "-" + listmonth2.get(month.getCurrentItemPosition()) + "-" + listyear.get(year.getCurrentItemPosition());

            try {
                // The caller's format must match dd-MM-yyyy; otherwise the ParseException is
                // printed and the dialog stays open.
                Date parse = simpleDateFormat.parse(date);
                long time1 = parse.getTime();
                // With the day subtracted, the lower check below rejects dates more than 199 days
                // before now, while the upper check adds the day back and rejects any parsed
                // midnight later than now.
                time1 -= 86400000;
                long currentTimeMillis = new Date().getTime();
                // Accept only dates from the last 200 days up to today
                if (currentTimeMillis - time1 > 86400000L * 200 || time1 + 86400000 - currentTimeMillis > 0) {
                    T.showShort(getContext(), getContext().getResources().getString(R.string.Out_range));
                    return;

                }
                dismiss();
                // No null check: the listener must be set before confirm.
                mOnDateCommit.DateCommit(date, time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


    }

    private OnDateCommit mOnDateCommit;

    public void setOnDateCommitListener(OnDateCommit onDateCommitListener) {
        mOnDateCommit = onDateCommitListener;

    }

    /**
     * month is 1-based. February follows the Gregorian rule, so 2000 gives 29 and 1900 gives 28. A
     * month outside 1..12 throws.
     */
    public int getDaysInMonth(int month, int year) {
        // month - 1 maps to Calendar's 0-based constants, so 4 gives APRIL and 30 days.
        switch (month - 1) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            case Calendar.FEBRUARY:
                return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ? 29 : 28;
            default:
                throw new IllegalArgumentException("Invalid Month");
        }
    }


    /**
     * DateCommit gets the numeric dd-MM-yyyy text and the form with the month name.
     */
    public interface OnDateCommit {


        void DateCommit(String date, String time);


    }


}
