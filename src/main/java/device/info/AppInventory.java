package device.info;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cynovio.android.indicator.data.DataProvider;
import com.cynovio.android.process.ProcessMonitor;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * App inventory {@link DataProvider}
 */
class AppInventory implements DataProvider {
    /**
     * Returns null rather than an empty string when PackageManager is unavailable or when every
     * installed package is excluded or fails lookup.
     */
    @Override
    public Object provide(@NonNull Context context) {
        Collection appEntries = collectAppEntries(context);
        if (appEntries == null) {
            return null;
        }

        String result = formatAppEntries(appEntries);
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        return result;
    }

    private static Collection collectAppEntries(Context context) {
        List applications = getInstalledApplicationsList(context);
        if (applications == null) {
            return null;
        }

        // Matching is by exact package name.
        List excludedPackageList = Arrays.asList(ExcludedPackages.getPackageNames());

        Map appEntryMap = new HashMap();

        for (Object o : applications) {
            ApplicationInfo app = (ApplicationInfo)o;

            try {
                String currentPackage = app.packageName;

                // Excluded packages never enter the map, so the process pass below can't attach
                // times to them either.
                if (excludedPackageList.contains(currentPackage)) {
                    logMessage(currentPackage + " is excluded.");
                    continue;
                }

                AppEntry appEntry = new AppEntry();
                appEntry.packageName = currentPackage;
                appEntry.firstInstallTime = getFirstInstallTime(context, currentPackage);

                appEntryMap.put(currentPackage, appEntry);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Only a process whose command line equals a collected package name is matched, so names
        // like "pkg:service" are ignored. When several processes share a name, the last one wins.
        List processInfoList = ProcessMonitor.getProcesses(context);
        if (processInfoList != null) {
            for (Object o : processInfoList) {
                ProcessMonitor.ProcessInfo processInfo = (ProcessMonitor.ProcessInfo)o;
                String packageName = processInfo.getCmdLine();

                if (!appEntryMap.containsKey(packageName)) {
                    continue;
                }

                // Wall-clock time of boot, worked out from the current time minus the time since
                // boot. Because it is recomputed on each pass, values can differ slightly between
                // processes.
                long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();

                AppEntry appEntry = (AppEntry)appEntryMap.get(packageName);
                appEntry.lastForegroundTime = bootTime + processInfo.getUserTime();
                appEntry.foregroundDuration = processInfo.getSystemTime() + processInfo.getStartTime();
            }
        }

        return appEntryMap.values();
    }

    /**
     * With these arguments nothing is filtered out: no launchable-only rule, and a zero flag mask
     * matches no flags.
     */
    private static List getInstalledApplicationsList(Context context) {
        return getInstalledApps(context, false, 0);
    }

    /**
     * Removes apps with no launch intent when launchableOnly is set, and apps whose
     * ApplicationInfo.flags share any bit with excludeType. The launch intent is queried for every
     * app, even when launchableOnly is false.
     */
    private static List getInstalledApps(Context context, boolean launchableOnly, int excludeType) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return null;
        }

        List apps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        if (apps == null) {
            return null;
        }

        for (Iterator i = apps.iterator(); i.hasNext(); ) {
            ApplicationInfo app = (ApplicationInfo)i.next();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(app.packageName);
            if (launchableOnly && launchIntent == null) {
                i.remove();
            } else {
                if ((app.flags & excludeType) != 0) {
                    i.remove();
                }
            }
        }

        return apps;
    }

    private static long getFirstInstallTime(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        return packageInfo.firstInstallTime;
    }

    /**
     * Produces "package:installDate:lastUse:usedTime:launchCount," for each entry, with a trailing
     * comma. A zero field renders as empty, so "a.b:20240101093000::::," is one possible entry.
     * Entry order follows the HashMap and is unspecified.
     */
    private static String formatAppEntries(Collection appEntries) {
        // Dates use the device's default time zone and locale.
        Format formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = appEntries.iterator();

        while(it.hasNext()) {
            AppEntry appEntry = (AppEntry)it.next();
            String packageName = appEntry.packageName;
            String installDate = "";
            if (appEntry.firstInstallTime != 0L) {
                installDate = formatter.format(appEntry.firstInstallTime);
            }

            String lastUseTime = "";
            if (appEntry.lastForegroundTime != 0L) {
                lastUseTime = formatter.format(appEntry.lastForegroundTime);
            }

            String usedTime = "";
            if (appEntry.foregroundDuration != 0L) {
                usedTime = Long.toString(appEntry.foregroundDuration);
            }

            String launchCount = "";
            if (appEntry.usageCount != 0L) {
                launchCount = Long.toString(appEntry.usageCount);
            }

            logMessage(packageName + ", " + installDate + ", " + lastUseTime + ", " + usedTime + ", " + launchCount);
            stringBuilder.append(packageName).append(':').append(installDate).append(':')
                    .append(lastUseTime).append(':').append(usedTime).append(':').append(launchCount).append(',');
        }

        return stringBuilder.toString();
    }

    private static void logMessage(String msg) {
    }

    private static final class AppEntry {
        /**
         * package name
         */
        String packageName;

        /**
         * first install time, msec
         */
        long firstInstallTime;

        long lastForegroundTime;

        long foregroundDuration;

        long usageCount;
    }
}
