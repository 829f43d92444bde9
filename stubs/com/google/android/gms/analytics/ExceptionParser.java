// Stand-in for Google Analytics' ExceptionParser type (not served by any registry): what turns a
// crash into the description a hit carries.
package com.google.android.gms.analytics;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable throwable);
}
