/*
 * Keeps strings in an array that grows by a fixed step when full, with count marking the used
 * prefix. Sizes below 1 are raised to 1, so the array is never empty and add always finds room
 * after growing.
 */
package filelist;

/** The app's growable list of Strings (alarms, files, backup names). */
public final class StringList {

    private String[] items;
    private int count;
    private final int increment;

    public StringList() {
        this(10, 10);
    }

    public StringList(int initialCapacity, int increment) {
        this.items = new String[Math.max(1, initialCapacity)];
        this.increment = Math.max(1, increment);
    }

    public int size() {
        return count;
    }

    public String get(int index) {
        if (index < 0 || index >= count) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return items[index];
    }

    public void add(String value) {
        if (count == items.length) {
            // Linear growth: with the defaults 10 and 10, the 11th add makes an array of 20 and
            // the 21st one of 30.
            String[] grown = new String[items.length + increment];
            System.arraycopy(items, 0, grown, 0, count);
            items = grown;
        }
        items[count++] = value;
    }

    public void addAll(String[] values) {
        for (String value : values) {
            add(value);
        }
    }

    public void remove(int index) {
        if (index < 0 || index >= count) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        System.arraycopy(items, index + 1, items, index, count - index - 1);
        // The freed last slot is nulled so the list stops holding that reference; clear() does the
        // same for every used slot but keeps the array's size.
        items[--count] = null;
    }

    public void clear() {
        for (int i = 0; i < count; i++) {
            items[i] = null;
        }
        count = 0;
    }
}
