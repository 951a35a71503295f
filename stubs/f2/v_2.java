// Stand-in for Google Play Billing (not served here): the fixed billing results.
package f2;

public final class v_2 {
    public static final i_2 ok = new i_2(0);
    public static final i_2 canceled = new i_2(1);
    public static final i_2 j = new i_2(-1);
    public static final i_2 b = new i_2(-2);
    public static final i_2 timeout = new i_2(-3);
    public static final i_2 g = new i_2(5);
}
