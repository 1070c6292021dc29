/*
 * A TextWatcher meant to be attached to several fields of one activity. After any edit it
 * recomputes the add button's state from all the fields, not just the edited one. Every view is
 * looked up by id on each check, so the activity must contain issuer, label, interval, secret and
 * add.
 */
package watchers;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.TokenAuth.TokenUri;

/**
 * Enables AddActivity's add button only while issuer, label and interval are filled and the
 * secret is valid base32.
 */
public class FieldsWatcher implements TextWatcher {
    protected final Activity activity;

    public FieldsWatcher(Activity activity) {
        this.activity = activity;
    }

    private boolean isFilled(int id) {
        // Any non-empty text counts as filled, whitespace included.
        return ((TextView) activity.findViewById(id)).getText().length() > 0;
    }

    protected boolean isSecretValid() {
        // The secret is valid when TokenUri.decodeBase32 returns non-null for the field's current
        // text.
        return TokenUri.decodeBase32(((TextView) activity.findViewById(R.id.secret)).getText().toString()) != null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because of short-circuit evaluation, the secret is decoded only once the other three
        // fields are non-empty.
        activity.findViewById(R.id.add).setEnabled(isFilled(R.id.issuer) && isFilled(R.id.label)
                && isFilled(R.id.interval) && isSecretValid());
    }
}
