// Stands for AndroidPicker (cn.qqtheme.framework), which is not served: a year/month picker in a
// bottom dialog.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

import cn.qqtheme.framework.popup.ConfirmPopup;
import cn.qqtheme.framework.widget.WheelView;

/**
 * Picks a year and a month between {@link #setRangeStart} and {@link #setRangeEnd} (the current
 * month when it is in range, else the start); confirm reports them as text, the month with two
 * digits ("2020", "03"). Only the year-month mode is made.
 */
public class DatePicker extends ConfirmPopup {

    public static final int YEAR_MONTH = 1;

    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }

    private int startYear = 2000;
    private int startMonth = 1;
    private int endYear = 2050;
    private int endMonth = 12;
    private OnYearMonthPickListener listener;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private int selectedYear;
    private int selectedMonth;

    public DatePicker(Activity activity, int mode) {
        super(activity);
        // Any mode other than YEAR_MONTH throws in this stub, whereas AndroidPicker's DatePicker
        // also builds year-month-day and month-day pickers.
        if (mode != YEAR_MONTH) {
            throw new IllegalArgumentException("Only YEAR_MONTH is supported");
        }
    }

    public void setRangeStart(int year, int month) {
        startYear = year;
        startMonth = month;
    }

    public void setRangeEnd(int year, int month) {
        endYear = year;
        endMonth = month;
    }

    public void setOnDatePickListener(OnYearMonthPickListener listener) {
        this.listener = listener;
    }

    private static String fillZero(int value) {
        return String.format(Locale.ROOT, "%02d", value);
    }

    private int firstMonth(int year) {
        return year == startYear ? startMonth : 1;
    }

    private int lastMonth(int year) {
        return year == endYear ? endMonth : 12;
    }

    private void fillMonths() {
        int first = firstMonth(selectedYear);
        int last = lastMonth(selectedYear);
        selectedMonth = Math.max(first, Math.min(last, selectedMonth));
        String[] months = new String[last - first + 1];
        for (int m = first; m <= last; m++) {
            months[m - first] = fillZero(m);
        }
        monthWheel.setItems(months, selectedMonth - first);
    }

    @Override
    protected View makeCenterView() {
        Calendar now = Calendar.getInstance();
        int nowKey = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        boolean nowInRange = nowKey >= startYear * 12 + startMonth - 1 && nowKey <= endYear * 12 + endMonth - 1;
        selectedYear = nowInRange ? now.get(Calendar.YEAR) : startYear;
        selectedMonth = nowInRange ? now.get(Calendar.MONTH) + 1 : startMonth;

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        yearWheel = new WheelView(activity);
        monthWheel = new WheelView(activity);
        String[] years = new String[endYear - startYear + 1];
        for (int y = startYear; y <= endYear; y++) {
            years[y - startYear] = String.valueOf(y);
        }
        yearWheel.setItems(years, selectedYear - startYear);
        fillMonths();
        yearWheel.setOnWheelListener(new WheelView.OnWheelListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                selectedYear = startYear + index;
                fillMonths();
            }
        });
        monthWheel.setOnWheelListener(new WheelView.OnWheelListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                selectedMonth = firstMonth(selectedYear) + index;
            }
        });
        layout.addView(yearWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(monthWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return layout;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onDatePicked(String.valueOf(selectedYear), fillZero(selectedMonth));
        }
    }
}
