/*
 * Shows stored alarms as list rows, each with an hour, a date and a note. getView splits the entry
 * at its position, formats hour and date through DigitChecker and writes all three into the row;
 * any failure is logged and the row is returned as it stands.
 */
package x7;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import filelist.StringList;

import talnelio.CalendarNotes.R;

import app.logging.ErrorLogger;

import app.dynamite.DigitChecker;

/**
 * Each entry is a "date;hour[;note]" string. dateFormat picks the date format.
 */
public final class AlarmListAdapter extends BaseAdapter {
	/**
	 * Not final, so another list can be set later; getCount and getView read it on each call.
	 */
	public StringList alarmList;
	public final Activity activity;
	
	public final int dateFormat;

	public AlarmListAdapter(Activity activity, StringList alarmList, int dateFormat) {
		this.activity = activity;
		this.alarmList = alarmList;
		this.dateFormat = dateFormat;
	}

	@Override
	public int getCount() {
		return this.alarmList.size();
	}

	@Override
	public Object getItem(int position) {
		// The position itself is the item, not the entry string; callers read the text from
		// alarmList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		try {
			if (view == null) {
				// A recycled row is reused as is; a new one is inflated only when view is null.
				view = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vistaperso_adapgn_listalarm, (ViewGroup) this.activity.findViewById(R.id.Adapt_ListAlarm));
			}

			// Entry format: date;hour[;note]. The note is all after the second semicolon, its own
			// semicolons included.
			String[] values = this.alarmList.get(position).split(";", 3);
			String date = values[0];
			String hour = values[1];
			// For an entry "d;h", split gives two fields, so comment stays empty and the note view
			// is cleared.
			String comment = "";
			// One field makes values[1] throw, and the row is returned unfilled.
			if (values.length == 3) {
				   comment = values[2];
			}
            ((TextView) view.findViewById(R.id.VistPerso_ListView_Alarm_Hora)).setText(DigitChecker.formatHour(hour));
            ((TextView) view.findViewById(R.id.VistPerso_ListView_Alarm_Fecha)).setText(DigitChecker.formatDate(this.dateFormat, date));
            ((TextView) view.findViewById(R.id.VistPerso_ListView_Alarm_Nota)).setText(comment);
		} catch (Exception e) {
			// If inflation failed, view is still null when returned.
			ErrorLogger.logError("Error_AdaptGn_ListAlarm:getView", Log.getStackTraceString(e));
		}
		return view;
	}
}
