// Stand-in for play-services-auth's GoogleSignInClient (GoogleSignIn.getClient): that library is on the class path, but
// its client's Intent opens Google's sign-in screen, which needs Google Play services, absent here. This one's sign-in
// Intent names the fixed local account of account.AccountStore.
package signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import account.AccountStore;

public final class SignInLauncher {

    public static final String ACTION_SIGN_IN = "signin.SIGN_IN";

    public final Context context;
    public final GoogleSignInOptions options;

    public SignInLauncher(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        // The options are ignored here, unlike play-services-auth, whose sign-in Intent carries
        // them to the sign-in screen.
        return new Intent(ACTION_SIGN_IN).putExtra("account", AccountStore.EMAIL);
    }
}
