/*
 * Descriptor-based deprecation info whose getPropagatesToOverrides always returns true.
 */
package deprecation;

import kotlin.reflect.jvm.internal.impl.resolve.deprecation.DescriptorBasedDeprecationInfo;

public abstract class PropagatingDeprecatedFunction extends DescriptorBasedDeprecationInfo {

    @Override
    public boolean getPropagatesToOverrides() {
        return true;
    }
}
