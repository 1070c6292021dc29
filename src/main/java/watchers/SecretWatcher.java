/*
 * Meant for the secret field. It sets an error on that field when its text is non-empty and fails
 * base32 decoding, and clears the error when the text is empty or valid. It then runs the shared
 * button check.
 */
package watchers;

import android.app.Activity;
import android.text.Editable;
import android.widget.TextView;

import systemupdate.softwareupdate.henilshahapps.R;

/**
 * Flags a secret that is not base32 and, like FieldsWatcher, keeps the add button disabled
 * while it is.
 */
public class SecretWatcher extends FieldsWatcher {

    public SecretWatcher(Activity activity) {
        super(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {
        ((TextView) activity.findViewById(R.id.secret)).setError(
                s.length() == 0 || isSecretValid() ? null : activity.getString(R.string.auth_secret_invalid));
        // Runs after the error update, so the button state and the error come from the same text.
        super.afterTextChanged(s);
    }
}
