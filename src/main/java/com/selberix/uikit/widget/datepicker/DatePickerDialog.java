/*
 * Shows a DatePicker inside an AlertDialog and passes the chosen year, month and day to an
 * OnDateSetListener when the positive button is pressed. The constructor installs this dialog as
 * the click handler for both buttons and as the picker's date-change listener, inflates the layout
 * and styles the picker's dividers. Months are 0-based as in java.util.Calendar. setDate,
 * setMaxDate and getDateInMillis work on the same picker once the constructor has run.
 */
package com.selberix.uikit.widget.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.core.ViewUtils;

import java.util.GregorianCalendar;
import com.selberix.wegame.core.R;

public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener
{
    private static final String YEAR_KEY = "year";
    private static final String MONTH_KEY = "month";
    private static final String DAY_KEY = "day";

    private DatePicker mDatePicker;
    private OnDateSetListener mDateSetListener;

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface OnDateSetListener
    {
        /**
         * @param view
         *            The view associated with this listener.
         * @param year
         *            The year that was set.
         * @param monthOfYear
         *            The month that was set (0-11) for compatibility with
         *            {@link java.util.Calendar}.
         * @param dayOfMonth
         *            The day of the month that was set.
         */
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public DatePickerDialog(Context context, int theme, OnDateSetListener listener,
                            int year, int month, int day)
    {
        // A theme of 0 means the caller gave none, so the Holo light dialog theme is used.
        super(context, theme == 0 ? THEME_HOLO_LIGHT : theme);
        mDateSetListener = listener;
        Context themeContext = getContext();
        // Both buttons route to onClick below, which acts only on the positive one. The negative
        // button just lets the dialog close.
        setButton(BUTTON_POSITIVE, "确认", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
        setIcon(0);
        LayoutInflater inflater =
                (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_datepicker, null);
        setView(view);
        mDatePicker = (DatePicker) view.findViewById(R.id.datepick);
        ViewUtils.setDividerColorAndHeight(getContext(), mDatePicker, ContextCompat.getColor(getContext(), R.color.c_main), UiUtils.dpToPxRounded(getContext(), 1.0F));
        // The month here is 0-11. Passing this as the listener makes the picker report edits to
        // onDateChanged.
        mDatePicker.init(year, month, day, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == BUTTON_POSITIVE)
        {
            notifyDateSet();
        }
    }

    private void notifyDateSet()
    {
        if (mDateSetListener != null)
        {
            // Clearing focus first lets a value still being typed into the picker's field be
            // committed before it is read.
            mDatePicker.clearFocus();
            mDateSetListener.onDateSet(mDatePicker, mDatePicker.getYear(),
                    mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
    }


    /**
     * The calendar starts at the current instant and set only replaces year, month and day.
     * Picking 2 March at 15:20 therefore returns 2 March at 15:20 local time, not midnight.
     */
    public long getDateInMillis()
    {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        return calendar.getTimeInMillis();
    }

    public void setDate(int year, int month, int date)
    {
        mDatePicker.updateDate(year, month, date);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int date)
    {
        // The id check limits the re-init to this dialog's own picker. The re-init applies the
        // reported date again and keeps this dialog as the listener.
        if (view.getId() == R.id.datepick)
        {
            mDatePicker.init(year, month, date, this);
        }
    }

    /**
     * The argument is a time in milliseconds since the epoch, passed unchanged to the picker.
     */
    public void setMaxDate(long milin)
    {
        mDatePicker.setMaxDate(milin);
    }
}
