/*
 * Backs a ListView of app rows and filters them by name prefix. The constructor and updateList
 * both copy the given list into displayedApps and insert placeholder "demo" items at fixed
 * positions. getCount, getItem and getView read from that list. allApps keeps the constructor's
 * list without placeholders, and AppFilter searches only it. publishResults passes the matches
 * back through updateList, so the placeholders are inserted again. Tapping a row or its update
 * button opens DownLoadAppDetails for that row's package, but only while a network is connected.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import systemupdate.softwareupdate.henilshahapps.AppItem;
import systemupdate.softwareupdate.henilshahapps.DownLoadAppDetails;
import systemupdate.softwareupdate.henilshahapps.R;

public class AppListAdapter extends BaseAdapter implements Filterable {


    /**
     * Must be an Activity, because both click handlers cast it to start DownLoadAppDetails for a
     * result.
     */
    public Context context;
    /**
     * Rows as shown, placeholders included. updateList rebuilds it, and publishResults clears it
     * when a query matches nothing.
     */
    public List<AppItem> displayedApps;
    public List<AppItem> allApps; // same in filter
    private LayoutInflater inflater;
    /**
     * performFiltering assigns a fresh list here on every run and hands it out as that result's
     * values.
     */
    public ArrayList<AppItem> matchedApps;
    /**
     * getView compares this case-insensitively with "Update Found", so it must not be null.
     */
    private String filterLabel;

    public AppListAdapter(Context context,
                          List<AppItem> displayedApps, String filterLabel) {

        this.context = context;
        this.displayedApps = new ArrayList<AppItem>(displayedApps);

        // Copied from the argument rather than from this.displayedApps, so it holds no
        // placeholders. updateList never touches it, so filtering always searches the
        // constructor's apps.
        this.allApps = new ArrayList<AppItem>(displayedApps);
        this.filterLabel = filterLabel;


        // insert placeholder items at position 5 and every tenth position after 10
        for (int i = 0; i < this.displayedApps.size(); i++) {

            // The size is re-read on each pass, so every insert makes the loop longer. With 25
            // apps: i=5 inserts a placeholder (26 items), i=10 is skipped by the i > 10 test, and
            // i=20 inserts another (27 items). With 5 or fewer apps nothing is inserted, since i
            // never reaches 5.
            if (i != 0) {
                if (i == 5) {
                    this.displayedApps.add(i, createDemoApp());
                } else if (i % 10 == 0 && i > 10) {
                    this.displayedApps.add(i, createDemoApp());
                }

            }
        }
    }

    /**
     * Builds a placeholder row whose text fields are all "demo", with version code 1 and the
     * icon128 drawable. Each call creates a new item.
     */
    public AppItem createDemoApp() {
        AppItem app = new AppItem();
        app.setName("demo");
        app.setDate("demo");
        app.setSize("demo");
        app.setPackageName("demo");
        app.setIcon(context.getResources().getDrawable(R.drawable.icon128));
        app.setVersionCode(1L);
        app.setVersionName("demo");


        return app;
    }

    /**
     * True only when an active network exists and reports itself connected. No active network
     * gives false.
     */
    public boolean isNetworkAvailable(
    ) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public void updateList(List<AppItem> displayedApps) {


        // A new copy, so the placeholders go into it and not into the caller's list. allApps is
        // left as it was.
        this.displayedApps = new ArrayList<AppItem>(displayedApps);


        // insert placeholder items at position 5 and every tenth position after 10
        for (int i = 0; i < this.displayedApps.size(); i++) {

            // Same placement as the constructor: index 5, then 20, 30 and so on, counted in the
            // growing list.
            if (i != 0) {
                if (i == 5) {
                    this.displayedApps.add(i, createDemoApp());
                } else if (i % 10 == 0 && i > 10) {
                    this.displayedApps.add(i, createDemoApp());
                }

            }
        }

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {

        return displayedApps.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new filter, but all of them share this adapter's matchedApps and
        // displayedApps.
        return new AppFilter();
    }

    @Override
    public Object getItem(int position) {

        return displayedApps.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Type 0 marks the same positions the placeholder loop fills (5, 20, 30, ...). Every other
        // position, including 0 and 10, is type 1. getView inflates the same layout for both
        // types.
        if (position == 0) {
            return 1;
        } else {
            if (position == 5) {
                return 0;
            } else if (position % 10 == 0 && position > 10) {
                return 0;
            }
        }


        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AppRowHolder holder = null;
        // A row is inflated only when no recycled view is given. The holder stored as its tag
        // spares the findViewById lookups when the view is reused.
        if (convertView == null) {
            holder = new AppRowHolder();
            inflater = LayoutInflater.from(context);

            convertView = inflater.inflate(

                    R.layout.update_downloaded_app_listview,

                    parent, false);

            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.iconList);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.listViewAppDisplay);
            holder.sizeView = (TextView) convertView
                    .findViewById(R.id.listViewApkSize);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.listViewInstallationDate);
            holder.updateButton = (LinearLayout) convertView
                    .findViewById(R.id.listViewClickUpdate);

            holder.updateText = (TextView) convertView
                    .findViewById(R.id.txt_update);
            holder.holeLayout = (LinearLayout) convertView
                    .findViewById(R.id.holeLayoutClick);


            convertView.setTag(holder);
        } else {
            holder = (AppRowHolder) convertView.getTag();


        }

        // Placeholder rows also pass through here and show their "demo" texts and icon.
        holder.iconView.setImageDrawable(this.displayedApps.get(position)
                .getIcon());
        holder.nameView.setText(this.displayedApps.get(position).getName());
        holder.sizeView
                .setText(String.valueOf(this.displayedApps.get(position)
                        .getSize()));

        holder.dateView.setText(this.displayedApps.get(position).getDate());


        // Only this label changes the button text. Otherwise the text stays as the layout defines
        // it.
        if (filterLabel.equalsIgnoreCase("Update Found")) {


            holder.updateText.setText("Update");
        }


        holder.updateButton.setOnClickListener(new View.OnClickListener() {


            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {


                // The package is read from displayedApps at click time, using this row's position.
                // Request code 74 is the value the calling Activity receives with the result.
                if (isNetworkAvailable()) {
                    Intent detailsIntent = new Intent(context, DownLoadAppDetails.class);
                    detailsIntent.putExtra("PackageName", displayedApps.get(position).getPackageName());

                    ((Activity) context).startActivityForResult(detailsIntent, 74);

                } else {

                    Toast.makeText(context, "internet Required", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Tapping anywhere on the row does the same as tapping the update button.
        holder.holeLayout.setOnClickListener(new View.OnClickListener() {


            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {


                if (isNetworkAvailable()) {
                    Intent detailsIntent = new Intent(context, DownLoadAppDetails.class);
                    detailsIntent.putExtra("PackageName", displayedApps.get(position).getPackageName());

                    ((Activity) context).startActivityForResult(detailsIntent, 74);

                } else {

                    Toast.makeText(context, "internet Required", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values, 0 and 1, that getItemViewType returns.
        return 2;
    }

    private class AppRowHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView sizeView;
        public TextView dateView;
        public LinearLayout updateButton;


        TextView updateText;

        public LinearLayout holeLayout;
    }


    /**
     * Keeps apps from allApps whose lowercase name starts with the lowercase query. A null or
     * empty query keeps every app in allApps.
     */
    class AppFilter extends Filter {


        @Override
        public FilterResults performFiltering(CharSequence constraints) {


            // Runs on Filter's worker thread. publishResults later receives the returned object on
            // the UI thread.
            FilterResults filterResults = new FilterResults();

            matchedApps = new ArrayList<AppItem>();

            if (constraints != null && constraints.length() != 0) {


                System.out.println("here is the final 0432  else " + constraints + "  " + displayedApps.size());

                String filterString =
                        constraints.toString().toLowerCase();


                for (int i = 0; i < allApps.size(); ++i) {
                    System.out.println("here is the final dummy" + allApps.size());
                    // String.valueOf turns a null name into "null", so such an app is compared as
                    // that text instead of throwing. Example: the query "Ca" is lowered to "ca"
                    // and matches both "Camera" and "calculator".
                    if (String.valueOf(allApps.get(i).getName()).toLowerCase().
                            startsWith(filterString.toString())) {

                        // Each match becomes a new AppItem with name, size, version code, date,
                        // package and icon copied. The version name is not copied.
                        AppItem app = new AppItem();

                        app.setName(allApps.get(i).getName());
                        app.setSize(allApps.get(i).getSize());
                        app.setVersionCode(allApps.get(i).getVersionCode());
                        app.setDate(allApps.get(i).getDate());
                        app.setPackageName(allApps.get(i).getPackageName());
                        app.setIcon(allApps.get(i).getIcon());

                        matchedApps.add(app);


                        System.out.println("here is the final data " + matchedApps.size());

                        // These are set only on a match. With no match, count stays 0 and values
                        // stays null, which publishResults treats as an empty result.
                        filterResults.count = matchedApps.size();
                        filterResults.values = matchedApps;

                    }
                }
            } else {


                // A null or empty query returns every app in allApps, still without placeholders.
                // publishResults adds them.
                matchedApps.addAll(allApps);
                filterResults.count = matchedApps.size();
                filterResults.values = matchedApps;
            }


            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {


            System.out.println("here if the final result value " + results.values);
            System.out.println("here is final  result count " + results.count);
            System.out.println("here is the final count " + results.count);

            // Reached only when a non-empty query matched nothing. An empty query always sets
            // values, even when allApps is empty. The list is emptied, placeholders included.
            if (results.values == null && results.count <= 0) {
                displayedApps.clear();
                notifyDataSetChanged();

                System.out.println("here is the final count array " + displayedApps.size());
            } else {

                // updateList rebuilds displayedApps with placeholders from this result's own
                // list, not from matchedApps, which a newer filtering may already be refilling.
                displayedApps = (ArrayList<AppItem>) results.values;
                updateList(displayedApps);

            }

        }

    }


}
