/*
 * Stand-in for codbking's DatePickDialog (com.codbking.widget), not the library: an AlertDialog with a
 * title and, in a ScrollView, a DatePicker (spinner style, years now +/- the year limit) and for TYPE_ALL a 24-hour
 * TimePicker; confirming calls OnSureLisener.onSure with the picked Date. The message format is kept
 * but not shown.
 */
package com.codbking.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.codbking.widget.bean.DateType;

import java.util.Calendar;
import java.util.Date;

public class DatePickDialog extends AlertDialog {

    private int yearLimit = 10;
    private DateType type = DateType.TYPE_ALL;
    private Date startDate = new Date();
    private OnSureLisener onSureLisener;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    /**
     * The format argument is dropped here, while codbking's dialog uses it to format the picked
     * date shown in its message line.
     */
    public void setMessageFormat(String format) {
    }

    public void setStartDate(Date startDate) {
        if (startDate != null) this.startDate = startDate;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
        Calendar bound = Calendar.getInstance();
        bound.add(Calendar.YEAR, -yearLimit);
        datePicker.setMinDate(Math.min(bound.getTimeInMillis(), calendar.getTimeInMillis()));
        bound.add(Calendar.YEAR, 2 * yearLimit);
        datePicker.setMaxDate(Math.max(bound.getTimeInMillis(), calendar.getTimeInMillis()));
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        root.addView(datePicker);
        final TimePicker timePicker = type == DateType.TYPE_ALL ? new TimePicker(context) : null;
        if (timePicker != null) {
            timePicker.setIs24HourView(true);
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
            root.addView(timePicker);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        setView(scroll);
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker != null ? timePicker.getHour() : 0, timePicker != null ? timePicker.getMinute() : 0);
                if (onSureLisener != null) onSureLisener.onSure(picked.getTime());
            }
        });
        super.onCreate(savedInstanceState);
    }
}
