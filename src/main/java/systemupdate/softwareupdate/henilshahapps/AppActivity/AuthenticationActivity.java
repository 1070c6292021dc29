package systemupdate.softwareupdate.henilshahapps.AppActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import systemupdate.softwareupdate.henilshahapps.Activity.ChangeConsent_Activity;
import systemupdate.softwareupdate.henilshahapps.Activity.PrivacyPolicy;
import systemupdate.softwareupdate.henilshahapps.AddTokenAuth.AddActivity;
import systemupdate.softwareupdate.henilshahapps.AddTokenAuth.ScanCodeActivity;
import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.TokenAuth.TokenStore;
import systemupdate.softwareupdate.henilshahapps.TokenAuth.TokenUri;

/**
 * Lists the saved one-time-password accounts with their current codes, redrawn every second.
 * New accounts come from AddActivity or ScanCodeActivity; the list is reloaded whenever the
 * screen comes back.
 */
public class AuthenticationActivity extends AppCompatActivity {
    private ListView listView;
    private TokenAdapter adapter;
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    // Redraws the rows once a second while the screen is resumed, so TOTP codes stay current.
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
            refreshHandler.postDelayed(this, 1000);
        }
    };

    public boolean isNetworkAvailable() {
        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        adapter = new TokenAdapter(this);
        listView = (ListView) findViewById(R.id.auth_list);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.auth_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An HOTP code is used once: a tap moves the counter on to the next code.
                TokenUri token = adapter.getItem(position);
                if (token.isHotp()) {
                    token.incrementCounter();
                    TokenStore.saveAccount(AuthenticationActivity.this, token);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        findViewById(R.id.auth_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AuthenticationActivity.this, AddActivity.class));
            }
        });
        findViewById(R.id.auth_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AuthenticationActivity.this, ScanCodeActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.clear();
        adapter.addAll(new TokenStore(this).getAccounts());
        refreshHandler.postDelayed(refresh, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshHandler.removeCallbacks(refresh);
    }

    private static class TokenAdapter extends ArrayAdapter<TokenUri> {
        TokenAdapter(Context context) {
            super(context, R.layout.item_token);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_token, parent, false);
            TokenUri token = getItem(position);
            ((TextView) row.findViewById(R.id.auth_issuer)).setText(token.getIssuer());
            ((TextView) row.findViewById(R.id.auth_label)).setText(token.getLabel());
            ((TextView) row.findViewById(R.id.auth_code)).setText(token.getCurrentCode());
            return row;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.contact:
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            case R.id.rate:
            case R.id.share:
                if (!isNetworkAvailable()) {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return true;
                }
                String storeLink = "http://play.google.com/store/apps/details?id=" + getPackageName();
                if (item.getItemId() == R.id.rate) {
                    Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink));
                    rate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rate);
                } else {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a Software Update Application. Check it out:" + storeLink);
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(share, "Share with Friends"));
                }
                return true;
            case R.id.privacy:
                intent = new Intent(getApplicationContext(), PrivacyPolicy.class);
                break;
            case R.id.change_consent:
                intent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                break;
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
