/*
 * Draws one month as a seven-column grid under a weekday header row. The month is the one that
 * contains today. Days with a sign record get a filled circle behind the number, and today's
 * number takes the highlight colour. Setting today or the sign list redraws the view.
 */
package fenterio.cybercafe.interfacetool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import fenterio.cybercafe.model.MonthSignData;

/**
 * 签到日历：显示今天所在的月，签到过的日子标上圆点，今天的日期用主色
 */
public class SignCalendar extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private Date today = new Date();
    private List<MonthSignData> signDatas = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setToday(Date today) {
        this.today = today;
        invalidate();
    }

    public void setSignDatas(List<MonthSignData> signDatas) {
        this.signDatas = signDatas;
        invalidate();
    }

    /**
     * 这一天是否签到过
     */
    private boolean isSigned(int year, int month, int day) {
        // Looks for a record with this year and month, then checks the day of month of each of its
        // dates; records without dates are skipped. The month is the Calendar.MONTH value from
        // onDraw, compared with getMonth as it is.
        for (MonthSignData data : signDatas) {
            if (data.getYear() == year && data.getMonth() == month && data.getSignDates() != null) {
                for (Date date : data.getSignDates()) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    if (c.get(Calendar.DATE) == day) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 一行星期加至多六行日子，每格为正方形
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A 700-pixel width gives 100-pixel cells, and the seven rows fill the square height
        // exactly.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH), day = c.get(Calendar.DATE);
        // Moves to the first of the month to learn its weekday. Sunday gives first 0, which lines
        // the columns up with the Sunday-first header.
        c.set(Calendar.DATE, 1);
        int first = c.get(Calendar.DAY_OF_WEEK) - 1, days = c.getActualMaximum(Calendar.DATE);
        float cell = getWidth() / 7f;
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * i + cell / 2, cell * 0.6f, paint);
        }
        for (int d = 1; d <= days; d++) {
            int index = first + d - 1;
            // Row 0 is the header, so day rows start at 1. If the 1st falls on a Friday (first 5),
            // the 31st has index 35, which puts it in column 0 of row 6, the last row.
            float x = cell * (index % 7) + cell / 2, y = cell * (index / 7 + 1);
            if (isSigned(year, month, d)) {
                paint.setColor(Color.rgb(0xFF, 0xE0, 0xD0));
                canvas.drawCircle(x, y + cell * 0.4f, cell * 0.4f, paint);
            }
            // The colour is set again for each number because drawing the circle changed the
            // shared paint.
            paint.setColor(d == day ? Color.rgb(0xFF, 0x6A, 0x2B) : Color.DKGRAY);
            canvas.drawText(String.valueOf(d), x, y + cell * 0.55f, paint);
        }
    }
}
