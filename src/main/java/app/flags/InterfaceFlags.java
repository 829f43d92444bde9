package app.flags;

import org.jetbrains.annotations.NotNull;

public final class InterfaceFlags {
    @NotNull
    public static final InterfaceFlags INSTANCE = new InterfaceFlags();
    private static final q8.b_2.b_3 MOVED_FROM_INTERFACE_COMPANION = q8.b_2.d_2.booleanFirst();
    private static final q8.b_2.b_3 FIRST_FLAG = q8.b_2.d_2.booleanFirst();
    /**
     * Static fields initialize in text order, so FIRST_FLAG must stay declared above AFTER_FLAG,
     * which is built from it.
     */
    private static final q8.b_2.b_3 AFTER_FLAG = q8.b_2.d_2.booleanAfter(FIRST_FLAG);

    private InterfaceFlags() {
    }

    public final q8.b_2.b_3 getIS_MOVED_FROM_INTERFACE_COMPANION() {
        return MOVED_FROM_INTERFACE_COMPANION;
    }
}
