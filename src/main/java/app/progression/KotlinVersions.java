/*
 * Exposes a shared platform implementations instance and a check against the Kotlin runtime
 * version.
 */
package app.progression;

import kotlin.KotlinVersion;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.internal.PlatformImplementations;
import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public abstract class KotlinVersions {
    @JvmField
    @NotNull
    public static final PlatformImplementations IMPLEMENTATIONS = new PlatformImplementations();

    @PublishedApi
    @SinceKotlin(
        version = "1.2"
    )
    public static final boolean apiVersionIsAtLeast(int major, int minor, int patch) {
        // Compares the given major, minor and patch against KotlinVersion.CURRENT, the version of
        // the runtime in use.
        return KotlinVersion.CURRENT.isAtLeast(major, minor, patch);
    }
}
