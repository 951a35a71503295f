package androidx.recyclerview.widget;

/** The app's growable list of Strings (alarms, files, backup names). */
public final class o1_2 {

    private String[] items;
    private int count;
    private final int increment;

    public o1_2() {
        this(10, 10);
    }

    public o1_2(int initialCapacity, int increment) {
        this.items = new String[Math.max(1, initialCapacity)];
        this.increment = Math.max(1, increment);
    }

    /** size */
    public int t() {
        return count;
    }

    /** the entry at index */
    public String p(int index) {
        if (index < 0 || index >= count) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return items[index];
    }

    /** adds one entry at the end */
    public void x(String value) {
        if (count == items.length) {
            String[] grown = new String[items.length + increment];
            System.arraycopy(items, 0, grown, 0, count);
            items = grown;
        }
        items[count++] = value;
    }

    /** adds all entries at the end */
    public void y(String[] values) {
        for (String value : values) {
            x(value);
        }
    }

    /** removes the entry at index */
    public void a(int index) {
        if (index < 0 || index >= count) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        System.arraycopy(items, index + 1, items, index, count - index - 1);
        items[--count] = null;
    }

    /** removes every entry */
    public void d() {
        for (int i = 0; i < count; i++) {
            items[i] = null;
        }
        count = 0;
    }
}
