// Stand-in for play-services-auth's GoogleSignIn.getSignedInAccountFromIntent: that library is on the class path, but
// its own reads the answer of Google's sign-in screen, absent here. The result of the stand-in sign-in Intent is the
// fixed local account (stored as signed in); any other Intent, or none, is a failed sign-in.
package auth;

import android.accounts.Account;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import account.AccountStore;

public final class SignInResults {

    private SignInResults() {
    }

    public static Task<GoogleSignInAccount> getAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("account") == null) {
            // Failure gives an IllegalStateException here; play-services-auth fails the task with
            // an ApiException holding a status code.
            return Tasks.forException(new IllegalStateException("sign-in cancelled"));
        }
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account(data.getStringExtra("account"), "com.google"));
        AccountStore store = AccountStore.getInstance(null);
        synchronized (store) {
            store.signedInAccount = account;
        }
        return Tasks.forResult(account);
    }
}
