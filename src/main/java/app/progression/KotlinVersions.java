package app.progression;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

import app.platform.Implementations;
import app.version.Version;

public abstract class KotlinVersions {
    /**
     * JvmField exposes this to Java callers as a plain static field rather than through a getter.
     */
    @JvmField
    @NotNull
    public static final TypeMigration IMPLEMENTATIONS = new Implementations();

    @PublishedApi
    @SinceKotlin(
        version = "1.2"
    )
    public static final boolean apiVersionIsAtLeast(int major, int minor, int patch) {
        return Version.CURRENT.isAtLeast(major, minor, patch);
    }
}
