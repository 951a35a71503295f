/*
 * Routes button clicks from the activity's screens to small actions chosen by the actionId fixed
 * at construction, so one class serves many buttons. Ids 0 to 2 move the selected color, ids 3, 5
 * and 6 close the activity's current dialog, id 7 closes it and then resets secure access and
 * empties the second note text, id 4 forwards the click to the activity's infoButtonListener, and
 * any other id closes the rate dialog. Every branch reads and writes fields of the shared
 * activity, and any exception is logged with a branch-specific tag instead of reaching the click
 * dispatcher.
 */
package ads;

import android.util.Log;
import android.view.View;

import talnelio.CalendarNotes.CalendarNotes_Activity;
import app.logging.ErrorLogger;

/**
 * Holds no state of its own besides the two final fields, so one instance can be attached to a
 * view for the activity's whole lifetime.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final CalendarNotes_Activity activity; // Tipo para la clase principal
    /**
     * Selects the branch in onClick; 0 to 7 each have their own case and every other value,
     * negative ones included, takes the default branch.
     */
    public final int actionId;

    public ActionClickListener(CalendarNotes_Activity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0: {
                // Listener btCalenColorRojo
                try {
                    // Runs before the assignment so deselectColorButton receives the previously
                    // stored color code rather than the new one; swapping the two lines would
                    // deselect the button that is about to be selected.
                    activity.deselectColorButton(activity.circleColor);
                    // The code stored for this button is 7; cases 1 and 2 follow the same three
                    // steps with codes 8 and 9.
                    activity.circleColor = 7;
                    activity.selectColorButton(activity.circleColor);
                } catch (Exception ex) {
                    ErrorLogger.log("Error_CalendarNotes:btCalenColorRojo", Log.getStackTraceString(ex));
                }
                break;
            }
            case 1: {
                // Listener btCalenColorAzul
                try {
                    activity.deselectColorButton(activity.circleColor);
                    activity.circleColor = 8;
                    activity.selectColorButton(activity.circleColor);
                } catch (Exception ex) {
                    ErrorLogger.log("Error_CalendarNotes:btCalenColorAzul", Log.getStackTraceString(ex));
                }
                break;
            }
            case 2: {
                // Listener btCalenColorGranate
                try {
                    activity.deselectColorButton(activity.circleColor);
                    activity.circleColor = 9;
                    activity.selectColorButton(activity.circleColor);
                } catch (Exception ex) {
                    ErrorLogger.log("Error_CalendarNotes:btCalenColorGranate", Log.getStackTraceString(ex));
                }
                break;
            }
            case 3: {
                // Listener DialogVerifActCodigo -> btCancelar
                try {
                    // The null check makes a repeated click, or a click after the dialog was
                    // already closed elsewhere, do nothing; clearing the field afterwards lets
                    // later code treat null as no open dialog.
                    if (activity.currentDialog != null) {
                        activity.currentDialog.dismiss();
                        activity.currentDialog = null;
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_CalendarNotes:DialogVerifActCodigo->btCancelar", Log.getStackTraceString(ex));
                }
                break;
            }
            case 4: {
                // Listener del TextView del dialog
                try {
                    // Passes the literal tag and a null second argument unchanged; the effect is
                    // whatever trackClick does with them.
                    activity.infoButtonListener.trackClick("DatFJ", null);
                } catch (Exception ex) {
                    ErrorLogger.log("Error_CalendarNotes:DialogBrightwave->tvbrightwave", Log.getStackTraceString(ex));
                }
                break;
            }
            case 5: {
                // Listener boton cancelar del dialog
                try {
                    if (activity.currentDialog != null) {
                        activity.currentDialog.dismiss();
                        activity.currentDialog = null;
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_CalendarNotes:DialogBrightwave->btCancelar", Log.getStackTraceString(ex));
                }
                break;
            }
            case 6: {
                // Listener DialogBorrar -> btCancelar
                try {
                    if (activity.currentDialog != null) {
                        activity.currentDialog.dismiss();
                        activity.currentDialog = null;
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_CalendarNotes:DialogBorrar->btCancelar", Log.getStackTraceString(ex));
                }
                break;
            }
            case 7: {
                // Listener DialogBorrar -> btAceptar
                try {
                    if (activity.currentDialog != null) {
                        activity.currentDialog.dismiss();
                        activity.currentDialog = null;
                    }
                    // Nested try so a failure while resetting or clearing is logged under its own
                    // tag, after the dialog has already been dismissed.
                    try {
                        activity.resetSecureAccess();
                        // Runs only after resetSecureAccess returns normally; if the reset throws,
                        // the text is left as it was.
                        activity.editorHolder.secondNoteText.setText("");
                    } catch (Exception ex) {
                        ErrorLogger.log("Error_CalendarNotes:Borrar", Log.getStackTraceString(ex));
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_CalendarNotes:DialogBorrar->btAceptar", Log.getStackTraceString(ex));
                }
                break;
            }
            default: {
                // Listener DialogAutoPublic -> btCancelar
                try {
                    // Unlike cases 3, 5, 6 and 7, this branch works on rateDialog, not
                    // currentDialog, so currentDialog stays open if both exist.
                    if (activity.rateDialog != null) {
                        activity.rateDialog.dismiss();
                        activity.rateDialog = null;
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_CalendarNotes:DialogAutoPublic->btCancelar", Log.getStackTraceString(ex));
                }
                break;
            }
        }
    }
}
