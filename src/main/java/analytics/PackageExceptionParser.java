package analytics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.analytics.ExceptionParser;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * PackageExceptionParser
 *
 * Describes an exception by its root cause and the first stack trace element that belongs to
 * one of the included packages. The package name of the application is always included.
 */
public class PackageExceptionParser
    implements ExceptionParser {

    /**
     * A TreeSet keeps package names in sorted string order, so findAppFrame checks them in that
     * order.
     */
    private final TreeSet includedPackages = new TreeSet();

    /**
     * Class constructor
     *
     * @param includedPackages Collection of package names for which stack trace elements will be
     *                         parsed
     */
    public PackageExceptionParser(@NonNull Context context, @NonNull Collection<String> includedPackages) {
        this.setIncludedPackages(context, includedPackages);
    }

    /**
     * Returns the first frame, from the top, whose class name starts with an included package.
     * With no match it returns the top frame. It returns null only for a missing or empty trace.
     */
    protected StackTraceElement findAppFrame(Throwable t) {
        StackTraceElement[] stackTrace = t.getStackTrace();

        // Sanity checks
        if (stackTrace == null) return null;
        int size = stackTrace.length;
        if (size == 0) return null;

        // Cycle through the stack trace elements
        for (int i = 0; i < size; i++) {
            StackTraceElement elem = stackTrace[i];
            String className = elem.getClassName();
            Iterator<String> iter = includedPackages.iterator();
            while (iter.hasNext()) {
                String packageName = iter.next();
                // This is a plain string prefix match, so "com.ex" also matches classes in
                // "com.example".
                if (className.startsWith(packageName)) return elem;
            }
        }

        // If no app frame was found then just return the top of the stack trace
        return stackTrace[0];
    }

    protected Throwable getRootCause(Throwable t) {
        while (t.getCause() != null) {
            t = t.getCause();
        }
        return t;
    }

    protected String formatDescription(Throwable rootCause, StackTraceElement frame, String defaultDescription) {
        StringBuilder description = new StringBuilder();

        // Always add class of the root cause exception
        description.append(rootCause.getClass().getSimpleName());

        // If we found an app frame add the class, method and line number
        if (frame != null) {
            String className = frame.getClassName();
            String[] classParts = className.split("\\.");
            String simpleClassName = "unknown";
            // A class name without dots splits into one element, the whole name.
            if (classParts != null && classParts.length > 0) simpleClassName = classParts[classParts.length - 1];
            String methodName = frame.getMethodName();
            int lineNumber = frame.getLineNumber();
            description.append(String.format(" (@%s:%s:%s)", simpleClassName, methodName, lineNumber));
        }

        // If there is a default description append it
        if (defaultDescription != null) description.append(String.format(" {%s}", defaultDescription));

        // Return our formatted description
        return description.toString();
    }

    @NonNull
    @Override
    public String getDescription(@Nullable String defaultDescription, @NonNull Throwable throwable) {
        // Both the frame and the exception class come from the root cause, not from the outer
        // throwable passed in.
        return formatDescription(getRootCause(throwable), findAppFrame(getRootCause(throwable)), defaultDescription);
    }

    public void setIncludedPackages(@NonNull Context context, @NonNull Collection<String> includedPackages) {
        // Earlier packages are replaced, not merged with the new ones.
        this.includedPackages.clear();

        // First copy the collection
        Set includedPackageSet = new HashSet();
        if (includedPackages != null) includedPackageSet.addAll(includedPackages);

        // Add package name of the application context
        if (context != null) includedPackageSet.add(context.getApplicationContext().getPackageName());

        // Loop through all of the included packages
        Iterator<String> newIter = includedPackageSet.iterator();
        while (newIter.hasNext()) {
            boolean add = true;
            String newPackage = newIter.next();
            Iterator<String> curIter = this.includedPackages.iterator();
            while (curIter.hasNext()) {
                String curPackage = curIter.next();
                // if an existing package already covers the new package then skip it
                if (newPackage.startsWith(curPackage)) {
                    add = false;
                    continue;
                }
                // if the new package covers an existing package then remove the existing one
                if (curPackage.startsWith(newPackage)) {
                    curIter.remove();
                }
                // stop at the first existing package that does not cover the new one
                break;
            }
            if (add) this.includedPackages.add(newPackage);
        }

    }

}
