/*
 * A BulletSpan built from colour, radius and gap, handed on in BulletSpan's own argument order:
 * gap, colour, radius.
 */
package listspans;

import android.text.style.BulletSpan;

/** A list bullet with the editor's colour, radius and gap. */
public final class CustomBulletSpan extends BulletSpan {
    public CustomBulletSpan(int color, int radius, int gap) {
        super(gap, color, radius);
    }
}
