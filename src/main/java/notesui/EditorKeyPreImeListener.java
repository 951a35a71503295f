/*
 * Carries the activity for the middle note page's pre-IME key listener, which setupEditor
 * installs; it adds no methods of its own to ResultCallback.
 */
package notesui;

import callbacks.ResultCallback;

import talnelio.CalendarNotes.CalendarNotes_Activity;

/** The note editor's back-key listener: RichEditText leaves the editor mode of this activity. */
public final class EditorKeyPreImeListener implements ResultCallback {
    public final CalendarNotes_Activity activity;

    public EditorKeyPreImeListener(CalendarNotes_Activity activity) {
        this.activity = activity;
    }
}
