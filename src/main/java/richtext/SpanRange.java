/*
 * An immutable start and end pair, stored as given, with no check that start is at most end.
 */
package richtext;

/** The start and end offsets of a span, kept while the span itself is removed. */
public final class SpanRange {
    public final int start;
    public final int end;

    public SpanRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
