/*
 * Shows a time picker dialog preset to the current time and passes the chosen hour and minute to a
 * DateTimeListeners, either as a start time or as an end time. newInstance stores the mode and the
 * listener in static fields before it creates the fragment, so the latest call decides what every
 * instance uses. onCreateDialog picks the title from that mode, and onTimeSet and onCancel report
 * to that listener.
 */
package com.priritix.training.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.priritix.training.listeners.DateTimeListeners;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements
		TimePickerDialog.OnTimeSetListener {

	private static int timeType;
	private static DateTimeListeners mTimeListeners;

	public static DialogFragment newInstance(int timeType,
			DateTimeListeners listeners) {
		TimePickerFragment.timeType = timeType;
		TimePickerFragment.mTimeListeners = listeners;
		return new TimePickerFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Use the current time as the default values for the picker
		final Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		// The dialog uses a 24-hour or a 12-hour clock to match the device's setting.
		TimePickerDialog timePicker = new TimePickerDialog(getActivity(), this,
				hour, minute, DateFormat.is24HourFormat(getActivity()));

		// Only 1 means start time, and any other value is treated as end time, both here and in
		// onTimeSet.
		if (timeType == 1) {
			timePicker.setTitle("Select start time");
		} else {
			timePicker.setTitle("Select end time");
		}

		return timePicker;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The cancelled flag is set on the listener before the dialog's own cancel handling runs.
		mTimeListeners.setCancelled(true);
		super.onCancel(dialog);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

		if (timeType == 1) {
			mTimeListeners.setStartTime(hourOfDay, minute);
		} else {
			mTimeListeners.setEndTime(hourOfDay, minute);
		}

	}
}
