/*
 * Exposes RichEditText's styleable attribute array under one name; the private constructor keeps
 * the class from being instantiated.
 */
package richtext;

import talnelio.CalendarNotes.R;

/** The attributes RichEditText reads from its layout (res/values/attrs_editor.xml). */
public final class RichEditTextStyleable {
    public static final int[] ATTRS = R.styleable.RichEditText;

    private RichEditTextStyleable() {
    }
}
