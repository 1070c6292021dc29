/*
 * Form for entering a one-time-password account by hand. The add button encodes the issuer, label,
 * secret, algorithm, digits, period and optional counter and image into an otpauth URI, hands it
 * to TokenStore.addAccount, and closes the screen once a token comes back. Choosing HOTP reveals
 * the counter row, and tapping the image opens the gallery; the picked URI is kept for the next
 * add. The options menu offers contact, rate, share, privacy and consent screens, with rate and
 * share gated on connectivity.
 */
package systemupdate.softwareupdate.henilshahapps.AddTokenAuth;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import systemupdate.softwareupdate.henilshahapps.Activity.ChangeConsent_Activity;
import systemupdate.softwareupdate.henilshahapps.Activity.PrivacyPolicy;
import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.TokenAuth.TokenStore;
import systemupdate.softwareupdate.henilshahapps.TokenAuth.TokenUri;

import watchers.FieldsWatcher;
import watchers.SecretWatcher;

public class AddActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Spinner algorithmSpinner;
    private RadioButton hotpButton;
    private EditText intervalInput;
    private EditText counterInput;
    private EditText issuerInput;
    private EditText labelInput;
    private EditText secretInput;
    private ImageView imageView;
    /**
     * Stays null until an image is picked; only then is an image parameter added to the URI.
     */
    private Uri imageUri;

    public boolean isNetworkAvailable() {

        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();

        // Returns false when there is no active network; otherwise true while connected or
        // connecting.
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result is treated as the image pick, since the only request this class
        // starts is the gallery pick below.
        if (resultCode == RESULT_OK) {
            // Let's read picked image data - its URI
            imageUri = data.getData();
            // Update ImageView
            Picasso.get().load(imageUri).placeholder(R.drawable.icon128)
                    .into(imageView);
        }
    }

    @Override
    public void onBackPressed() {
        // Also reached from the toolbar Up button through android.R.id.home.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The counter row is visible only while HOTP is selected.
        findViewById(R.id.counter_row).setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:

                // Uri.encode percent-escapes characters such as ':' or '?' so user text cannot
                // break the URI's structure.
                String eIssuer = Uri.encode(issuerInput.getText().toString());
                String eLabel = Uri.encode(labelInput.getText().toString());
                String eSecret = Uri.encode(secretInput.getText().toString());
                // Lowercases with the US locale, so for example "SHA1" becomes "sha1" whatever the
                // device language.
                String algorithm = algorithmSpinner.getSelectedItem().toString().toLowerCase(Locale.US);
                // The interval text must parse as an int.
                int interval = Integer.parseInt(intervalInput.getText().toString());
                // 6 when the six-digit radio button is checked, otherwise 8.
                int digits = (((RadioButton) findViewById(R.id.digits6)).isChecked() ? 6 : 8);

                String otpauth = String.format(Locale.US, "otpauth://%sotp/%s:%s?secret=%s&algorithm=%s&digits=%d&period=%d",
                        (hotpButton.isChecked() ? "h" : "t"),
                        eIssuer,
                        eLabel,
                        eSecret,
                        algorithm,
                        digits,
                        interval);

                if (hotpButton.isChecked()) {
                    // The counter field has no text watcher, so empty text reaches parseInt here
                    // and is refused like any invalid account, keeping the screen open.
                    int counter;
                    try {
                        counter = Integer.parseInt(counterInput.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(this, "The account specified was invalid!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Example: a counter of 5 appends "&counter=5".
                    otpauth = otpauth.concat(String.format("&counter=%d", counter));
                }

                if (imageUri != null) {
                    try {
                        // The image URI is URL-encoded as UTF-8, so its own ':', '/' and '?' stay
                        // inside this parameter's value.
                        otpauth = otpauth.concat(String.format("&image=%s",
                                URLEncoder.encode(imageUri.toString(), "utf-8")));

                    } catch (UnsupportedEncodingException e) {
                        // Every Java platform must support UTF-8, so this branch is not reached in
                        // practice; if it were, the image parameter would be left out.
                        e.printStackTrace();
                    }
                }

                TokenUri token = TokenStore.addAccount(this, otpauth);

                // The screen closes only when a token came back; a null result keeps the form open
                // for correction.
                if (token != null) {
                    finish();
                }
                break;
            case R.id.image:

                // Opens the gallery of external images; the chosen item returns through
                // onActivityResult.
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, 0);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add);

        androidx.appcompat.widget.Toolbar toolBar = findViewById(R.id.toolBar);

        setSupportActionBar(toolBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        imageView = (ImageView) findViewById(R.id.image);

        issuerInput = (EditText) findViewById(R.id.issuer);
        labelInput = (EditText) findViewById(R.id.label);
        secretInput = (EditText) findViewById(R.id.secret);
        intervalInput = (EditText) findViewById(R.id.interval);
        counterInput = (EditText) findViewById(R.id.counter);
        algorithmSpinner = (Spinner) findViewById(R.id.algorithm);
        hotpButton = (RadioButton) findViewById(R.id.hotp);

        // Preselects the spinner item at index 1.
        algorithmSpinner.setSelection(1);

        hotpButton.setOnCheckedChangeListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        // The button starts disabled. Nothing in this class enables it again, so that is left to
        // the watchers given this activity below.
        findViewById(R.id.add).setEnabled(false);
        imageView.setOnClickListener(this);

        TextWatcher watcher = new FieldsWatcher(this);
        issuerInput.addTextChangedListener(watcher);
        labelInput.addTextChangedListener(watcher);
        // The secret field gets its own watcher type instead of the shared one.
        secretInput.addTextChangedListener(new SecretWatcher(this));
        intervalInput.addTextChangedListener(watcher);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.moremenu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        Intent intent = null;

        // Contact, rate, share and home return directly. Privacy and change consent only pick an
        // intent, which is launched after the switch with CLEAR_TOP.
        switch (id)
        {
            case R.id.contact:

                Intent mailIntent = new Intent(Intent.ACTION_SEND);
                mailIntent.setType("message/rfc822");
                mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                mailIntent.putExtra(Intent.EXTRA_TEXT, "");
                // If no app can handle the mail intent, the exception is swallowed and nothing
                // happens.
                try {
                    startActivity(Intent.createChooser(mailIntent, "Send mail..."));
                }
                catch (android.content.ActivityNotFoundException ex) {

                }
                return true;

            case R.id.rate:

                // Rate and share need a connection; without one, a centered toast is shown
                // instead.
                if (isNetworkAvailable()) {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rateIntent);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),"No Internet Connection..",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
                return true;

            case R.id.share:

                if (isNetworkAvailable()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a Software Update Application. Check it out:" + "http://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),"No Internet Connection..",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
                return true;

            case R.id.privacy:

                intent = new Intent(getApplicationContext(),PrivacyPolicy.class);
                break;

            case R.id.change_consent:

                intent = new Intent(getApplicationContext(),ChangeConsent_Activity.class);
                break;

            case android.R.id.home:
                onBackPressed();
                return true;
        }

        if (intent != null){
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }

        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
