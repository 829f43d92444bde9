/*
 * Singleton whose getter exposes one boolean field from Kotlin metadata Flags.
 * MOVED_FROM_INTERFACE_COMPANION and FIRST_FLAG are both built with booleanFirst, and AFTER_FLAG
 * takes the position that follows FIRST_FLAG.
 */
package app.flags;

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags;

import org.jetbrains.annotations.NotNull;

public final class InterfaceFlags {
    @NotNull
    public static final InterfaceFlags INSTANCE = new InterfaceFlags();
    private static final Flags.BooleanFlagField MOVED_FROM_INTERFACE_COMPANION = Flags.FlagField.booleanFirst();
    private static final Flags.BooleanFlagField FIRST_FLAG = Flags.FlagField.booleanFirst();
    private static final Flags.BooleanFlagField AFTER_FLAG = Flags.FlagField.booleanAfter(FIRST_FLAG);

    private InterfaceFlags() {
    }

    public final Flags.BooleanFlagField getIS_MOVED_FROM_INTERFACE_COMPANION() {
        return MOVED_FROM_INTERFACE_COMPANION;
    }
}
