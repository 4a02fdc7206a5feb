/*
 * Builds a booking form whose three auto-complete fields offer fixed lists of blocs, rooms and
 * acts, with two pairs of radio buttons kept mutually exclusive by their listeners. onCreate fills
 * the read-only date and start-time fields with the current moment. The date and time buttons open
 * managed picker dialogs through showDialog, and onCreateDialog builds them from the year, month,
 * day, hour and min fields. The picker listeners reformat each choice through showDate and
 * showTime. Nothing is stored or sent; the activity only updates its own views.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixsalin.dmiLybia.R;

import java.util.Calendar;

public class ReservationBlocActivity extends Activity {

	/**
	 * Each field opens its full suggestion list on touch and is backed by a fixed string array set
	 * up in onCreate.
	 */
	AutoCompleteTextView autoCompleteBloc, autoCompleteSalle, autoCompleteActe;
	RadioButton rd_Operation, rd_Autre, rd_M, rd_F;
	TextView txt_Date, txt_heureDeb;
	ImageButton btnDate, Btn_heure;

	/**
	 * Read once in onCreate; year, month (zero-based, as Calendar returns it), day, hour and min
	 * keep those values afterwards, so both picker dialogs open at them.
	 */
	private Calendar calendar;
	private int year, month, day, hour, min;

	/**
	 * Ids passed to showDialog and matched in onCreateDialog; they only need to differ from each
	 * other.
	 */
	private int id_date = 999;
	private int id_time = 900;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reservation_bloc);

		autoCompleteBloc = (AutoCompleteTextView) findViewById(R.id.autoCompleteBloc);
		autoCompleteSalle = (AutoCompleteTextView) findViewById(R.id.autoCompleteSalle);
		autoCompleteActe = (AutoCompleteTextView) findViewById(R.id.autoCompleteActe);
		rd_Operation = (RadioButton) findViewById(R.id.rd_Operation);
		rd_Autre = (RadioButton) findViewById(R.id.rd_Autre);

		rd_M = (RadioButton) findViewById(R.id.rd_M);
		rd_F = (RadioButton) findViewById(R.id.rd_F);

		txt_Date = (TextView) findViewById(R.id.txt_Date);
		btnDate = (ImageButton) findViewById(R.id.btnDate);
		Btn_heure = (ImageButton) findViewById(R.id.Btn_heure);
		txt_heureDeb = (TextView) findViewById(R.id.txt_heureDeb);

		// Checking one button unchecks the other, and unchecking one checks the other, so exactly
		// one of the pair stays checked. The nested setChecked calls stop because CompoundButton
		// notifies only on a real state change: checking rd_Operation makes rd_Autre's listener
		// fire once, and its own setChecked calls then change nothing.
		rd_Operation.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (rd_Operation.isChecked()) {
					rd_Autre.setChecked(false);
					rd_Operation.setChecked(true);
				} else {
					rd_Autre.setChecked(true);
					rd_Operation.setChecked(false);
				}

			}
		});

		rd_Autre.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (rd_Autre.isChecked()) {
					rd_Operation.setChecked(false);
					rd_Autre.setChecked(true);
				} else {
					rd_Operation.setChecked(true);
					rd_Autre.setChecked(false);
				}

			}
		});

		// Same exclusion for rd_F and rd_M; rd_M's listener below sets the two buttons in the
		// opposite order with the same result.
		rd_F.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (rd_F.isChecked()) {
					rd_M.setChecked(false);
					rd_F.setChecked(true);
				} else {
					rd_M.setChecked(true);
					rd_F.setChecked(false);
				}

			}
		});

		rd_M.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (rd_M.isChecked()) {
					rd_M.setChecked(true);
					rd_F.setChecked(false);
				} else {
					rd_M.setChecked(false);
					rd_F.setChecked(true);
				}

			}
		});

		String[] titre = new String[] { "BLOC CENTRAL ", "BLOC MATERNITE", "BLOC CATHE" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, titre);
		autoCompleteBloc.setAdapter(adapter);

		// Showing the drop-down on touch lists every entry without a typed prefix; returning false
		// lets the field still take focus and handle the touch as usual.
		autoCompleteBloc.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				autoCompleteBloc.showDropDown();
				return false;
			}
		});

		String[] titre1 = new String[] { "Salle 1 ", "Salle 2", "Salle 3" };
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, titre1);
		autoCompleteSalle.setAdapter(adapter1);

		autoCompleteSalle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				autoCompleteSalle.showDropDown();
				return false;
			}
		});

		String[] titre2 = new String[] { "Ablation d'une exostose", "Ablation de l'omoplate",
				"Iliectomie large" };
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, titre2);
		autoCompleteActe.setAdapter(adapter2);

		autoCompleteActe.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				autoCompleteActe.showDropDown();
				return false;
			}
		});

		// get the current date
		calendar = Calendar.getInstance();
		// Calendar.MONTH runs 0 to 11, hence the +1 before display below.
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// get the current time
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);

		showDate(year, month + 1, day);

		showTime(hour, min);

		// Disabled so the date and time change only through the pickers.
		txt_Date.setEnabled(false);
		txt_heureDeb.setEnabled(false);

		btnDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tints the button image while the date dialog is open; the dismiss listener set
				// in onCreateDialog clears the tint.
				btnDate.setColorFilter(Color.argb(200, 200, 200, 200));
				setDate(v);
			}
		});

		Btn_heure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setHeure(v);
			}
		});

		// Darkens the button background with a translucent black while pressed and clears it on
		// release or cancel; returning false lets the click listener above still fire.
		btnDate.setOnTouchListener(new OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View view, MotionEvent motionevent) {
				switch (motionevent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ImageButton iv = (ImageButton) view;
					Drawable d = iv.getBackground();
					d.setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
					view.invalidate();
					break;
				case MotionEvent.ACTION_UP:
					iv = (ImageButton) view;
					d = iv.getBackground();
					d.clearColorFilter();
					view.invalidate();
					break;

				case MotionEvent.ACTION_CANCEL:
					iv = (ImageButton) view;
					d = iv.getBackground();
					d.clearColorFilter();
					view.invalidate();
				}
				return false;
			}
		});

		// Same pressed-state tint for the time button.
		Btn_heure.setOnTouchListener(new OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View view, MotionEvent motionevent) {
				switch (motionevent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ImageButton iv = (ImageButton) view;
					Drawable d = iv.getBackground();
					d.setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
					view.invalidate();
					break;
				case MotionEvent.ACTION_UP:
					iv = (ImageButton) view;
					d = iv.getBackground();
					d.clearColorFilter();
					view.invalidate();
					break;

				case MotionEvent.ACTION_CANCEL:
					iv = (ImageButton) view;
					d = iv.getBackground();
					d.clearColorFilter();
					view.invalidate();

				}
				return false;
			}
		});

	}

	/**
	 * Zero-pads day and month to two digits and writes the day first, so day 7 and month 3 become
	 * "07/03/" followed by the year; callers must pass a 1-based month.
	 */
	private void showDate(int year, int month, int day) {

		String dateheureDeb = day < 10 ? "0" + day : "" + day;
		String monthheureDeb = month < 10 ? "0" + month : "" + month;

		txt_Date.setText(dateheureDeb + "/" + monthheureDeb + "/" + year);

	}

	/**
	 * Same padding for a 24-hour time: hour 9 and min 5 give "09:05".
	 */
	private void showTime(int hour, int min) {

		String heureDeb = hour < 10 ? "0" + hour : "" + hour;
		String minDeb = min < 10 ? "0" + min : "" + min;
		txt_heureDeb.setText(heureDeb + ":" + minDeb);
	}

	/**
	 * Only the text changes here, so the year, month and day fields keep their onCreate values.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			// the picker's month is zero-based
			showDate(selectedYear, selectedMonth + 1, selectedDay);
		}
	};

	/**
	 * Writes the chosen time to txt_heureDeb; the hour and min fields stay unchanged.
	 */
	private OnTimeSetListener myTimeListener = new OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			showTime(hourOfDay, minute);

		}
	};

	/**
	 * With the managed-dialog API, the activity calls onCreateDialog the first time an id is shown
	 * and reuses that dialog on later calls.
	 */
	public void setDate(View view) {
		showDialog(id_date);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The zero-based month field goes straight in, which matches DatePickerDialog's own
		// convention.
		if (id == id_date) {
			DatePickerDialog dateDialog = new DatePickerDialog(this, myDateListener, year, month, day);
			dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					btnDate.clearColorFilter();
				}
			});
			return dateDialog;
		} else if (id == id_time) {
			// true selects the 24-hour view, matching the HH:mm text written by showTime.
			return new TimePickerDialog(this, myTimeListener, hour, min, true);
		} else
			return null;
	}

	/**
	 * Reached from Btn_heure's click listener.
	 */
	public void setHeure(View view) {
		showDialog(id_time);

	}

}
