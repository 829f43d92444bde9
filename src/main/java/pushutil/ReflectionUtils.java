package pushutil;

import java.lang.reflect.Method;

/**
 * Reflection calls whose failures surface as one exception type.
 */
public final class ReflectionUtils {
    public static Method getMethod(Class<?> type, String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        return type.getMethod(name, parameterTypes);
    }

    public static Object invoke(Object target, Method method, Object... args) throws ReflectiveOperationException {
        return method.invoke(target, args);
    }
}
