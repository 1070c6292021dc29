/*
 * Shows apps with checkboxes in a RecyclerView and uninstalls the checked ones one after another.
 * Tapping a checkbox flips the checked flag on the bound AppEntry. onUninstallClicked asks the
 * system to uninstall the first checked app and records it in selectedApp. When the
 * PackageChangeHandler given to SelectionHelper receives a change for that package, it removes the
 * app from apps and launches the next checked one, until none is left.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import uninstaller.AppEntry;
import uninstaller.PackageChangeListener;
import uninstaller.SelectionHelper;

import java.util.ArrayList;
import java.util.List;

import systemupdate.softwareupdate.henilshahapps.R;

public class BulkUninstallAdapter extends RecyclerView.Adapter<BulkUninstallAdapter.CheckableAppHolder> {
    private LayoutInflater inflater;
    /**
     * The caller's own list, not a copy, so removals made here also change it.
     */
    public List<AppEntry> apps;
    /**
     * Set true when an uninstall is launched. onPackageChanged resets it before looking for the
     * next checked app.
     */
    public boolean hasSelection;
    /**
     * The app whose uninstall was launched last. While it is set, onPackageChanged ignores reports
     * for any other package.
     */
    public AppEntry selectedApp;
    private SelectionHelper helper;
    private Activity activity;

    /**
     * A separate copy of the list as passed to the constructor, so removals from apps do not reach
     * it.
     */
    private List<AppEntry> allApps;

    PackageChangeListener listener = new PackageChangeHandler();

    public BulkUninstallAdapter(Activity activity, List<AppEntry> apps) {
        this.apps = apps;

        allApps = new ArrayList<AppEntry>();
        allApps.addAll(apps);

        inflater = LayoutInflater.from(activity);

        this.activity = activity;
        this.helper = new SelectionHelper();
        helper.setListener(listener);
        helper.setActivity(activity);
    }


    public class CheckableAppHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView titleView;
        public CheckBox checkBox;
        public TextView sizeView;
        public TextView startDateView;

        public CheckableAppHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img_icon);
            titleView = (TextView) itemView.findViewById(R.id.txt_title);
            sizeView = (TextView) itemView.findViewById(R.id.txt_size);
            startDateView = (TextView) itemView.findViewById(R.id.txt_start_dont);
            checkBox = (CheckBox) itemView.findViewById(R.id.chk);
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Launches only the first checked app in list order. The rest wait for onPackageChanged.
     */
    private void uninstallFirstChecked() {
        for (AppEntry app : apps) {
            if (app.checked) {
                hasSelection = true;
                selectedApp = app;
                launchUninstall(app.packageName);
                break;
            }
        }
    }

    private boolean hasCheckedApp() {
        for (AppEntry app : apps) {
            if (app.checked) {
                return true;
            }
        }

        return false;
    }

    @SuppressLint("WrongConstant")
    public void onUninstallClicked() {
        // With nothing checked, only a toast appears and no state changes.
        if (hasCheckedApp()) {
            uninstallFirstChecked();
        } else {
            Toast.makeText(activity, "No App Selected", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Launches app uninstall activity
     *
     * @param packageName apps package name
     */
    public void launchUninstall(String packageName) {
        // ACTION_DELETE with a package: URI opens the system's uninstall confirmation. The result
        // is not awaited, so continuing to the next app depends on the package-change callback.
        Intent intent = new Intent(
                Intent.ACTION_DELETE,
                Uri.parse("package:" + packageName));
        activity.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(CheckableAppHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.iconView.setBackgroundDrawable(apps.get(position).icon);
        holder.titleView.setText(apps.get(position).title);
        holder.sizeView.setText(apps.get(position).size);
        holder.startDateView.setText(apps.get(position).startDate);
        // The box shows the model's flag, and a click flips that flag. Because the model holds the
        // selection rather than the view, recycled rows show the right state after rebinding.
        holder.checkBox.setChecked(apps.get(position).checked);
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is fixed at bind time. notifyDataSetChanged after a removal rebinds the
                // rows, so the listeners point at the current indices again.
                if (apps.get(position).checked)
                    apps.get(position)
                            .checked = false;
                else
                    apps.get(position)
                            .checked = true;
            }
        });
    }

    @Override
    public CheckableAppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CheckableAppHolder(inflater.inflate(
                R.layout.bulk_uninstaller_view, parent, false));
    }
    class PackageChangeHandler implements PackageChangeListener {

        /**
         * selectedApp is removed, and the list redrawn, only when the reported package matches
         * it; any other package leaves the bulk uninstall where it is. After that, the next
         * checked app still in the list is launched.
         */
        @Override
        public void onPackageChanged(String packageName, String action) {
            // If no uninstall has been launched yet, any report goes straight to the search for a
            // checked app.
            if (selectedApp != null) {
                if (selectedApp.packageName.equals(packageName)) {
                    apps.remove(selectedApp);
                    notifyDataSetChanged();
                } else {
                    return;
                }
            }
            // hasSelection ends true only if a checked app was found, false for an empty list.
            hasSelection = false;
            for (AppEntry app : apps) {
                if (app.checked) {
                    hasSelection = true;
                    selectedApp = app;
                    launchUninstall(app.packageName);
                    break;
                }
            }
            // The list is redrawn again once no further uninstall was launched.
            if (!hasSelection)
                notifyDataSetChanged();
        }

    }
}
