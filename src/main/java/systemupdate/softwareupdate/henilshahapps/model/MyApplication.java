/*
 * Application subclass that installs multidex at startup and opens the private "MYAPP" shared
 * preferences into a static field, so other components can read them once the application is
 * created.
 */
package systemupdate.softwareupdate.henilshahapps.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {



    public static SharedPreferences preferences;
    public static PackageInfo packageInfo;

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);

        preferences = getSharedPreferences("MYAPP", Context.MODE_PRIVATE);

    }


}
