/*
 * Stand-in for the event-reporting service's package record (not the real service): a package
 * name and a time stamp, reported in string form.
 */
package service;

public class PackageEntry {
    public String packageName;
    public long timestamp;

    @Override
    public String toString() {
        return "PackageEntry{packageName=" + packageName + ", timestamp=" + timestamp + "}";
    }
}
