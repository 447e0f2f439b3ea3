package com.Galrafen.MuteIt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Day, month and year chooser with up and down buttons, inflated from res/layout/datepicker.xml.
 * It starts at today. The month is shown as Jan..Dec in month_display, and the getters return
 * values that fit "MMM dd, yyyy" as month + " " + day + ", " + year, e.g. "Mar 5, 2021". The day
 * wraps within the month's length and is clamped when the month or year changes.
 */
public class Datepicker extends LinearLayout {

	static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
			"Sep", "Oct", "Nov", "Dec" };

	/**
	 * month is zero-based, as in Calendar.
	 */
	int day, month, year;
	TextView dayText, yearText;
	EditText monthText;

	public Datepicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.datepicker, this, true);

		Calendar c = Calendar.getInstance();
		day = c.get(Calendar.DAY_OF_MONTH);
		month = c.get(Calendar.MONTH);
		year = c.get(Calendar.YEAR);

		dayText = (TextView) findViewById(R.id.dp_day);
		monthText = (EditText) findViewById(R.id.month_display);
		yearText = (TextView) findViewById(R.id.dp_year);

		((Button) findViewById(R.id.dp_day_up)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				day = day % daysInMonth() + 1;
				show();
			}
		});
		((Button) findViewById(R.id.dp_day_down)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				day = day > 1 ? day - 1 : daysInMonth();
				show();
			}
		});
		((Button) findViewById(R.id.dp_month_up)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				month = (month + 1) % 12;
				show();
			}
		});
		((Button) findViewById(R.id.dp_month_down)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				month = (month + 11) % 12;
				show();
			}
		});
		((Button) findViewById(R.id.dp_year_up)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (year < 9999) {
					year++;
				}
				show();
			}
		});
		((Button) findViewById(R.id.dp_year_down)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (year > 1000) {
					year--;
				}
				show();
			}
		});
		show();
	}

	/**
	 * The day of the month as a plain number, e.g. "5".
	 */
	public String getCurrentdate() {
		return Integer.toString(day);
	}

	/**
	 * The text shown in month_display, normally a short name such as "Mar".
	 */
	public String getCurrentmonth() {
		return monthText.getText().toString();
	}

	/**
	 * The four-digit year, e.g. "2021".
	 */
	public String getCurrentyear() {
		return Integer.toString(year);
	}

	/**
	 * Takes a day such as "5". A day past the month's end is clamped to its last day.
	 */
	public void setday(String d) {
		day = Integer.parseInt(d.trim());
		show();
	}

	/**
	 * Takes a zero-based month, 0 for January to 11 for December.
	 */
	public void setMMonth(int m) {
		month = m;
		show();
	}

	/**
	 * Takes a four-digit year such as "2021".
	 */
	public void setyear(String y) {
		year = Integer.parseInt(y.trim());
		show();
	}

	private int daysInMonth() {
		return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Clamps the day to the current month's length, then shows all three values.
	 */
	private void show() {
		int max = daysInMonth();
		if (day > max) {
			day = max;
		}
		dayText.setText(Integer.toString(day));
		monthText.setText(MONTHS[month]);
		yearText.setText(Integer.toString(year));
	}
}
