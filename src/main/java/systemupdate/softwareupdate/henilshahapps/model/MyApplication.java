package systemupdate.softwareupdate.henilshahapps.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import v0.b_2;

public class MyApplication extends b_2 {



    public static SharedPreferences preferences;
    public static PackageInfo packageInfo;

    @Override
    public void onCreate() {
        super.onCreate();

        v0.a_2.l(this);

        // Kept in a static field so any class can read the "MYAPP" preferences once the process
        // starts.
        preferences = getSharedPreferences("MYAPP", Context.MODE_PRIVATE);

    }


}
