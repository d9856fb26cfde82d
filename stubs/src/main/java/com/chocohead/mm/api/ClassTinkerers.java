// Stand-in for Fabric-ASM's ClassTinkerers (library mod, not served): only the members this mod and its early riser use.
package com.chocohead.mm.api;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Nothing rewrites enum bytecode here, so the constants an early riser asks for through
 * enumBuilder are made when it builds: the enum's own constructor makes a real constant (name,
 * next ordinal, the given arguments), which is appended to the enum's values() and kept by name
 * for getEnum.
 */
public final class ClassTinkerers {
    private static final Map<Class<?>, Map<String, Enum<?>>> ADDED = new ConcurrentHashMap<>();

    private ClassTinkerers() {
    }

    /** The constant of the enum type with that name, whether declared or added; throws if there is none. */
    public static <E extends Enum<E>> E getEnum(Class<E> type, String name) {
        Map<String, Enum<?>> added = ADDED.get(type);
        if (added != null && added.containsKey(name)) {
            return type.cast(added.get(name));
        }
        return Enum.valueOf(type, name);
    }

    /** Starts adding constants to the enum of that (runtime) class name, whose constructor takes parameters of the given descriptors. */
    public static EnumAdder enumBuilder(String type, String... parameterTypes) {
        return new EnumAdder(type, parameterTypes);
    }

    /** Makes and adds a constant to the enum type; args are the enum constructor's own arguments. */
    static synchronized <E extends Enum<E>> E addEnum(Class<E> type, String name, Object... args) {
        Map<String, Enum<?>> byName = ADDED.computeIfAbsent(type, t -> new ConcurrentHashMap<>());
        if (byName.containsKey(name)) {
            return type.cast(byName.get(name));
        }
        try {
            // The declared constants must exist before the array is read.
            Class.forName(type.getName(), true, type.getClassLoader());
            Field valuesField = valuesField(type);
            sun.misc.Unsafe unsafe = unsafe();
            Object base = unsafe.staticFieldBase(valuesField);
            long offset = unsafe.staticFieldOffset(valuesField);
            // Read the array itself: getEnumConstants() keeps a copy that does not see added constants.
            @SuppressWarnings("unchecked")
            E[] values = (E[]) unsafe.getObjectVolatile(base, offset);
            Object[] constructorArgs = new Object[args.length + 2];
            constructorArgs[0] = name;
            constructorArgs[1] = values.length;
            System.arraycopy(args, 0, constructorArgs, 2, args.length);

            MethodHandle constructor = MethodHandles.privateLookupIn(type, MethodHandles.lookup()).unreflectConstructor(constructorFor(type, args));
            E constant = type.cast(constructor.invokeWithArguments(constructorArgs));

            E[] newValues = Arrays.copyOf(values, values.length + 1);
            newValues[values.length] = constant;
            unsafe.putObjectVolatile(base, offset, newValues);

            byName.put(name, constant);
            return constant;
        } catch (Throwable e) {
            throw new IllegalStateException("Failed to add " + name + " to " + type.getName(), e);
        }
    }

    /**
     * Takes the first declared constructor whose parameter count and classes fit the arguments'
     * runtime types, with null fitting any non-primitive parameter; the descriptors given to
     * enumBuilder play no part, whereas Fabric-ASM uses them to pick the constructor.
     */
    private static Constructor<?> constructorFor(Class<?> type, Object[] args) throws NoSuchMethodException {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length != args.length + 2) continue;
            boolean fits = true;
            for (int i = 0; i < args.length && fits; i++) {
                fits = args[i] == null ? !params[i + 2].isPrimitive() : wrap(params[i + 2]).isInstance(args[i]);
            }
            if (fits) return constructor;
        }
        throw new NoSuchMethodException(type.getName() + " has no constructor for " + Arrays.toString(args));
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == char.class) return Character.class;
        if (type == byte.class) return Byte.class;
        return Short.class;
    }

    /** The enum's static array that values() copies. */
    private static Field valuesField(Class<?> type) throws NoSuchFieldException {
        for (Field field : type.getDeclaredFields()) {
            if (field.isSynthetic() && Modifier.isStatic(field.getModifiers()) && field.getType() == java.lang.reflect.Array.newInstance(type, 0).getClass()) {
                return field;
            }
        }
        throw new NoSuchFieldException("values array of " + type.getName());
    }

    private static sun.misc.Unsafe unsafe() throws ReflectiveOperationException {
        Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        return (sun.misc.Unsafe) field.get(null);
    }
}
