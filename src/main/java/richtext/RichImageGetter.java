/*
 * Extends RichTextImageGetter with the editor it serves and a kind number. The view, request
 * manager, line height and baseline go straight to the superclass, and the two extra fields are
 * only stored here.
 */
package richtext;

import android.widget.TextView;

import app.glide.AppRequestManager;
import jam.RichEditText.RichEditText;
import x8.RichTextImageGetter;

/**
 * The editor's image getter: the targets record each image's shown height in editText. kind 0
 * serves insertImage, 1 setHtmlContent.
 */
public final class RichImageGetter extends RichTextImageGetter {
    public final RichEditText editText;
    public final int kind;

    public RichImageGetter(RichEditText editText, TextView view, AppRequestManager requestManager,
                           float lineHeight, float baseline, int kind) {
        super(view, requestManager, lineHeight, baseline);
        this.editText = editText;
        this.kind = kind;
    }
}
