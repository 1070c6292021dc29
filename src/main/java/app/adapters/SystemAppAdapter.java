/*
 * Adapts a list of InstalledPackageInfo to a ListView using a view holder kept in each cell's tag.
 * Each getView asks the PackageManager for the row's icon and label, so nothing is cached between
 * binds. The click listener is attached to the cell's check_view rather than the whole cell, and
 * it reads the package captured for that row.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import systemapps.InstalledPackageInfo;
import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.model.AppApplication;
import systemupdate.softwareupdate.henilshahapps.system.SystemAppDetailsActivity;

/**
 * Lists packages by label and icon. Tapping a row stores the package in the static
 * AppApplication.packageInfo, its name in BaseAppAdapter.title, and then opens
 * SystemAppDetailsActivity.
 */
public class SystemAppAdapter extends BaseAdapter {

    PackageManager packageManager;
    Activity activity;
    /**
     * Held by reference, not copied, so rows read the caller's list.
     */
    List<InstalledPackageInfo> items;
    /**
     * Overwritten by every getView, so it holds the most recently bound item, not the tapped one.
     */
    InstalledPackageInfo currentItem;

    public SystemAppAdapter(Activity activity,
            ArrayList<InstalledPackageInfo> items, PackageManager mPackageManager) {
        this.activity = activity;
        this.items = items;
        this.packageManager = mPackageManager;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    @SuppressLint("WrongConstant")
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        SystemAppHolder holder = null;
        // A recycled view reuses the holder from its tag and skips both inflation and the view
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.backup_cell,  null);
            holder = new SystemAppHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.app_icon);
            holder.checkView = (RelativeLayout) convertView.findViewById(R.id.check_view);
            convertView.setTag(holder);
        } else {
            holder = (SystemAppHolder) convertView.getTag();
        }
        currentItem = (InstalledPackageInfo) getItem(position);
        PackageInfo pkg = currentItem.getPackageInfo();
        // The icon and label both come from the package's applicationInfo, read through the
        // package manager on every bind.
        Drawable icon = packageManager.getApplicationIcon(pkg.applicationInfo);
        String name = packageManager.getApplicationLabel(pkg.applicationInfo)
                .toString();
        holder.iconView.setImageDrawable(icon);
        holder.nameView.setText(name);


        // The plain tag holds the package name, and the tag keyed by R.id.check_view holds
        // "check". The keyed call does not replace the plain one.
        holder.checkView.setTag(pkg.applicationInfo.packageName);
        holder.checkView.setTag(R.id.check_view,"check");
        // Captured per row, so a click uses this row's package even after currentItem has moved
        // on.
        final PackageInfo packageInfo = pkg;
        holder.checkView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                AppApplication.packageInfo = packageInfo;
                BaseAppAdapter.title = packageInfo.packageName;
                Intent intent = new Intent(activity , SystemAppDetailsActivity.class);
                activity.startActivity(intent);
                // Platform slide animations play as the details screen opens.
                activity.overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
        });

        return convertView;
    }

    private class SystemAppHolder {
        public ImageView iconView;
        public TextView nameView;
        public RelativeLayout checkView;
    }
}
