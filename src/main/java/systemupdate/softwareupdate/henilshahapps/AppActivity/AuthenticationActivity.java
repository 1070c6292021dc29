/*
 * Shows every account that TokenStore keeps, in the store's order, through TokenAdapter, whose
 * getView asks each TokenUri for its current code. onResume rebuilds the adapter from storage and
 * starts the once-a-second refresh, and onPause removes it, so one refresh chain runs only while
 * the screen is in front. A tap on an HOTP row advances and saves that account's counter, while
 * TOTP rows change with the clock alone. Accounts saved on the add and scan screens appear when
 * this screen resumes.
 */
package systemupdate.softwareupdate.henilshahapps.AppActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import systemupdate.softwareupdate.henilshahapps.Activity.MoreMenu;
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
    /**
     * The Handler is bound to the main looper, so refresh runs on the UI thread, where touching
     * the adapter is allowed.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    // Redraws the rows once a second while the screen is resumed, so TOTP codes stay current.
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
            // Re-posting itself keeps the chain going. Each notifyDataSetChanged makes getView
            // compute the codes again, so with period 30 a TOTP row changes within a second of the
            // 30 s and 60 s marks.
            refreshHandler.postDelayed(this, 1000);
        }
    };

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
                    // The counter changes on the adapter's own TokenUri object, so the redraw
                    // shows the next code at once. saveAccount replaces the stored URI under the
                    // same issuer:label key, so the new counter outlives the screen.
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
        // Clearing first keeps accounts from showing twice when the screen resumes after one was
        // added.
        adapter.clear();
        adapter.addAll(new TokenStore(this).getAccounts());
        refreshHandler.postDelayed(refresh, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this removal the posted runnable would keep redrawing after the screen is left,
        // and it would keep the activity referenced through its anonymous class.
        refreshHandler.removeCallbacks(refresh);
    }

    private static class TokenAdapter extends ArrayAdapter<TokenUri> {
        TokenAdapter(Context context) {
            super(context, R.layout.item_token);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it stands, and all three text views are set on every
            // call, so nothing from the previous account stays.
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
        return MoreMenu.onItemSelected(this, item) || super.onOptionsItemSelected(item);
    }
}
