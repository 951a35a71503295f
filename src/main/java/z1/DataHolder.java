/*
 * Holds one Drive listing entry as three plain mutable fields, set by the constructor and open to
 * any caller.
 */
package z1;

/** One entry of a Drive folder listing: its name (with extension), its Drive id and whether it is a folder. */
public final class DataHolder {

    public String name;
    public String id;
    public boolean folder;

    public DataHolder(String name, String id, boolean folder) {
        this.name = name;
        this.id = id;
        this.folder = folder;
    }
}
