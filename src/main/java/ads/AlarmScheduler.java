/*
 * Keeps a list of alarm entries in memory and in a text file, and keeps a single system alarm
 * armed for the earliest entry that is still in the future. Each entry is a string
 * "day/month/year;hour:minute;note" with the month zero-based, as Calendar expects, and without
 * zero padding. The constructor reads the default alarm sound, takes a snapshot of now and loads
 * the file; insertAlarm and removeAlarm change the list, re-arm through activateAlarm or
 * scheduleNextAlarm, and then call saveAlarms. The active* fields and alarmActive mirror the armed
 * alarm and are also written as the file's first line, with -1 meaning none. Most methods clone
 * nowCalendar, so refreshCurrentDate must have run before them.
 */
package ads;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.TimePicker;
import android.widget.Toast;

import filelist.StringList;

import talnelio.CalendarNotes.R;
import talnelio.CalendarNotes.Receiver.MyAlarm_Receiver;
import app.file.FileUtils;
import app.logging.ErrorLogger;
import app.dynamite.DigitChecker;

import java.io.File;
import java.util.Calendar;

public final class AlarmScheduler {
    public Context context = null;
    public String filePath = null;
    /**
     * Sent to the receiver in every alarm intent; stays null if the ringtone lookup fails, and the
     * alarm is still armed in that case.
     */
    public String ringtoneUrl = null;
    /**
     * Entries in list order; that order decides which entry removeAlarm's option index points to
     * and which of two equal times scheduleNextAlarm picks.
     */
    public StringList alarmList = null;
    /**
     * Snapshot of now, replaced by refreshCurrentDate; other dates are built by cloning it and
     * setting fields, so they share its time zone and settings.
     */
    public Calendar nowCalendar = null;
    public int currentDay = -1;
    /**
     * Zero-based month, read straight from Calendar.MONTH, matching the month stored in entries.
     */
    public int currentMonth = -1;
    public int currentYear = -1;
    /**
     * True while an alarm is believed armed; it is set only by activateAlarm or by a fully numeric
     * header line read in loadAlarms.
     */
    public boolean alarmActive = false;
    /**
     * These five fields hold the time of the armed alarm and are all -1 when none is armed.
     */
    public int activeHour = -1;
    public int activeMinute = -1;
    public int activeDay = -1;
    public int activeMonth = -1;
    public int activeYear = -1;

    public AlarmScheduler(Context context, String filePath) {
        try {
            this.context = context;
            this.filePath = filePath;
            try {
                // Any exception here is logged and leaves ringtoneUrl null, while the rest of
                // construction still runs.
                Uri tono = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                ringtoneUrl = tono.toString();
            } catch (Exception ex) {
                ErrorLogger.log("Error_MyAlarm:SelecSonido", Log.getStackTraceString(ex));
            }
            alarmList = new StringList();
            // Must run before loadAlarms, which clones nowCalendar and compares entries against
            // it.
            refreshCurrentDate();
            loadAlarms();
        } catch (Exception ex) {
            ErrorLogger.log("Error_MyAlarm:MyAlarm", Log.getStackTraceString(ex));
        }
    }

    /**
     * Returns true only when the picker's hour and minute on the given day are strictly later than
     * now; seconds are forced to 0, so at 10:30:15 a choice of 10:30 for today gives false. Any
     * exception yields false.
     */
    public final boolean isAfterNow(int day, int month, int year, TimePicker timePicker) {
        boolean isAfter;
        try {
            isAfter = false;
            int alarmHour = timePicker.getHour();
            int alarmMinute = timePicker.getMinute();
            try {
                refreshCurrentDate();
                // Cloned so that setting the alarm fields leaves the now snapshot untouched for
                // the comparison.
                Calendar alarmDate = (Calendar) nowCalendar.clone();
                alarmDate.set(year, month, day, alarmHour, alarmMinute, 0);
                isAfter = alarmDate.after(nowCalendar);
            } catch (Exception ex) {
                ErrorLogger.log("Error_MyAlarm:VerifFecha->Fecha", Log.getStackTraceString(ex));
            }
        } catch (Exception ex) {
            ErrorLogger.log("Error_MyAlarm:InsertAlarma", Log.getStackTraceString(ex));
            isAfter = false;
        }
        return isAfter;
    }

    /**
     * Adds an entry only when its time is strictly in the future, otherwise shows a toast and
     * changes nothing; the system alarm is re-armed only when the new entry should become the next
     * one to fire.
     */
    public final void insertAlarm(int day, int month, int year, int hour, int minute, String note) {
        String alarmString;
        Calendar alarmDate;
        try {
            refreshCurrentDate();
            alarmDate = (Calendar) nowCalendar.clone();
            alarmDate.set(year, month, day, hour, minute, 0);
            if (alarmDate.after(nowCalendar)) {
                // Numbers are joined as they are, so day 5, month 2, hour 9, minute 7 and note "x"
                // give "5/2/" plus the year plus ";9:7;x", where month 2 is March.
                alarmString = day + "/" + month + "/" + year + ";" + hour + ":" + minute + ";" + note;
                try {
                    if (alarmList == null) {
                        alarmList = new StringList();
                    }
                    if (alarmList != null) {
                        alarmList.add(alarmString);
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_MyAlarm:InsertListAlarm", Log.getStackTraceString(ex));
                }
                // With nothing armed the new entry is armed at once; otherwise the armed time is
                // compared with the new one to decide whether to replace it.
                if (alarmActive) {
                    // A header that loaded only partly leaves some fields at -1; the flag is then
                    // cleared instead of building a date from them.
                    if (activeDay == -1 || activeMonth == -1 || activeYear == -1 || activeHour == -1 || activeMinute == -1) {
                        alarmActive = false;
                    } else {
                        Calendar currentActiveAlarm = (Calendar) nowCalendar.clone();
                        currentActiveAlarm.set(activeYear, activeMonth, activeDay, activeHour, activeMinute, 0);
                        // The new entry fires sooner than the armed one, so it takes its place;
                        // activateAlarm replaces the earlier system alarm because the
                        // PendingIntent matches.
                        if (alarmDate.before(currentActiveAlarm)) {
                            activateAlarm(day, month, year, hour, minute, note);
                        } else if (currentActiveAlarm.before(nowCalendar)) {
                            scheduleNextAlarm();
                        }
                    }
                } else {
                    activateAlarm(day, month, year, hour, minute, note);
                }
                // Saving after the activation steps writes the updated active* fields into the
                // header line as well.
                saveAlarms();
            } else {
                Toast.makeText(context, context.getString(R.string.TextoToast_ErrorAlarmAntigua), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ErrorLogger.log("Error_MyAlarm:InsertAlarma", Log.getStackTraceString(ex));
        }
    }

    /**
     * Compares only the text before the first '/', the day of month, so callers still check month
     * and year with compareAlarmDate. A string without '/' makes substring throw, and the catch
     * returns false.
     */
    public static boolean isDayOfAlarm(String alarmString, int day) {
        boolean isDay;
        try {
            String dayString = alarmString.substring(0, alarmString.indexOf('/'));
            // The day part is parsed only when DigitChecker.getNumberType returns 1 for it; any
            // other result gives false without parsing.
            isDay = (DigitChecker.getNumberType(dayString) == 1);
            if (isDay) {
                isDay = (Integer.parseInt(dayString) == day);
            }
        } catch (Exception ex) {
            ErrorLogger.log("Error_MyAlarm:VerifDia", Log.getStackTraceString(ex));
            isDay = false;
        }
        return isDay;
    }

    /**
     * Refreshes nowCalendar and the three current* fields together; compareAlarmToToday relies on
     * them matching.
     */
    public final void refreshCurrentDate() {
        try {
            nowCalendar = Calendar.getInstance();
            currentDay = nowCalendar.get(Calendar.DATE);
            currentMonth = nowCalendar.get(Calendar.MONTH);
            currentYear = nowCalendar.get(Calendar.YEAR);
        } catch (Exception ex) {
            ErrorLogger.log("Error_MyAlarm:ActFechaAct", Log.getStackTraceString(ex));
        }
    }

    /**
     * Arms one exact wake-up alarm at the given time and records it in the active* fields; the
     * receiver gets the ringtone, the note and display strings for time and date.
     */
    public final void activateAlarm(int day, int month, int year, int hour, int minute, String note) {
        try {
            Calendar alarmDate = (Calendar) nowCalendar.clone();
            alarmDate.set(year, month, day, hour, minute, 0);

            String timeString = hour + ":" + minute;
            // Adds 1 only for display, so a stored month 0 shows as 1; the stored entry and the
            // active* fields keep the zero-based value.
            String dateString = day + "/" + (month + 1) + "/" + year;

            Intent alarmIntent = new Intent(context, MyAlarm_Receiver.class);
            alarmIntent.putExtra("MyAlarm_Url", ringtoneUrl);
            alarmIntent.putExtra("MyAlarm_Nota", note);
            alarmIntent.putExtra("MyAlarm_Hora", timeString);
            alarmIntent.putExtra("MyAlarm_Fecha", dateString);

            PendingIntent pendingAlarm;
            // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
            // added there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {// android 12 o superior
                // Every call uses the same request code and receiver class, and intent matching
                // ignores extras, so this PendingIntent matches the previous one;
                // FLAG_UPDATE_CURRENT puts in the new extras and setExact replaces the earlier
                // alarm, leaving at most one armed.
                pendingAlarm = PendingIntent.getBroadcast(context, 14031981, alarmIntent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingAlarm = PendingIntent.getBroadcast(context, 14031981, alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP uses wall-clock time and wakes the device when it fires.
            am.setExact(AlarmManager.RTC_WAKEUP, alarmDate.getTimeInMillis(), pendingAlarm);
            Log.i("Prueba", " >>> Activado 1 <<< ");
            // Updated only after setExact returned; if any earlier step throws, the active* fields
            // and the flag keep their previous values.
            activeDay = day;
            activeMonth = month;
            activeYear = year;
            activeHour = hour;
            activeMinute = minute;
            alarmActive = true;
        } catch (Exception ex) {
            ErrorLogger.log("Error_MyAlarm:ActivarAlarm", Log.getStackTraceString(ex));
        }
    }

    /**
     * Picks the earliest entry strictly after now. On equal times the first one in the list wins,
     * because only a strictly earlier time replaces it. With no future entry, all active* fields
     * go back to -1, the flag is cleared and the system alarm is cancelled. An entry lacking either ';' or a numeric part throws
     * and ends the scan through the catch, leaving the previous state.
     */
    public final void scheduleNextAlarm() {
        try {
            refreshCurrentDate();
            String[] dateArr, timeArr;
            String alarmString, dateString, timeString, noteString;

            int nextAlarm = -1;
            boolean checkedAlarm = false;
            int startPos, separatorPos, day, month, year, hour, minute;
            // Only a starting value; it is overwritten by the first future entry, and checkedAlarm
            // says whether that has happened.
            Calendar closestAlarm = (Calendar) nowCalendar.clone();
            Calendar alarmDate;
            for (int i = 0; i < alarmList.size(); i++) {
                alarmString = alarmList.get(i);
                // Cuts the entry at its first two ';': the date before the first, the time between
                // them; a missing second ';' makes substring throw.
                separatorPos = alarmString.indexOf(';');
                dateString = alarmString.substring(0, separatorPos);
                dateArr = dateString.split("/");
                startPos = separatorPos + 1;
                separatorPos = alarmString.indexOf(';', startPos);
                timeString = alarmString.substring(startPos, separatorPos);
                timeArr = timeString.split(":");

                day = Integer.parseInt(dateArr[0]);
                month = Integer.parseInt(dateArr[1]);
                year = Integer.parseInt(dateArr[2]);
                hour = Integer.parseInt(timeArr[0]);
                minute = Integer.parseInt(timeArr[1]);

                alarmDate = (Calendar) nowCalendar.clone();
                alarmDate.set(year, month, day, hour, minute, 0);
                // Entries at or before now are skipped, including ones from earlier today.
                if (alarmDate.after(nowCalendar)) {
                    if (!checkedAlarm) {
                        nextAlarm = i;
                        closestAlarm.set(year, month, day, hour, minute, 0);
                        checkedAlarm = true;
                    } else {
                        if (alarmDate.before(closestAlarm)) {
                            nextAlarm = i;
                            closestAlarm.set(year, month, day, hour, minute, 0);
                        }
                    }
                }
            }
            if (nextAlarm != -1) {
                alarmString = alarmList.get(nextAlarm);
                separatorPos = alarmString.indexOf(';');
                dateString = alarmString.substring(0, separatorPos);
                dateArr = dateString.split("/");
                startPos = separatorPos + 1;
                separatorPos = alarmString.indexOf(';', startPos);
                timeString = alarmString.substring(startPos, separatorPos);
                timeArr = timeString.split(":");
                // The note is everything after the second ';', so it may itself contain ';' or ':'
                // without breaking the parse.
                noteString = alarmString.substring(separatorPos + 1);

                activeDay = Integer.parseInt(dateArr[0]);
                activeMonth = Integer.parseInt(dateArr[1]);
                activeYear = Integer.parseInt(dateArr[2]);
                activeHour = Integer.parseInt(timeArr[0]);
                activeMinute = Integer.parseInt(timeArr[1]);
                activateAlarm(activeDay, activeMonth, activeYear, activeHour, activeMinute, noteString);
            } else {
                activeDay = -1;
                activeMonth = -1;
                activeYear = -1;
                activeHour = -1;
                activeMinute = -1;
                alarmActive = false;
                // the alarm set before (same receiver and request code) is taken off the system
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context,
                        14031981, new Intent(context, MyAlarm_Receiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            }
        } catch (Exception ex) {
            ErrorLogger.log("Error_MyAlarm:AutoActuProxAlarm", Log.getStackTraceString(ex));
        }
    }

    /**
     * Reads the whole file as one string: a header line "UltAlarm:" with five ';'-separated
     * numbers for the last armed alarm, then entries each ending in ";F:H:NOTA:EXT\n". Loaded
     * entries are appended to whatever the list already holds.
     */
    public final void loadAlarms() {
        try {
            if (alarmList == null) {
                alarmList = new StringList();
            }
            File file = new File(filePath);
            long fileSize = 0;
            String linea;
            if (file.isFile()) {
                fileSize = file.length();
                if (fileSize > 0) {
                    linea = FileUtils.readFragment((int) fileSize, 0, file);

                    String[] arrayData;
                    // Takes the text between the first ':' and the first newline; a file without a
                    // newline makes substring throw and the catch ends the load.
                    int inicio = linea.indexOf(':');
                    int limite = linea.indexOf('\n');
                    arrayData = linea.substring(inicio + 1, limite).split(";");

                    if (arrayData.length == 5) {
                        // Each field is parsed only while every field before it is valid, so a bad
                        // third value leaves day and month set and the last three at their earlier
                        // values; the flag is set only when all five pass.
                        boolean headerValid = DigitChecker.getNumberType(arrayData[0]) == 1;
                        if (headerValid) {
                            activeDay = Integer.parseInt(arrayData[0]);
                        }
                        headerValid = DigitChecker.getNumberType(arrayData[1]) == 1 && headerValid;
                        if (headerValid) {
                            activeMonth = Integer.parseInt(arrayData[1]);
                        }
                        headerValid = DigitChecker.getNumberType(arrayData[2]) == 1 && headerValid;
                        if (headerValid) {
                            activeYear = Integer.parseInt(arrayData[2]);
                        }
                        headerValid = DigitChecker.getNumberType(arrayData[3]) == 1 && headerValid;
                        if (headerValid) {
                            activeHour = Integer.parseInt(arrayData[3]);
                        }
                        headerValid = DigitChecker.getNumberType(arrayData[4]) == 1 && headerValid;
                        if (headerValid) {
                            activeMinute = Integer.parseInt(arrayData[4]);
                        }
                        if (headerValid) {
                            alarmActive = true;
                        }
                    }
                    long posicion = limite + 1; // posicion tras el salto de linea de la primera linea
                    String[] lista;
                    if (fileSize > posicion) {
                        String datosArchivo = linea.substring(limite + 1);
                        // String.split drops trailing empty pieces; the loop below removes any
                        // other empty one.
                        lista = datosArchivo.split(";F:H:NOTA:EXT\n");
                        alarmList.addAll(lista);

                        for (int i = 0; i < alarmList.size(); i++) {
                            if (alarmList.get(i).equals("")) {
                                alarmList.remove(i);
                                i--;
                            } else {
                                // Removes entries from earlier days and also those with an
                                // unreadable date (-2) or a failed check (-3), since all are
                                // negative; an entry for today whose time has passed stays until
                                // midnight. The i-- keeps the next entry from being skipped after
                                // a removal.
                                if (compareAlarmToToday(alarmList.get(i)) < 0) {
                                    alarmList.remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                    Calendar currentActiveAlarm = (Calendar) nowCalendar.clone();
                    // With the header still at -1, Calendar's lenient default turns these values
                    // into a time long past, so this also leads to a scan of the list.
                    currentActiveAlarm.set(activeYear, activeMonth, activeDay, activeHour, activeMinute, 0);
                    if (currentActiveAlarm.before(nowCalendar)) {// si la ultima alarma guardada ya paso, se busca la siguiente
                        scheduleNextAlarm();
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log("Error_MyAlarm:CargarListAlarmArc", Log.getStackTraceString(ex));
        }
    }

    /**
     * The option is a zero-based position among the entries for that date, in list order, the same
     * order getAlarmsForDate returns; with three entries on a day, option 1 removes the second. An
     * option past the count removes nothing, but the file is still rewritten.
     */
    public final void removeAlarm(int opcion, int day, int month, int year) {// se busca por fecha y la opcion, para diferenciar de otras alarmas en el mismo dia
        int cont = 0;
        try {
            for (int i = 0; i < alarmList.size(); i++) {
                if (isDayOfAlarm(alarmList.get(i), day)) {
                    if (compareAlarmDate(day, month, year, alarmList.get(i)) == 0) {
                        if (opcion == cont) {
                            alarmList.remove(i);
                            // Rescans after any removal, whether or not the removed entry was the
                            // armed one, so the armed alarm always points at an entry still in the
                            // list.
                            scheduleNextAlarm();//  despues de borrar, se busca alguna proxima alarma
                            break;
                        }
                        cont++;
                    }
                }
            }
            saveAlarms();
        } catch (Exception ex) {
            ErrorLogger.log("Error_MyAlarm:ElimListAlarm", Log.getStackTraceString(ex));
        }
    }

    /**
     * Creates parent folders and the file when missing, but only when the path has a '/' after its
     * first character. Then it overwrites the file with the header line and appends each entry
     * whose day is not before today.
     */
    public final void saveAlarms() {
        String rutaArchivo = filePath;
        String linea;
        try {
            File file = new File(rutaArchivo);
            if (!file.isFile()) {
                int finRuta = rutaArchivo.lastIndexOf('/');
                if (finRuta > 0) {
                    File fileDir = new File(rutaArchivo.substring(0, finRuta));
                    if (!fileDir.isDirectory()) {
                        fileDir.mkdirs();
                    }
                    if (fileDir.isDirectory()) {
                        file.createNewFile();
                    }
                }
            }
            if (file.isFile()) {
                // With nothing armed the header reads "UltAlarm:-1;-1;-1;-1;-1".
                linea = "UltAlarm:" + activeDay + ";" + activeMonth + ";" + activeYear + ";" + activeHour + ";" + activeMinute + "\n";
                // The false argument starts the file afresh with the header, and later writes pass
                // true to append after it.
                FileUtils.writeText(linea, file, 0, false);

                String alarmString;
                for (int i = 0; i < alarmList.size(); i++) {
                    alarmString = alarmList.get(i);
                    if (compareAlarmToToday(alarmString) >= 0) {// si la alarma no ha pasado
                        linea = alarmString + ";F:H:NOTA:EXT\n";
                        FileUtils.writeText(linea, file, 0, true);
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log("Error_MyAlarm:GuardarListAlarm", Log.getStackTraceString(ex));
        }
    }

    /**
     * Builds a new list with the entries for that exact date in list order; returns null, not an
     * empty list, if an exception occurs.
     */
    public final StringList getAlarmsForDate(int day, int month, int year) {
        try {
            StringList auxList = new StringList();
            for (int i = 0; i < alarmList.size(); i++) {
                if (isDayOfAlarm(alarmList.get(i), day)) {
                    if (compareAlarmDate(day, month, year, alarmList.get(i)) == 0) {
                        auxList.add(alarmList.get(i));
                    }
                }
            }
            return auxList;
        } catch (Exception ex) {
            ErrorLogger.log("Error_MyAlarm:ObtListAlarmFechaIndicada", Log.getStackTraceString(ex));
        }
        return null;
    }

    // 0: mismo dia, 1: posterior, -1: anterior, -2: formato invalido, -3: error
    public final int compareAlarmDate(int day, int month, int year, String alarmString) {
        try {
            int separatorPos = alarmString.indexOf(';');
            String dateString = alarmString.substring(0, separatorPos); // obtener fecha sin importar lo que haya despues
            String[] dateArr = dateString.split("/");
            // A missing ';' makes indexOf return -1 and substring throw, which gives -3 instead of
            // -2.
            if (dateArr.length != 3
                    || DigitChecker.getNumberType(dateArr[0]) != 1
                    || DigitChecker.getNumberType(dateArr[1]) != 1
                    || DigitChecker.getNumberType(dateArr[2]) != 1) {
                return -2;
            }

            int dayRead = Integer.parseInt(dateArr[0]);
            int monthRead = Integer.parseInt(dateArr[1]);
            int yearRead = Integer.parseInt(dateArr[2]);

            Calendar alarmDate = (Calendar) nowCalendar.clone();
            alarmDate.set(yearRead, monthRead, dayRead, 23, 59, 59);

            Calendar noteDate = (Calendar) nowCalendar.clone();
            noteDate.set(year, month, day, 0, 0, 0);

            if (alarmDate.after(noteDate)) {
                if (day == dayRead && month == monthRead && year == yearRead) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        } catch (Exception ex) {
            ErrorLogger.log("Error_MyAlarm:VerifFecha->Fecha", Log.getStackTraceString(ex));
            return -3;// hubo error
        }
    }

    // 0: hoy, 1: posterior, -1: anterior, -2: formato invalido, -3: error
    public final int compareAlarmToToday(String alarmString) {
        try {
            int separatorPos = alarmString.indexOf(';');

            String dateString = alarmString.substring(0, separatorPos); // obtener fecha sin importar lo que haya despues
            String[] dateArr = dateString.split("/");
            if (dateArr.length != 3
                    || DigitChecker.getNumberType(dateArr[0]) != 1
                    || DigitChecker.getNumberType(dateArr[1]) != 1
                    || DigitChecker.getNumberType(dateArr[2]) != 1) {
                return -2;
            }

            int dayRead = Integer.parseInt(dateArr[0]);
            int monthRead = Integer.parseInt(dateArr[1]);
            int yearRead = Integer.parseInt(dateArr[2]);

            Calendar alarmDate = (Calendar) nowCalendar.clone();
            alarmDate.set(yearRead, monthRead, dayRead, 23, 59, 59);

            // Refreshed after the clone, which is harmless because every date field of alarmDate
            // is set explicitly; the comparison and the current* fields then use the present
            // moment.
            refreshCurrentDate();

            if (alarmDate.after(nowCalendar)) {
                if (currentDay == dayRead && currentMonth == monthRead && currentYear == yearRead) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        } catch (Exception ex) {
            ErrorLogger.log("Error_MyAlarm:VerifFecha", Log.getStackTraceString(ex));
            return -3;// hubo error
        }
    }
}
