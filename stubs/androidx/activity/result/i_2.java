// Stand-in for Google Play Billing (not served here): a library-internal type, only named here.
package androidx.activity.result;

public class i_2 {
}
