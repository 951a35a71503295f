// Stand-in for Google Sign-In's signed-in account store (the public form being GoogleSignIn.getLastSignedInAccount):
// play-services-auth is on the class path, but keeps that store under obfuscated internal names and fills it only
// through a real Google sign-in, which no Google service here gives. This one holds one fixed local account, signed in
// from the start.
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

    /**
     * Ignores context, whereas Google Sign-In's store reads the account from shared preferences.
     */
    public static synchronized AccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStore();
        }
        return instance;
    }
}
