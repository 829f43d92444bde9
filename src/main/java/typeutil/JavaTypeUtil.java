/*
 * Tells whether a Kotlin-reflection JavaType is a bounded wildcard whose bound is not an extends
 * bound; non-wildcards, null and unbounded wildcards give false.
 */
package typeutil;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaType;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaWildcardType;

import org.jetbrains.annotations.Nullable;

public abstract class JavaTypeUtil {

    public static final boolean isSuperWildcard(@Nullable JavaType type) {
        JavaWildcardType it = (JavaWildcardType) (type instanceof JavaWildcardType ? type : null);
        return (it != null ? it.getBound() : null) != null && !it.isExtends();
    }

}
