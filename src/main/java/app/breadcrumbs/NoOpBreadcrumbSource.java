/*
 * Fallback breadcrumb source: every handler passed in, including null, is dropped, so breadcrumb
 * events never reach a handler through this class.
 */
package app.breadcrumbs;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

/**
 * Breadcrumb source that registers no handler and only logs that fact.
 */
public class NoOpBreadcrumbSource implements BreadcrumbSource {
    @Override
    public void registerBreadcrumbHandler(@Nullable BreadcrumbHandler breadcrumbHandler) {
        // The message is logged at debug level, and registration returns normally.
        Logger.getLogger().d("Could not register handler for breadcrumbs events.");
    }
}
