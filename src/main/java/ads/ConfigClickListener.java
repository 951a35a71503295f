/*
 * Handles clicks for many dialogs and panels of the calendar-notes activity, with one listener
 * class whose branch is picked by an integer code fixed when the listener is built. The listener
 * keeps no state of its own. Every branch reads or writes fields of the activity it was given,
 * such as currentDialog, the panel open flags, the alarm list and adapter, and the pending
 * settings values. The settings dialog works in two steps: the switch and microphone handlers only
 * record choices in activity fields, and then saveConfig writes those fields into
 * appSettings.userConfig and persists them, or cancelConfig reloads the stored ones. Each branch
 * catches its own exceptions and logs them through ErrorLogger with a tag, so a failing click
 * never propagates to the view system.
 */
package ads;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.StrictMode;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.dynamite.DigitChecker;
import talnelio.CalendarNotes.CalendarNotes_Activity;
import talnelio.CalendarNotes.R;
import image.LogoBuilder;
import app.logging.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One instance is created per clickable view, each with its own action code. The same class
 * therefore serves unrelated dialogs (alarms, backups, exit, invitation, settings), and the code
 * alone decides what a click does.
 */
public final class ConfigClickListener
        implements View.OnClickListener {

    /**
     * Chosen once in the constructor and never changed. Codes 0 to 28 have their own branch in
     * onClick, and any other value, including a negative one, reaches the default branch, which
     * selects automatic microphone capture.
     */
    public final int action;
    /**
     * Holds all the state this listener works on: dialogs, views, alarm helpers and the pending
     * settings values. Changes made here are seen by any other listener built on the same
     * activity.
     */
    public final CalendarNotes_Activity activity;

    /**
     * Discards edits made in the settings dialog by reloading the stored configuration, then sets
     * the three editors' lined view and closes the dialog.
     */
    private void cancelConfig() {
        CalendarNotes_Activity act = this.activity;
        try {
            // Reload first so that linedPaper and the other fields read below hold the stored
            // values, not the unsaved choices.
            act.loadConfig();
            // Without settings or userConfig the editors keep their lines. Otherwise they are
            // lined only when linedPaper is 1.
            if (CalendarNotes_Activity.appSettings == null || CalendarNotes_Activity.appSettings.userConfig == null) {
                act.editorHolder.firstNoteText.drawGuides = true;
                act.editorHolder.secondNoteText.drawGuides = true;
                act.editorHolder.thirdNoteText.drawGuides = true;
            } else if (act.linedPaper != 1) {
                act.editorHolder.firstNoteText.drawGuides = false;
                act.editorHolder.secondNoteText.drawGuides = false;
                act.editorHolder.thirdNoteText.drawGuides = false;
            } else {
                act.editorHolder.firstNoteText.drawGuides = true;
                act.editorHolder.secondNoteText.drawGuides = true;
                act.editorHolder.thirdNoteText.drawGuides = true;
            }
            // postInvalidate schedules a redraw on the UI thread. Without it the editors would
            // keep showing the old guide lines until something else redrew them.
            act.editorHolder.firstNoteText.postInvalidate();
            act.editorHolder.secondNoteText.postInvalidate();
            act.editorHolder.thirdNoteText.postInvalidate();
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:DialogConfig->btCancelar",
                    Log.getStackTraceString(e));
        }

        try {
            // The null check makes a second click a no-op, and clearing the field afterwards lets
            // the other branches that test currentDialog see that no dialog is open.
            if (act.currentDialog != null) {
                act.currentDialog.dismiss();
                act.currentDialog = null;
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:DialogConfig->btCancelar 2",
                    Log.getStackTraceString(e));
        }

    }

    /**
     * Copies each pending activity field into userConfig under its key, applies its visible
     * effect, persists everything with updateConfigInDb and then restarts the app if a restart is
     * needed. Each setting has its own try, so a failure in one (for example a stored value that
     * will not parse) is logged and the later settings are still written. When appSettings or
     * userConfig is null nothing is stored and a toast is shown. In every case the dialog is
     * dismissed at the end.
     */
    private void saveConfig() {
        CalendarNotes_Activity act = this.activity;
        try {
            if (CalendarNotes_Activity.appSettings != null && CalendarNotes_Activity.appSettings.userConfig != null) {
                // Despite its name, this flag is also set by an app typeface change further down.
                // It triggers restartApp only after all values have been persisted.
                boolean flagRecrearActividadEnCambioIdioma = false;
                // appliedLanguage holds the language index last applied, so the language is written only
                // when the selection differs.
                if (act.language != act.appliedLanguage) {
                    // The selected index is kept for the write. It becomes 0 when the list entry
                    // is null or "auto", or when reading the entry fails, for example an index
                    // outside the list. Example: language 3 whose entry is "auto" is stored as
                    // "0".
                    int indiceIdioma = act.language;
                    // appliedLanguage is set before the write, so it takes the raw selection even
                    // when languageList is null and nothing is stored. In the example above it
                    // becomes 3, not 0.
                    act.appliedLanguage = indiceIdioma;

                    try {
                        if (act.languageList != null) {
                            String lang = null;
                            try {
                                lang = act.languageList.getString(indiceIdioma);
                                if (lang == null || lang.equals("auto")) {
                                    indiceIdioma = 0;
                                }
                            } catch (Exception e) {
                                ErrorLogger.logError("Error_ML:Idiomas_Idiomas:GuardarIdioma",
                                        Log.getStackTraceString(e));
                                indiceIdioma = 0;
                            }
                            CalendarNotes_Activity.appSettings.userConfig.setValue("Idioma", String.valueOf(indiceIdioma));
                            flagRecrearActividadEnCambioIdioma = true;
                        } else {
                            // The toast is the only effect of a missing language list. The
                            // remaining settings below are still saved.
                            Toast.makeText(act.getBaseContext(),
                                    act.activity.getString(R.string.GTextToast_ErrorGuardarConfApp),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        ErrorLogger.logError("Error_CalendarNotes:DialogConfig->btGuardar.setOnClickListener 1",
                                Log.getStackTraceString(e));
                    }
                }

                try {
                    // cancelConfig reads this value back through loadConfig, and there only 1
                    // gives lined editors.
                    CalendarNotes_Activity.appSettings.userConfig.setValue("VistaLineas",
                            String.valueOf(act.linedPaper));
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogConfig->btGuardar.setOnClickListener 2",
                            Log.getStackTraceString(e));
                }

                try {
                    CalendarNotes_Activity.appSettings.userConfig.setValue("CaptAudio",
                            String.valueOf(act.audioCapture));
                    // The icon follows the capture mode. 0 shows the manual icon and any other
                    // value shows the automatic icon. setManualMic and setAutoMic set 0 and 1.
                    if (act.audioCapture == 0) {
                        act.micButton.setImageResource(R.drawable.ico_micro_inactivo);
                    } else {
                        act.micButton.setImageResource(R.drawable.ico_micro_auto_inactivo);
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogConfig->btGuardar.setOnClickListener 3",
                            Log.getStackTraceString(e));
                }

                try {
                    // The size goes to all three editors and its number is shown in fontSizeText
                    // before it is stored.
                    act.editorHolder.firstNoteText.setTextSize(act.fontSize);
                    act.editorHolder.secondNoteText.setTextSize(act.fontSize);
                    act.editorHolder.thirdNoteText.setTextSize(act.fontSize);
                    act.fontSizeText.setText(String.valueOf(act.fontSize));
                    CalendarNotes_Activity.appSettings.userConfig.setValue("TamText",
                            String.valueOf(act.fontSize));
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogConfig->btGuardar.setOnClickListener 4",
                            Log.getStackTraceString(e));
                }

                try {
                    // The typeface is applied before its index is stored. If applying throws, the
                    // index for "TipografiaTexto" is not written either.
                    act.applyTextTypeface();
                    CalendarNotes_Activity.appSettings.userConfig.setValue("TipografiaTexto",
                            String.valueOf(act.textFontIndex));
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogConfig->btGuardar.setOnClickListener 5",
                            Log.getStackTraceString(e));
                }

                try {
                    CalendarNotes_Activity.appSettings.userConfig.setValue("TipoFechaCal",
                            String.valueOf(act.firstDayMode));
                    // Only 0 and 1 are copied to the calendar's firstDayMode. Other values are
                    // stored but leave it unchanged, and the header is redrawn either way.
                    if (act.firstDayMode >= 0 && act.firstDayMode <= 1) {
                        act.calendarView.firstDayMode = act.firstDayMode;
                    }
                    // Redrawn after the possible update above, so the header reflects firstDayMode
                    // whenever it was copied.
                    act.calendarView.drawWeekdayHeader();
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogConfig->btGuardar.setOnClickListener 6",
                            Log.getStackTraceString(e));
                }

                try {
                    CalendarNotes_Activity.appSettings.userConfig.setValue("FormCal",
                            String.valueOf(act.calendarFormat));
                    // calendarFormat itself is the format the date line is drawn with (showApp).
                    act.dateText.setText(DigitChecker.formatDate(act.calendarFormat,
                            act.calendarView.formatSelectedDate()));
                    // Starts empty so that a failed lookup below still sets a defined label.
                    String weekdayName = "";
                    try {
                        // Sunday (1) and unset values map to the last name of the list
                        if (act.calendarView.selectedWeekday <= 1) {
                            act.calendarView.selectedWeekday = 8;
                        }
                        // The index is dayOfWeek minus 2: 2 reads entry 0, 7 reads entry 5, and 1
                        // rewritten to 8 reads entry 6. The rewrite to 8 remains in calendarView
                        // afterwards.
                        weekdayName = act.calendarView.longWeekdays[act.calendarView.selectedWeekday - 2];
                    } catch (Exception e) {
                        // an invalid index leaves the label empty
                    }
                    // The label is set even when the lookup failed, which clears any previous
                    // weekday text.
                    act.weekdayText.setText(weekdayName);
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogConfig->btGuardar.setOnClickListener 7",
                            Log.getStackTraceString(e));
                }

                try {
                    // The stored value is parsed on each save. If it is missing or not a number,
                    // Integer.parseInt throws NumberFormatException, the catch below logs it, and
                    // the new value is not stored. The bars change only when the value differs
                    // from the stored one.
                    if (act.hideNavBar != Integer.parseInt(CalendarNotes_Activity.appSettings.userConfig.getValue("OcultarBarraNavega"))) {
                        CalendarNotes_Activity.appSettings.userConfig.setValue("OcultarBarraNavega",
                                String.valueOf(act.hideNavBar));
                        // 0 shows the bars again and any other value hides them. The switch
                        // handler only ever produces 0 or 1.
                        if (act.hideNavBar == 0) {
                            act.hideNavigationBar(false);
                        } else {
                            act.hideSystemBars(true);
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogConfig->btGuardar.setOnClickListener 7",
                            Log.getStackTraceString(e));
                }

                try {
                    // The same comparison as for the bars. A different index is stored and marks
                    // the activity for restart. A value that cannot be parsed skips the change.
                    if (act.appFontIndex != Integer.parseInt(CalendarNotes_Activity.appSettings.userConfig.getValue("TipografiaApp"))) {
                        CalendarNotes_Activity.appSettings.userConfig.setValue("TipografiaApp",
                                String.valueOf(act.appFontIndex));
                        flagRecrearActividadEnCambioIdioma = true;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogConfig->btGuardar.setOnClickListener 8",
                            Log.getStackTraceString(e));
                }

                // This is reached after the individual steps, whether or not they failed, so every
                // setValue that succeeded is persisted together.
                CalendarNotes_Activity.appSettings.updateConfigInDb();
                if (flagRecrearActividadEnCambioIdioma) {
                    // The restart comes after persisting, so the values are already written when
                    // restartApp runs.
                    act.restartApp();
                }
            } else {
                Toast.makeText(act.getBaseContext(),
                        act.activity.getString(R.string.GTextToast_ErrorGuardarConfApp),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Reached when something outside the per-setting tries throws, such as
            // updateConfigInDb. The user gets the same toast as for missing settings, and the
            // dismissal below still runs.
            Toast.makeText(act.getBaseContext(),
                    act.activity.getString(R.string.GTextToast_ErrorGuardarConfApp),
                    Toast.LENGTH_SHORT).show();
            ErrorLogger.logError("Error_CalendarNotes:DialogConfig->btGuardar",
                    Log.getStackTraceString(e));
        }

        try {
            // Runs after a save, a failed save or a missing configuration, so the settings dialog
            // always closes.
            if (act.currentDialog != null) {
                act.currentDialog.dismiss();
                act.currentDialog = null;
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:DialogConfig-> btGuardar 2",
                    Log.getStackTraceString(e));
        }

    }

    /**
     * Toggles the voice capture section of the settings. voicePanelOpen, not the view's
     * visibility, decides the direction, so the flag and the panel must change together, as they
     * do in both arms. The same pattern is used for the language, notes and calendar panels in
     * onClick.
     */
    private void toggleVoicePanel() {
        CalendarNotes_Activity act = this.activity;
        try {
            if (!act.voicePanelOpen) {
                act.voicePanel.setVisibility(View.VISIBLE);
                act.voiceArrow.setImageResource(R.drawable.ico_desplegableabierto);
                act.voicePanelOpen = true;
            } else {
                act.voicePanel.setVisibility(View.GONE);
                act.voiceArrow.setImageResource(R.drawable.ico_desplegablecerrado);
                act.voicePanelOpen = false;
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:btLLDesplConfigCaptVoz",
                    Log.getStackTraceString(e));
        }

    }

    /**
     * Records the switch in hideNavBar as 1 when checked and 0 when unchecked. Nothing is
     * applied until saveConfig compares it with the stored "OcultarBarraNavega".
     */
    private void onNavBarSwitch() {
        CalendarNotes_Activity act = this.activity;
        try {
            if (act.hideNavBarSwitch.isChecked()) {
                act.hideNavBar = 1;
            } else {
                act.hideNavBar = 0;
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:DialogConfig->btSwitch_OcultarBarraNavega",
                    Log.getStackTraceString(e));
        }

    }

    /**
     * Records manual capture as 0 and highlights the manual button by swapping backgrounds with
     * the automatic one. The value reaches "CaptAudio" and the microphone icon only when
     * saveConfig runs.
     */
    private void setManualMic() {
        CalendarNotes_Activity act = this.activity;

        try {
            act.audioCapture = 0;
            act.manualMicButton.setBackgroundResource(R.color.AzulClaro_SemiTrans3);
            act.autoMicButton.setBackgroundResource(R.color.Trans);
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:DialogConfig->imgMicroManu",
                    Log.getStackTraceString(e));
        }

    }

    /**
     * The counterpart of setManualMic. It records 1 and highlights the automatic button. This is
     * also the path for every action code that onClick does not list.
     */
    private void setAutoMic() {
        CalendarNotes_Activity act = this.activity;
        try {
            act.audioCapture = 1;
            act.manualMicButton.setBackgroundResource(R.color.Trans);
            act.autoMicButton.setBackgroundResource(R.color.AzulClaro_SemiTrans3);
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:DialogConfig->imgMicroAuto",
                    Log.getStackTraceString(e));
        }

    }

    /**
     * Every case returns right after its work, so no branch falls through into the next.
     */
    @Override
    public final void onClick(View view) {
        CalendarNotes_Activity act = this.activity;
        switch (action) {
            // piracyInfoShowing is cleared only when a dialog was present. If piracyInfoDialog is
            // already null, the flag keeps its value.
            case 0:
                try {
                    if (act.piracyInfoDialog != null) {
                        act.piracyInfoDialog.dismiss();
                        act.piracyInfoDialog = null;
                        act.piracyInfoShowing = false;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogInfoCpPirata->btIVCancelar",
                            Log.getStackTraceString(e));
                }
                return;
            case 1:
                try {
                    // currentDialog is dismissed for several different dialogs named in the log
                    // tags of this switch. Only one of them can be tracked at a time, and null
                    // means none is open.
                    if (act.currentDialog != null) {
                        act.currentDialog.dismiss();
                        act.currentDialog = null;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogVerifPromo->btCancelar",
                            Log.getStackTraceString(e));
                }
                return;
            case 2:
                try {
                    // The check is an identity comparison against the shared instance returned by
                    // getInstance. Any other method, or none, counts as visible and is switched to
                    // hidden. The icon follows the new state.
                    if (act.passwordField.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                        act.passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        act.passwordToggleIcon.setImageResource(R.drawable.ico_ver_oculto);
                    } else {
                        act.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        act.passwordToggleIcon.setImageResource(R.drawable.ico_no_ver_oculto);
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:onCreate->btGenericDesOcultarPassword",
                            Log.getStackTraceString(e));
                }
                return;
            case 3:
                try {
                    // The same pattern as case 0, applied to the last-update dialog and its
                    // dialogShowing flag.
                    if (act.lastUpdateInfoDialog != null) {
                        act.lastUpdateInfoDialog.dismiss();
                        act.lastUpdateInfoDialog = null;
                        act.dialogShowing = false;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogInfoUltAct->btIVCancelar",
                            Log.getStackTraceString(e));
                }
                return;
            case 4:
                try {
                    // Switches the alarm dialog from the list to the entry form. Cases 6 and 7
                    // switch it back.
                    act.alarmListLayout.setVisibility(View.GONE);
                    act.insertAlarmLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogEditAlarma->btIvInsertAlarm",
                            Log.getStackTraceString(e));
                }
                return;
            case 5:
                try {
                    if (act.currentDialog != null) {
                        act.currentDialog.dismiss();
                        act.currentDialog = null;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogEditAlarma->BtIV_DialogCerrar",
                            Log.getStackTraceString(e));
                }
                return;
            case 6:
                try {
                    act.alarmListLayout.setVisibility(View.VISIBLE);
                    act.insertAlarmLayout.setVisibility(View.GONE);
                    // Cancel returns to the list. While editing, the alarm being edited
                    // (selectedAlarm) is removed and the list is reloaded.
                    act.alarmNoteField.setText("");
                    if (act.editingAlarm) {
                        // The helper takes (day, month, year) with the month 0-based, so a stored
                        // month 3 goes in as 2; every call in this class uses that order.
                        act.alarmHelper.removeAlarm(act.selectedAlarm, act.noteStore.day, act.noteStore.month - 1, act.noteStore.year);
                        // The adapter's list field is replaced before notifyDataSetChanged.
                        // Otherwise the adapter would refresh from the list it held before the
                        // removal.
                        act.alarmList = act.alarmHelper.getAlarmsForDate(act.noteStore.day, act.noteStore.month - 1, act.noteStore.year);
                        act.alarmListAdapter.alarmList = act.alarmList;
                        act.alarmListAdapter.notifyDataSetChanged();
                        // Resets the button label, which the edit mode presumably changed, back to
                        // the plain cancel text together with leaving edit mode.
                        act.cancelAlarmButton.setText(R.string.GTvCancelar);
                        act.editingAlarm = false;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogEditAlarma->btCancelarAlarm",
                            Log.getStackTraceString(e));
                }
                return;
            case 7:
                try {
                    act.alarmListLayout.setVisibility(View.VISIBLE);
                    act.insertAlarmLayout.setVisibility(View.GONE);
                    // When editing, the old alarm is removed only if isAfterNow accepts the picked
                    // time for the note's date. editingAlarm is cleared either way, and the new
                    // alarm below is inserted in both cases.
                    if (act.editingAlarm) {
                        if (act.alarmHelper.isAfterNow(act.noteStore.day, act.noteStore.month - 1, act.noteStore.year, act.alarmTimePicker)) {
                            act.alarmHelper.removeAlarm(act.selectedAlarm, act.noteStore.day, act.noteStore.month - 1, act.noteStore.year);
                            act.cancelAlarmButton.setText(R.string.GTvCancelar);
                        }

                        act.editingAlarm = false;
                    }

                    // The note is read before the insert and the field is cleared only after the
                    // list is refreshed. If the insert fails, its own catch logs it and the
                    // refresh still runs.
                    String note = act.alarmNoteField.getText().toString();
                    try {
                        // The hour and minute come from the time picker. The date comes from
                        // noteStore with the month shifted to 0-based, as for every helper call
                        // here.
                        act.alarmHelper.insertAlarm(act.noteStore.day, act.noteStore.month - 1, act.noteStore.year,
                                act.alarmTimePicker.getHour(), act.alarmTimePicker.getMinute(), note);
                    } catch (Exception e) {
                        ErrorLogger.logError("Error_MyAlarm:InsertAlarma",
                                Log.getStackTraceString(e));
                    }
                    act.alarmList = act.alarmHelper.getAlarmsForDate(act.noteStore.day, act.noteStore.month - 1, act.noteStore.year);
                    act.alarmListAdapter.alarmList = act.alarmList;
                    act.alarmListAdapter.notifyDataSetChanged();
                    act.alarmNoteField.setText("");
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogEditAlarma->btGuardar",
                            Log.getStackTraceString(e));
                }
                return;
            case 8:
                try {
                    if (act.currentDialog != null) {
                        act.currentDialog.dismiss();
                        act.currentDialog = null;
                        // dayLabel is cleared together with the dialog, and only when a dialog was
                        // open.
                        act.dayLabel = null;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogQuitarPubli->btCancelar",
                            Log.getStackTraceString(e));
                }
                return;
            case 9:
                try {
                    // Picks the visit method by matching appName against seven fixed names. An
                    // unmatched name calls none of them but still sets pendingRewardAction. If
                    // appSettings or appName is null, the exception is logged and the flag is left
                    // unchanged.
                    if (CalendarNotes_Activity.appSettings.appName.equals("CryptApp")) {
                        act.VisitCryptApp(null);
                    } else if (CalendarNotes_Activity.appSettings.appName.equals("XplorApp")) {
                        act.VisitXplorApp(null);
                    } else if (CalendarNotes_Activity.appSettings.appName.equals("InstantTraductor")) {
                        act.VisitInstantTraductor(null);
                    } else if (CalendarNotes_Activity.appSettings.appName.equals("LanguageTranslatorFast")) {
                        act.VisitLanguageTranslatorFast(null);
                    } else if (CalendarNotes_Activity.appSettings.appName.equals("CalendarNotes")) {
                        act.VisitCalendarNotes(null);
                    } else if (CalendarNotes_Activity.appSettings.appName.equals("FlashLight")) {
                        act.VisitFlashLight(null);
                    } else if (CalendarNotes_Activity.appSettings.appName.equals("NoteApp")) {
                        act.VisitNoteApp(null);
                    }

                    // Case 9 sets 1 and the share in case 10 sets 2. The value is only stored here
                    // and is read elsewhere.
                    CalendarNotes_Activity.pendingRewardAction = 1;
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogQuitarPubli->BtIvValorar",
                            Log.getStackTraceString(e));
                }
                return;
            case 10:
                try {
                    // Stays true unless writing the file fails or the file still does not exist.
                    // Only a true value leads to the share intent.
                    boolean logoSaved = true;
                    // The drawable is chosen by the same seven app names as in case 9. For an
                    // unmatched name no drawable is set before the bitmap is read.
                    LogoBuilder logo = new LogoBuilder(act.activity);
                    if (CalendarNotes_Activity.appSettings.appName.equals("CryptApp")) {
                        logo.setDrawable(act.activity.getDrawable(R.drawable.talnelio_logo_cryptapp));
                    } else if (CalendarNotes_Activity.appSettings.appName.equals("XplorApp")) {
                        logo.setDrawable(act.activity.getDrawable(R.drawable.talnelio_logo_xplorapp));
                    } else if (CalendarNotes_Activity.appSettings.appName.equals("InstantTraductor")) {
                        logo.setDrawable(act.activity.getDrawable(R.drawable.talnelio_logo_instant_traductor));
                    } else if (CalendarNotes_Activity.appSettings.appName.equals("LanguageTranslatorFast")) {
                        logo.setDrawable(act.activity.getDrawable(R.drawable.talnelio_logo_language_translator_fast));
                    } else if (CalendarNotes_Activity.appSettings.appName.equals("CalendarNotes")) {
                        logo.setDrawable(act.activity.getDrawable(R.drawable.talnelio_logo_calendar_notes));
                    } else if (CalendarNotes_Activity.appSettings.appName.equals("FlashLight")) {
                        logo.setDrawable(act.activity.getDrawable(R.drawable.talnelio_logo_flashlight));
                    } else if (CalendarNotes_Activity.appSettings.appName.equals("NoteApp")) {
                        logo.setDrawable(act.activity.getDrawable(R.drawable.talnelio_logo_notes));
                    }

                    Bitmap bitmapFoto = logo.bitmap;
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 100 has no effect on the output.
                    // The bytes are kept in memory until the file is ready.
                    bitmapFoto.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    File logoFile = new File(CalendarNotes_Activity.appSettings.externalConfigPath + "/logo.png");
                    // Parent folders and the file are created only when missing. An IOException
                    // from createNewFile goes to the outer catch, which shows the error toast and
                    // logs.
                    if (!logoFile.exists()) {
                        logoFile.getParentFile().mkdirs();
                        logoFile.createNewFile();
                    }

                    if (logoFile.exists()) {
                        // try-with-resources closes the stream on both success and failure. A
                        // write error shows the toast and skips the share.
                        try (FileOutputStream fos = new FileOutputStream(logoFile)) {
                            fos.write(bytes.toByteArray());
                        } catch (IOException e) {
                            Toast.makeText(act.getBaseContext(), act.activity.getString(R.string.GToast_TvEnviarInvitacion_Error), Toast.LENGTH_SHORT).show();
                            logoSaved = false;
                        }
                    } else {
                        logoSaved = false;
                    }

                    if (logoSaved) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            // The intent is restricted to a single fixed package, so the chooser
                            // targets only that app. The text sent is the invitation string
                            // followed by a store address chosen by appName.
                            intent.setPackage("com.whatsapp");
                            if (CalendarNotes_Activity.appSettings.appName.equals("CryptApp")) {
                                intent.putExtra(Intent.EXTRA_TEXT, act.activity.getString(R.string.GTvInvitacion) + "\nhttps://play.google.com/store/apps/details?id=one.examplesoft.CryptApp");
                            } else if (CalendarNotes_Activity.appSettings.appName.equals("XplorApp")) {
                                intent.putExtra(Intent.EXTRA_TEXT, act.activity.getString(R.string.GTvInvitacion) + "\nhttps://play.google.com/store/apps/details?id=examplesoft.XplorApp");
                            } else if (CalendarNotes_Activity.appSettings.appName.equals("InstantTraductor")) {
                                intent.putExtra(Intent.EXTRA_TEXT, act.activity.getString(R.string.GTvInvitacion) + "\nhttps://play.google.com/store/apps/details?id=examplesoft.InstantTraductor");
                            } else if (CalendarNotes_Activity.appSettings.appName.equals("LanguageTranslatorFast")) {
                                intent.putExtra(Intent.EXTRA_TEXT, act.activity.getString(R.string.GTvInvitacion) + "\nhttps://play.google.com/store/apps/details?id=examplesoft.InstantTraductorLight");
                            } else if (CalendarNotes_Activity.appSettings.appName.equals("CalendarNotes")) {
                                intent.putExtra(Intent.EXTRA_TEXT, act.activity.getString(R.string.GTvInvitacion) + "\nhttps://play.google.com/store/apps/details?id=examplesoft.CalendarNotes");
                            } else if (CalendarNotes_Activity.appSettings.appName.equals("FlashLight")) {
                                intent.putExtra(Intent.EXTRA_TEXT, act.activity.getString(R.string.GTvInvitacion) + "\nhttps://play.google.com/store/apps/details?id=examplesoft.FlashLight");
                            } else if (CalendarNotes_Activity.appSettings.appName.equals("NoteApp")) {
                                intent.putExtra(Intent.EXTRA_TEXT, act.activity.getString(R.string.GTvInvitacion) + "\nhttps://play.google.com/store/apps/details?id=examplesoft.NoteApp");
                            }

                            // The authority must match a FileProvider declared for this package,
                            // and the file must lie in one of its configured paths. Otherwise
                            // getUriForFile throws and the inner catch shows the error toast.
                            Uri uriFromFile = FileProvider.getUriForFile(act.getApplicationContext(), "talnelio.CalendarNotes.fileprovider", logoFile);
                            intent.putExtra(Intent.EXTRA_STREAM, uriFromFile);
                            // An empty VmPolicy replaces the current StrictMode policy for the
                            // whole process before the chooser is started.
                            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

                            act.startActivity(Intent.createChooser(intent, act.activity.getString(R.string.GTvEnviarInvitacion)));
                            // Set only after startActivity returns without throwing. A failure to
                            // start the chooser leaves the previous value.
                            CalendarNotes_Activity.pendingRewardAction = 2;
                        } catch (Exception e) {
                            Toast.makeText(act.getBaseContext(), act.activity.getString(R.string.GToast_TvEnviarInvitacion_Error), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(act.getBaseContext(), act.activity.getString(R.string.GToast_TvEnviarInvitacion_Error), Toast.LENGTH_SHORT).show();
                    ErrorLogger.logError("Error_CalendarNotes:DialogQuitarPubli->BtIvInvitarAmigo",
                            Log.getStackTraceString(e));
                }
                return;
            case 11:
                try {
                    if (act.currentDialog != null) {
                        act.currentDialog.dismiss();
                        act.currentDialog = null;
                        act.dayLabel = null;
                    }

                    // buySubscription runs even when no dialog was open, because it sits outside
                    // the null check.
                    act.buySubscription();
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogQuitarPubli->BtIvPago",
                            Log.getStackTraceString(e));
                }
                return;
            case 12:
                try {
                    if (act.currentDialog != null) {
                        act.currentDialog.dismiss();
                        act.currentDialog = null;
                        act.dayLabel = null;
                    }

                    // As in case 11, the code-entry screen opens whether or not a dialog was being
                    // tracked.
                    act.showCodeEntry();
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogQuitarPubli->BtIvCodigo",
                            Log.getStackTraceString(e));
                }
                return;
            case 13:
                try {
                    // Only records the click under this tag, with null as the second argument.
                    // Nothing is dismissed.
                    act.deviceIdListener.trackClick("DialogInfoIdDisp", null);
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogQuitarPubli->tvDialogQuitarPubli_InfoIdDisp",
                            Log.getStackTraceString(e));
                }
                return;
            case 14:
                try {
                    if (act.currentDialog != null) {
                        act.currentDialog.dismiss();
                        act.currentDialog = null;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogAyuda->btCancelar",
                            Log.getStackTraceString(e));
                }
                return;
            case 15:
                try {
                    if (act.currentDialog != null) {
                        act.currentDialog.dismiss();
                        act.currentDialog = null;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogAlarmActiva->BtCerrar",
                            Log.getStackTraceString(e));
                }
                return;
            case 16:
                try {
                    if (act.currentDialog != null) {
                        act.currentDialog.dismiss();
                        act.currentDialog = null;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogSelecBackup->DialogBackup_BtIvCerrar",
                            Log.getStackTraceString(e));
                }
                return;
            case 17:
                try {
                    if (act.currentDialog != null) {
                        act.currentDialog.dismiss();
                        act.currentDialog = null;
                    }

                    // The dialog is dismissed before the local backup screen opens, so
                    // currentDialog is free for any dialog that call shows.
                    act.showLocalBackup();
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogSelecBackup->dialogSelecOpBackup_TvBackupLocal",
                            Log.getStackTraceString(e));
                }
                return;
            case 18:
                try {
                    if (act.currentDialog != null) {
                        act.currentDialog.dismiss();
                        act.currentDialog = null;
                    }

                    // The same order as case 17, leading to the Drive restore flow instead.
                    act.showDriveRestore();
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogSelecBackup->dialogSelecOpBackup_TvIBackupGDrive",
                            Log.getStackTraceString(e));
                }
                return;
            case 19:
                try {
                    if (act.currentDialog != null) {
                        act.currentDialog.dismiss();
                        act.currentDialog = null;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogSalir->btCancelar",
                            Log.getStackTraceString(e));
                }
                return;
            case 20:
                try {
                    if (act.currentDialog != null) {
                        act.currentDialog.dismiss();
                        act.currentDialog = null;
                    }

                    // exitApp runs after the dismissal, whether or not a dialog was tracked.
                    act.exitApp();
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogSalir->btAceptar",
                            Log.getStackTraceString(e));
                }
                return;
            case 21:
                try {
                    // Same open/close pattern as toggleVoicePanel, driven by languagePanelOpen.
                    if (!act.languagePanelOpen) {
                        act.languagePanel.setVisibility(View.VISIBLE);
                        act.languageArrow.setImageResource(R.drawable.ico_desplegableabierto);
                        act.languagePanelOpen = true;
                    } else {
                        act.languagePanel.setVisibility(View.GONE);
                        act.languageArrow.setImageResource(R.drawable.ico_desplegablecerrado);
                        act.languagePanelOpen = false;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:btLLDesplConfigSelecIdio",
                            Log.getStackTraceString(e));
                }
                return;
            case 22:
                cancelConfig();
                return;
            case 23:
                saveConfig();
                return;
            case 24:
                try {
                    // Same pattern for the notes section of the settings.
                    if (!act.notesPanelOpen) {
                        act.notesPanel.setVisibility(View.VISIBLE);
                        act.notesArrow.setImageResource(R.drawable.ico_desplegableabierto);
                        act.notesPanelOpen = true;
                    } else {
                        act.notesPanel.setVisibility(View.GONE);
                        act.notesArrow.setImageResource(R.drawable.ico_desplegablecerrado);
                        act.notesPanelOpen = false;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:btLLDesplConfigNotas",
                            Log.getStackTraceString(e));
                }
                return;
            case 25:
                try {
                    // Same pattern for the calendar section of the settings.
                    if (!act.calendarPanelOpen) {
                        act.calendarPanel.setVisibility(View.VISIBLE);
                        act.calendarArrow.setImageResource(R.drawable.ico_desplegableabierto);
                        act.calendarPanelOpen = true;
                    } else {
                        act.calendarPanel.setVisibility(View.GONE);
                        act.calendarArrow.setImageResource(R.drawable.ico_desplegablecerrado);
                        act.calendarPanelOpen = false;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:btLLDesplConfigCalendar",
                            Log.getStackTraceString(e));
                }
                return;
            case 26:
                toggleVoicePanel();
                return;
            case 27:
                onNavBarSwitch();
                return;
            case 28:
                setManualMic();
                return;
            // Every value not matched above, from 29 upward or below 0, selects automatic capture.
            default:
                setAutoMic();
                return;
        }
    }

    /**
     * The action code is not checked here. An out-of-range value is only handled when clicked, by
     * the default branch.
     */
    public ConfigClickListener(CalendarNotes_Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
