/*
 * Wraps the calendar container so it can be hidden while a note is edited; GONE lets the note take
 * its space, and a null bar is ignored.
 */
package notesui;

import android.view.View;

/** The main screen's bar above the note, hidden while the note is edited full height. */
public final class NoteToolbar {
    public final View bar;

    public NoteToolbar(View bar) {
        this.bar = bar;
    }

    public void show(boolean visible) {
        if (bar != null) {
            bar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
