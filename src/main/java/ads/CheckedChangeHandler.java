/*
 * Reacts to on/off changes of a settings switch, the access-password switch and chips, with the
 * type of the target fixed by viewKind. The constructor's pair of target and kind must agree. Kind
 * 0 keeps activity.linedPaper and the drawGuides flag of the three note editors in step and asks
 * each editor to redraw. Kind 1 relabels passwordSwitch and swaps two layouts. Failures in these
 * two kinds are logged, not rethrown.
 */
package ads;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import talnelio.CalendarNotes.CalendarNotes_Activity;
import talnelio.CalendarNotes.R;

import app.logging.ErrorLogger;

/**
 * viewKind picks the handler. 0 is the lined-view switch and 1 the access-password switch, both
 * with the activity as target. Any other value means the target is a Chip, and the change is
 * forwarded to the chip's own listener when it is set.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    // Fields
    // Selects which switch or chip this listener serves
    public final int viewKind;
    /**
     * Typed as KeyEvent.Callback because both an Activity and a View such as Chip implement it.
     * Each branch casts it, and the casts sit outside the try blocks, so a target of the wrong
     * type for its kind throws ClassCastException.
     */
    public final KeyEvent.Callback target;

    // Constructor
    public CheckedChangeHandler(KeyEvent.Callback view, int kind) {
        this.viewKind = kind;
        this.target = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (viewKind) {
            case 0:
                {
                    CalendarNotes_Activity activity = (CalendarNotes_Activity) target;
                    activity.getClass();

                    try {
                        // Checked sets linedPaper to 1, unchecked sets it to 0. All three
                        // editors always get the same drawGuides value.
                        if (isChecked) {
                            activity.linedPaper = 1;
                            activity.editorHolder.firstNoteText.drawGuides = true;
                            activity.editorHolder.secondNoteText.drawGuides = true;
                            activity.editorHolder.thirdNoteText.drawGuides = true;
                            // postInvalidate queues a redraw on the UI thread, so each editor is
                            // drawn again after its flag changes.
                            activity.editorHolder.firstNoteText.postInvalidate();
                            activity.editorHolder.secondNoteText.postInvalidate();
                            activity.editorHolder.thirdNoteText.postInvalidate();
                        } else {
                            activity.linedPaper = 0;
                            activity.editorHolder.firstNoteText.drawGuides = false;
                            activity.editorHolder.secondNoteText.drawGuides = false;
                            activity.editorHolder.thirdNoteText.drawGuides = false;
                            activity.editorHolder.firstNoteText.postInvalidate();
                            activity.editorHolder.secondNoteText.postInvalidate();
                            activity.editorHolder.thirdNoteText.postInvalidate();
                        }
                    } catch (Exception e) {
                        String message = Log.getStackTraceString(e);
                        ErrorLogger.logError("Error_CalendarNotes:DialogConfig->swBtVistaReglon", message);
                    }

                    break;
                }
            case 1:
                {
                    CalendarNotes_Activity activity = (CalendarNotes_Activity) target;
                    activity.getClass();

                    try {
                        // Only the checked state decides the label and the layouts; nothing else
                        // is read here.
                        if (isChecked) {
                            activity.passwordSwitch.setText(R.string.GTvActivo);
                            // Exactly one of the two layouts is shown.
                            activity.inactiveLayout.setVisibility(View.GONE);
                            activity.activeLayout.setVisibility(View.VISIBLE);
                        } else {
                            activity.passwordSwitch.setText(R.string.GTvInactivo);
                            activity.inactiveLayout.setVisibility(View.VISIBLE);
                            activity.activeLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        String message = Log.getStackTraceString(e);
                        ErrorLogger.logError("Error_CalendarNotes:DialogContraAccesoApp->swBtActContraApp", message);
                    }

                    break;
                }
            default:
                {
                    // The cast is outside any try, so a target that is not a Chip throws here.
                    Chip chip = (Chip) target;
                    // Material keeps this listener in a private field.
                    CompoundButton.OnCheckedChangeListener listener = null;
                    try {
                        // getDeclaredField searches Chip itself only. If the field is not there,
                        // the exception is logged, listener stays null and the change is dropped.
                        java.lang.reflect.Field field = Chip.class.getDeclaredField("onCheckedChangeListenerInternal");
                        field.setAccessible(true);
                        // The field is read again on every change, so a listener set on the chip
                        // after this handler was built is still found.
                        listener = (CompoundButton.OnCheckedChangeListener) field.get(chip);
                    } catch (Exception e) {
                        ErrorLogger.logError("Error_Chip:onCheckedChanged", Log.getStackTraceString(e));
                    }
                    if (listener != null) {
                        // The original button and state are passed through unchanged.
                        listener.onCheckedChanged(button, isChecked);
                    }
                }
        }
    }
}
