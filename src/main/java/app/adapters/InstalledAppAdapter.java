/*
 * Binds a RecyclerView to a list of package names, looking up each one's name, info text and icon
 * through AppInfoHelper whenever a row is bound. A row tap copies that row's values into public
 * static fields and starts DisplayAppActivity for a result with request code 100. The intent
 * itself carries no extras.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import appinfo.AppInfoHelper;
import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.scan.DisplayAppActivity;
import systemupdate.softwareupdate.henilshahapps.scan.InstalledAppActivity;

public class InstalledAppAdapter extends RecyclerView.Adapter<InstalledAppAdapter.InstalledAppHolder> {
    /**
     * Shared by every instance and overwritten on each tap, so they hold the last tapped row until
     * the next tap.
     */
    public static Drawable selectedIcon = null;
    public static String selectedInfo = null;
    public static String selectedName = null;
    public static int selectedPosition;
    public static String selectedPackage = null;
    /**
     * Static, so each construction replaces it for all instances. Every adapter reads the list
     * from the most recent construction.
     */
    public static List<String> packageNames = null;
    Context context;

    public InstalledAppAdapter(Context context, List<String> packageNames) {
        this.context = context;

        InstalledAppAdapter.packageNames = packageNames;
    }

    @Override
    public InstalledAppHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {

        LayoutInflater inflator = LayoutInflater.from(context);

        View view = inflator.inflate(R.layout.app_list_item_new,
                parent, false);

        return new InstalledAppHolder(view);
    }

    @Override
    public void onBindViewHolder(InstalledAppHolder holder,
                                 final int position) {
        // A new helper and three lookups on every bind. Nothing is cached between binds.
        AppInfoHelper helper = new AppInfoHelper(context);

        final String packageName = packageNames.get(position);

        final String name = helper.getAppName(packageName);
        final String info = helper.getAppInfo(packageName);
        final Drawable icon = helper.getAppIcon(packageName);

        holder.nameView.setText(name);
        holder.packageView.setText(info);
        holder.iconView.setImageDrawable(icon);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedName = name;
                selectedPackage = packageName;
                selectedIcon = icon;
                selectedInfo = info;
                selectedPosition = position;
                ((InstalledAppActivity) context).startActivityForResult(
                        new Intent(context, DisplayAppActivity.class), 100);
            }
        });
    }


    @Override
    public int getItemCount() {
        return packageNames.size();
    }


    public static class InstalledAppHolder extends RecyclerView.ViewHolder {
        public TextView packageView;
        public RelativeLayout container;
        public TextView nameView;
        public ImageView iconView;

        public InstalledAppHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView
                    .findViewById(R.id.card_view1);

            iconView = (ImageView) itemView.findViewById(R.id.ivLogo);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            packageView = (TextView) itemView.findViewById(R.id.tvPackage);
        }
    }
}
