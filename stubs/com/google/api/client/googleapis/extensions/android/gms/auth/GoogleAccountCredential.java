// Stand-in for google-api-client-android's GoogleAccountCredential (usingOAuth2 = n,
// setSelectedAccount = m): no token is asked of Google; every Drive request carries a fixed local
// token for the selected account.
package androidx.appcompat.widget;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.ArrayList;
import java.util.Collection;

public final class l4_2 implements HttpRequestInitializer {

    public static final String TOKEN = "local-drive-token";

    public final Context context;
    public final Collection<String> scopes;
    public Account account;

    private l4_2(Context context, Collection<String> scopes) {
        this.context = context;
        this.scopes = new ArrayList<>(scopes);
    }

    public static l4_2 n(Context context, Collection<String> scopes) {
        return new l4_2(context, scopes);
    }

    public l4_2 m(Account account) {
        this.account = account;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) {
        request.getHeaders().setAuthorization("Bearer " + TOKEN);
    }
}
