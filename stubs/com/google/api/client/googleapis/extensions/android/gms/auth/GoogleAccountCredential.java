// Stand-in for google-api-client-android's GoogleAccountCredential: that library is on Maven Central but not on this
// project's class path, and its credential asks Google Play services for a token, which no Google service here gives.
// No token is asked of Google; every Drive request carries a fixed local token for the selected account.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.ArrayList;
import java.util.Collection;

public final class GoogleAccountCredential implements HttpRequestInitializer {

    public static final String TOKEN = "local-drive-token";

    public final Context context;
    public final Collection<String> scopes;
    public Account account;

    private GoogleAccountCredential(Context context, Collection<String> scopes) {
        this.context = context;
        this.scopes = new ArrayList<>(scopes);
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context, scopes);
    }

    public GoogleAccountCredential setSelectedAccount(Account account) {
        this.account = account;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) {
        request.getHeaders().setAuthorization("Bearer " + TOKEN);
    }
}
