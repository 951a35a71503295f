/*
 * Adds list items and strike-through tags (s, strike, del) to Html.fromHtml parsing. An opening
 * tag drops a zero-length marker at the end of the text through startSpan. The closing tag calls
 * endSpan, which finds the latest marker of the same class, removes it and lays a BulletSpan or
 * StrikethroughSpan over the text appended since. IntentHandler objects mark list items and
 * ViewFlagsHelper objects mark strike-through, so the two tags never close each other's markers.
 * Exceptions are logged through ErrorLogger and swallowed.
 */
package app.ui;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;

import org.xml.sax.XMLReader;

import app.logging.ErrorLogger;

public final class HtmlTagHandler implements Html.TagHandler {
    /**
     * Closes the range opened by startSpan by applying every style in objArr from the marker's
     * position to the current end of the text. For example, with a marker at 7 and the text now 11
     * characters long, each style covers 7 to 11. When nothing was appended since the opening tag,
     * the marker is still removed but no style is set.
     */
    public static void endSpan(Editable editable, Class cls, Object... objArr) {
        try {
            Object span = null;
            try {
                Object[] spans = editable.getSpans(0, editable.length(), cls);
                if (spans.length != 0) {
                    // The search runs from the end of the array and takes the first span whose
                    // flags are SPAN_MARK_MARK, as set by startSpan.
                    for (int i = spans.length - 1; i >= 0; i--) {
                        if (editable.getSpanFlags(spans[i]) == Spanned.SPAN_MARK_MARK) {
                            span = spans[i];
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_MyLibRichEdittext:MyTagHandler->getLast", Log.getStackTraceString(e));
            }
            int spanStart = editable.getSpanStart(span);
            int end = editable.length();
            editable.removeSpan(span);
            if (spanStart != end) {
                for (Object style : objArr) {
                    // SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not absorbed.
                    editable.setSpan(style, spanStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLibRichEdittext:MyTagHandler->end", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void handleTag(boolean opening, String tag, Editable editable, XMLReader xmlReader) {
        try {
            if (opening) {
                if (tag.equalsIgnoreCase("li")) {
                    // A list item must begin on its own line, so a newline is added unless the
                    // text is empty or already ends with one.
                    if (editable.length() > 0 && editable.charAt(editable.length() - 1) != '\n') {
                        editable.append("\n");
                    }
                    startSpan(editable, new IntentHandler((Object) null));
                } else if (tag.equalsIgnoreCase("s") || tag.equalsIgnoreCase("strike") || tag.equalsIgnoreCase("del")) {
                    startSpan(editable, new ViewFlagsHelper());
                }
            } else if (tag.equalsIgnoreCase("li")) {
                // Adding the newline before endSpan puts it inside the bullet range. For example,
                // "Items:" followed by <li>One</li> becomes "Items:\nOne\n", with the bullet over
                // "One\n".
                if (editable.length() > 0 && editable.charAt(editable.length() - 1) != '\n') {
                    editable.append("\n");
                }
                endSpan(editable, IntentHandler.class, new BulletSpan());
            } else if (tag.equalsIgnoreCase("s") || tag.equalsIgnoreCase("strike") || tag.equalsIgnoreCase("del")) {
                endSpan(editable, ViewFlagsHelper.class, new StrikethroughSpan());
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLibRichEdittext:MyTagHandler->handleTag", Log.getStackTraceString(e));
        }
    }

    public static void startSpan(Editable editable, Object obj) {
        try {
            // SPAN_MARK_MARK: the zero-length mark stays at this position as text is appended
            // after it.
            editable.setSpan(obj, editable.length(), editable.length(), Spanned.SPAN_MARK_MARK);
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLibRichEdittext:MyTagHandler->start", Log.getStackTraceString(e));
        }
    }
}
