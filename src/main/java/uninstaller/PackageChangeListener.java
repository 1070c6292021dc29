package uninstaller;

/**
 * Told of each package change that SelectionHelper receives.
 */
public interface PackageChangeListener {
    /**
     * @param packageName the package that changed
     * @param action      the broadcast action, e.g. Intent.ACTION_PACKAGE_REMOVED
     */
    void onPackageChanged(String packageName, String action);
}
