/*
 * Holds one shared user-data key, returned by a static getter, under which a callable descriptor
 * can store PropagatingDeprecatedFunction deprecation info.
 */
package deprecation;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;

import org.jetbrains.annotations.NotNull;

public abstract class DeprecationKeys {

    @NotNull
    public static final CallableDescriptor.UserDataKey<PropagatingDeprecatedFunction> getDEPRECATED_FUNCTION_KEY() {
        return deprecatedFunctionKey;
    }

    private static final CallableDescriptor.UserDataKey deprecatedFunctionKey = new CallableDescriptor.UserDataKey() {};


}
