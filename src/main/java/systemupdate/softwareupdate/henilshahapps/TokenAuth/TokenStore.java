/*
 * Wraps the private "tokens" SharedPreferences file, where saveAccount writes each account as a
 * string. addAccount parses the URI, refuses an issuer:label that is already kept, and then saves.
 * saveAccount alone overwrites, so it both adds and updates. getAccounts parses every stored URI
 * again, so each call returns fresh TokenUri objects.
 */
package systemupdate.softwareupdate.henilshahapps.TokenAuth;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Keeps the accounts in SharedPreferences: one entry per account, its issuer:label as the key
 * and its otpauth URI as the value.
 */
public class TokenStore {
    private final SharedPreferences prefs;

    public TokenStore(Context context) {
        prefs = context.getSharedPreferences("tokens", Context.MODE_PRIVATE);
    }

    public boolean hasAccount(TokenUri token) {
        return prefs.contains(token.getId());
    }

    /**
     * Adds the account or, for one already kept, replaces it (an HOTP counter moved on).
     */
    public static void saveAccount(Context context, TokenUri token) {
        // A store is opened just for this one write; the value is the URI from toString, so it
        // carries the current counter.
        new TokenStore(context).prefs.edit().putString(token.getId(), token.toString()).apply();
    }

    /**
     * Parses and saves the URI. Returns null, with a toast, when it is invalid or its account is
     * already kept.
     */
    public static TokenUri addAccount(Context context, String uri) {
        TokenUri token;
        try {
            token = new TokenUri(uri);
        } catch (TokenUri.ParseException pe) {
            pe.printStackTrace();
            Toast.makeText(context, "The account specified was invalid!", Toast.LENGTH_SHORT).show();
            return null;
        }
        // Duplicates are judged by issuer:label alone, so the same pair with a different secret is
        // also refused.
        if (new TokenStore(context).hasAccount(token)) {
            Toast.makeText(context, "This account is already added.", Toast.LENGTH_SHORT).show();
            return null;
        }
        saveAccount(context, token);
        return token;
    }

    /**
     * The saved accounts, ordered by issuer:label.
     */
    public List<TokenUri> getAccounts() {
        List<TokenUri> tokens = new ArrayList<TokenUri>();
        // The TreeMap orders the keys as case-sensitive strings, so "Zeta:a" comes before
        // "alpha:b".
        for (Object uri : new TreeMap<String, Object>(prefs.getAll()).values()) {
            try {
                tokens.add(new TokenUri((String) uri));
            } catch (TokenUri.ParseException pe) {
                // Only parsed URIs are saved.
                pe.printStackTrace();
            }
        }
        return tokens;
    }
}
