/*
 * Handles taps on the note screen's buttons, choosing an action by the buttonId given at
 * construction and the click count passed to onDoubleClick. Ids 0 to 2 log a tracking event and
 * split single from double clicks. For those ids, 0 shows the delete dialog or clears the middle
 * editor, 1 starts voice capture or opens the microphone menu, and 2 asks to exit or exits at
 * once. Id 3 opens menu option 6 below three clicks and, at three or more, shows a diagnostics
 * dialog or a state dump chosen by the tag. Any other id shows the device Id on a triple click.
 * Each branch logs its exceptions under its own key.
 */
package ads;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import app.file.DoubleClickHandler;
import talnelio.CalendarNotes.CalendarNotes_Activity;
import app.logging.ErrorLogger;

public final class NoteButtonClickListener extends DoubleClickHandler {
    /**
     * Selects the switch branch in onDoubleClick; values other than 0 to 3 fall to the default
     * branch.
     */
    public final int buttonId;
    public final CalendarNotes_Activity activity;

    public NoteButtonClickListener(CalendarNotes_Activity activity, int id) {
        this.buttonId = id;
        this.activity = activity;
    }

    @Override
    public final void onDoubleClick(String tag, int clickCount) {
        String message = "";
        switch (buttonId) {
            case 0:
                try {
                    // Two or more clicks count as a double click, so a triple click also clears
                    // the note rather than opening the dialog.
                    if (clickCount >= 2) {
                        activity.getClass();
                        CalendarNotes_Activity.logTrackingInfo("DobleClick_BtBorrarNota");
                        // This inner try logs a failed clear under the Borrar key and ends
                        // normally, so the outer catch is not reached; tracking has already been
                        // logged by then.
                        try {
                            activity.resetSecureAccess();
                            activity.editorHolder.secondNoteText.setText("");
                        } catch (Exception e) {
                            ErrorLogger.logError("Error_CalendarNotes:Borrar", Log.getStackTraceString(e));
                        }
                    } else {
                        activity.getClass();
                        CalendarNotes_Activity.logTrackingInfo("SimpleClick_BtBorrarNota");
                        CalendarNotes_Activity.showDeleteDialog(activity);
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:onCreate->clickBtBorrar", Log.getStackTraceString(e));
                    return;
                }
                break;
            case 1:
                try {
                    if (clickCount >= 2) {
                        activity.getClass();
                        CalendarNotes_Activity.logTrackingInfo("DobleClick_BtConfiMicro");
                        // Only the double-click path resets secure access before acting; the
                        // single-click path starts capture without it.
                        activity.resetSecureAccess();
                        CalendarNotes_Activity.showMicroPopupMenu(activity, view);
                    } else {
                        activity.getClass();
                        CalendarNotes_Activity.logTrackingInfo("SimpleClick_BtConfiMicro");
                        CalendarNotes_Activity.startVoiceCapture(activity);
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:onCreate->clickBtMicro", Log.getStackTraceString(e));
                    return;
                }
                break;
            case 2:
                try {
                    if (clickCount >= 2) {
                        activity.getClass();
                        CalendarNotes_Activity.logTrackingInfo("DobleClick_SalirApp");
                        // The open dialog is dismissed and the field cleared before exitApp, so
                        // the activity keeps no reference to it while exiting.
                        Dialog dialog = activity.currentDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                            activity.currentDialog = null;
                        }
                        activity.exitApp();
                    } else {
                        activity.getClass();
                        CalendarNotes_Activity.logTrackingInfo("SimpleClick_SalirApp");
                        activity.showExitDialog();
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:onCreate->clickSalirApp", Log.getStackTraceString(e));
                    return;
                }
                break;
            case 3:
                try {
                    // Case 3 needs three clicks; with one or two it falls to openMenuOption(6).
                    // The two tag checks are separate ifs, and a DialogFJ tag never reaches the
                    // dump.
                    if (clickCount >= 3) {
                        if (tag.equals("DialogFJ")) {
                            CalendarNotes_Activity.showDiagnosticsDialog(activity);
                        }
                        // Diagnostic dump, shown only after the key word has been typed
                        if (tag.equals("DatFJ") && activity.etKeyInput.getText().toString().equals("Mitos")) {
                            // The key field is emptied once it matches, so each dump needs the
                            // word typed again.
                            activity.etKeyInput.setText("");
                            AppConfigManager state = CalendarNotes_Activity.appSettings;
                            if (state != null) {
                                // If settings exist but any of these three parts is null, message
                                // keeps its initial empty value and tvDataInfo is cleared.
                                if (state.userConfig != null && state.deviceData != null && state.analytics != null) {
                                    // The report is rebuilt from current values on every trigger.
                                    // It covers device data, sync readiness, user config,
                                    // publicity config, the six setup phase flags with an inline
                                    // legend, app version data, update and promo states, and the
                                    // live ad-timer and ad-manager flags.
                                    message = "DatDisp:\n" + CalendarNotes_Activity.appSettings.deviceData.describe() + "\n\n" + "ConecSincro: \n"
                                            + CalendarNotes_Activity.appSettings.userConfig.ready + "\n\n" + "ConfApp:\n"
                                            + CalendarNotes_Activity.appSettings.userConfig.describe() + "\n\n" + "Publi:\n"
                                            + PublicityHelper.describeConfig() + "\n\nFases GA: \nF1->" + CalendarNotes_Activity.appSettings.datInitialized
                                            + " F2->" + CalendarNotes_Activity.appSettings.dbReady + " F3->" + CalendarNotes_Activity.appSettings.configFileReady
                                            + " F4->" + CalendarNotes_Activity.appSettings.objectsReady + " F5->" + CalendarNotes_Activity.appSettings.configLoaded
                                            + " F6->" + CalendarNotes_Activity.appSettings.syncDone + "\n\nLeyenda:\n F1-> Config x Defecto Obtenida. \n"
                                            + " F2-> BaseDatos Inicializada. \n F3-> Alternativa a BaseDatos, mediante File. \n F4-> Inicializados: seguiAnalyticsApp,datDisp,confUsuApp. \n"
                                            + " F5-> Config Guardada Cargada. \n F6-> SincroServUltVersApp.\n\nDatos App:\n NombApp: " + CalendarNotes_Activity.appSettings.appName
                                            + "\n VApp: " + CalendarNotes_Activity.appSettings.appVersion + "\n VRefApp: " + CalendarNotes_Activity.appSettings.versionCode
                                            + "\n VBD: " + CalendarNotes_Activity.appSettings.dbVersion + "\n FechaInstalApp: " + CalendarNotes_Activity.appSettings.installDate
                                            + "\n FechaUltVesion: " + CalendarNotes_Activity.appSettings.lastVersionDate + "\n ActUltVersApp: "
                                            + CalendarNotes_Activity.appSettings.versionAndDate + "\n\nUltVersApp: \n MostrarActUltVersApp: "
                                            + CalendarNotes_Activity.appSettings.versionStatus
                                            + "\n Leyenda: \n  0->NoHayActu \n  1->HayActu MostrarIniApp \n  2->MostrarActu MostrarSesion \n  3->ForzarActu"
                                            + "\n\nMostrar Promos Usu: \n estPromoValorar: " + CalendarNotes_Activity.appSettings.showRatePromo
                                            + "\n estPromoInvita: " + CalendarNotes_Activity.appSettings.showInvitePromo + "\n estPromoPaga: " + CalendarNotes_Activity.appSettings.showPayPromo
                                            + "\n estPromoCodigo: " + CalendarNotes_Activity.appSettings.showCodePromo + "\n VisualPromo: " + CalendarNotes_Activity.appSettings.visualPromoEnabled
                                            + " -> " + CalendarNotes_Activity.appSettings.visualPromoDays + " (0-> Todos los dias  1-> Dias Impares  2-> Dias Pares)"
                                            + "\n\nEstado Promo:\n estPromoSinPubliIni: " + CalendarNotes_Activity.appSettings.promoInitialShow + "\n estMyPromos: "
                                            + activity.adTimer.isEnabled() + "\n estAppLibPubliXCodigo: " + CalendarNotes_Activity.appSettings.libPubliValid
                                            + "\n EstPubliMyInApp:false\n EstRealVisualPubliEnApp: " + activity.adManager.adsDisabled
                                            + " \n EstRealVisualPubliEnApp(False->La Publi esta Activa, True->La Publi No esta Activa)";
                                }
                            } else {
                                // Without settings, only the publicity config is reported, under
                                // an Error_GA header.
                                message = "Error_GA\n\n" + "Publi:\n" + PublicityHelper.describeConfig();
                            }
                            activity.tvDataInfo.setText(message);
                        }
                    } else {
                        // Fewer than three clicks opens menu option 6 whatever the tag.
                        activity.openMenuOption(6);
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:onCreate->clickAcmeApps", Log.getStackTraceString(e));
                    return;
                }
                break;
            default:
                try {
                    // Only three or more clicks with the DialogInfoIdDisp tag act; any other
                    // combination on this branch does nothing.
                    if (clickCount >= 3 && tag.equals("DialogInfoIdDisp")) {
                        View dayLabel = activity.dayLabel;
                        if (dayLabel != null) {
                            // The label is shown before the device id is written into it.
                            dayLabel.setVisibility(View.VISIBLE);
                            activity.dayLabel.setText(CalendarNotes_Activity.appSettings.deviceData.getValue("Id"));
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_CalendarNotes:onCreate->clickInfoIdDisp", Log.getStackTraceString(e));
                    return;
                }
                break;
        }
    }
}
