// Stand-in for Google Sign-In's signed-in account store (play-services-auth's internal store, the
// public form being GoogleSignIn.getLastSignedInAccount): no Google service is reached here; it
// holds one fixed local account, signed in from the start.
package account;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AccountStore {

    /** the fixed local account's e-mail */
    public static final String EMAIL = "backup.user@localhost";

    private static AccountStore instance;

    /** the signed-in account; read and written while holding this store's lock */
    public GoogleSignInAccount signedInAccount = GoogleSignInAccount.fromAccount(new Account(EMAIL, "com.google"));

    public static synchronized AccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStore();
        }
        return instance;
    }
}
