package com.Galrafen.MuteIt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Hour and minute chooser with up and down buttons, inflated from res/layout/timepicker.xml. It
 * starts at the current time and always shows 24-hour values. Stepping wraps, so 23 goes up to 0
 * and 0 goes down to 23 (59 and 0 for minutes). The listener hears about every change, whether
 * from a button or a setter.
 */
public class Timepicker extends LinearLayout {

	/**
	 * Implemented by the screens that hold a picker. format is the value last given to
	 * setCurrentTimeFormate, 24 unless changed.
	 */
	public interface TimeWatcher {
		void onTimeChanged(int hour, int minute, int format);
	}

	int hour, minute;
	int format = 24;
	TimeWatcher watcher;
	TextView hourText, minuteText;

	public Timepicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.timepicker, this, true);

		Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		hourText = (TextView) findViewById(R.id.tp_hour);
		minuteText = (TextView) findViewById(R.id.tp_minute);

		((Button) findViewById(R.id.tp_hour_up)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hour = (hour + 1) % 24;
				changed();
			}
		});
		((Button) findViewById(R.id.tp_hour_down)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hour = (hour + 23) % 24;
				changed();
			}
		});
		((Button) findViewById(R.id.tp_minute_up)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				minute = (minute + 1) % 60;
				changed();
			}
		});
		((Button) findViewById(R.id.tp_minute_down)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				minute = (minute + 59) % 60;
				changed();
			}
		});
		changed();
	}

	public void setTimeChangedListener(TimeWatcher watcher) {
		this.watcher = watcher;
	}

	/**
	 * Only records the format passed on to the listener; the display stays 24-hour. The shown time
	 * is kept, since the screens call this after setting hour and minute.
	 */
	public void setCurrentTimeFormate(int format) {
		this.format = format;
	}

	/**
	 * Takes an hour from "0" to "23".
	 */
	public void setCurrentHour(String h) {
		hour = Integer.parseInt(h.trim());
		changed();
	}

	/**
	 * Takes a minute from "0" to "59".
	 */
	public void setCurrentMinute(String m) {
		minute = Integer.parseInt(m.trim());
		changed();
	}

	/**
	 * The plain hour, so 9 gives "9" through toString.
	 */
	public Integer getCurrentHour() {
		return Integer.valueOf(hour);
	}

	public Integer getCurrentMinute() {
		return Integer.valueOf(minute);
	}

	private void changed() {
		hourText.setText(String.format("%02d", hour));
		minuteText.setText(String.format("%02d", minute));
		if (watcher != null) {
			watcher.onTimeChanged(hour, minute, format);
		}
	}
}
