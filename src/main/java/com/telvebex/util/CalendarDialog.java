/*
 * Shows a month calendar in a dialog and lets the user pick a day no earlier than today. The
 * constructor inflates and wires the calendar once, marking the date held in the shared
 * Info.INSTANCE; show() then supplies the listener and opens the dialog. An earlier pick gives a
 * toast; otherwise the date is written back to Info.INSTANCE, passed to the listener, and the
 * dialog closes.
 */
package com.telvebex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.telvebex.activity.R;
import com.telvebex.bean.DateInfo;
import com.telvebex.bean.Info;
import com.telvebex.calenday.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarDialog {
    private static final String TAG = "CalendarDialog";
    private CalendarView calendar;
    /**
     * Dates to highlight on the calendar; it holds only the one date read from Info.INSTANCE,
     * flagged with tag true.
     */
    private ArrayList<DateInfo> playlist;
    private Context context;
    private View view;
    private String mTYear, mTMonth, mTDay;
    /**
     * Today's date as integers for the click checks, set once in init, so they stay fixed for the
     * life of this object.
     */
    private int mYear, mMonth, mDay;
    private AlertDialog alertDialog;

    public CalendarDialog(Context context) {
        this.context = context;
        init();
    }

    /**
     * Receives the accepted date; it is assigned only in show(), so a cell click relies on show()
     * having run first.
     */
    SelectCalendar select;

    public interface SelectCalendar {
        void onSelect(DateInfo dateInfo);
    }

    private CallBack callBack;

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_calenday, null);
        calendar = (CalendarView) view.findViewById(R.id.calendar);
        //设置点击日期监听器
        calendar.setOnCellClickListener(new calendarCellClickListener());
        //设置上一月和下一月监听器
        calendar.setOnButtonClickListener(new calendarButtonClickListener());


        playlist = new ArrayList<DateInfo>();
        playlist.clear();
        DateInfo d1 = new DateInfo();
        d1.setYear(Info.INSTANCE.getYear());
        d1.setMonth(Info.INSTANCE.getMonth());
        d1.setDay(Info.INSTANCE.getDay());
        d1.setTag(true);
        playlist.add(d1);

        //通过格式化获取当前日期
        Date nowTime = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy");//年
        mTYear = simpleDateFormat1.format(nowTime);

        SimpleDateFormat simpleDateformat2 = new SimpleDateFormat("M");//月份
        mTMonth = simpleDateformat2.format(nowTime);

        SimpleDateFormat simpleDateformat3 = new SimpleDateFormat("dd");//天
        mTDay = simpleDateformat3.format(nowTime);
        // Parsing drops leading zeros, so a day formatted as 05 becomes 5.
        mYear = Integer.parseInt(mTYear);
        mMonth = Integer.parseInt(mTMonth);
        mDay = Integer.parseInt(mTDay);
        LogUtil.e(TAG," mTYear="+mTYear+" mTMonth="+mTMonth+" mTDay="+mTDay);

        calendar.drawPlayDate(playlist);
    }


    /**
     * 监听日历单元格点击事件
     */
    private class calendarCellClickListener implements CalendarView.OnCellClickListener {

        @Override
        public void OnCellClick(DateInfo info) {
            LogUtil.e(TAG, "info=" + info.year + "-" + info.month + "-" + info.day);
            // Compares year, then month, then day: with today at month 5 day 10, month 5 day 9 is
            // rejected, while month 5 day 10 and month 6 day 1 pass.
            if (info.year < mYear) {
                CommonUtil.showToask(context, "选择时间必须大于当前时间");
            } else if (info.year == mYear && info.month < mMonth) {
                CommonUtil.showToask(context, "选择时间必须大于当前时间");
            } else if (info.year == mYear && info.month == mMonth && info.day < mDay) {
                CommonUtil.showToask(context, "选择时间必须大于当前时间");
            } else {
                // Storing the pick in Info.INSTANCE makes the next CalendarDialog built mark this
                // date.
                Info.INSTANCE.setYear(info.year);
                Info.INSTANCE.setMonth(info.month);
                Info.INSTANCE.setDay(info.day);
                Info.INSTANCE.setTag(true);
                select.onSelect(info);
                alertDialog.dismiss();
            }
        }
    }

    /**
     * 监听上一月和下一月点击事件
     */
    private class calendarButtonClickListener implements CalendarView.OnButtonClickListener {

        /**
         * Left empty, so moving between months triggers nothing outside the calendar view.
         */
        @Override
        public void OnButtonClick(boolean isLeft, Date clickDate) {
            //在此可以实现业务逻辑，然后根据业务逻辑的需要刷新日历
        }

    }

    public void show(SelectCalendar selects) {
        this.select = selects;
        // Each call builds a new dialog around the same inflated view and keeps it in alertDialog,
        // which the click handler dismisses.
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(view);
    }

}
