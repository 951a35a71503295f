package callbacks;

/** A callback the main activity hands to a view or an activity-result launcher. */
public interface ResultCallback {
}
