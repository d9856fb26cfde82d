/*
 * Looks up a field by name on the owner's class, then on each superclass in turn, makes it
 * accessible and returns its value.
 */
package com.pelbebex.client;

import java.lang.reflect.Field;

/**
 * Reads what a screen or widget of the mod keeps (of a server's answer, say) in a field it shows
 * but does not hand out.
 */
public final class PrivateState {

    private PrivateState() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T read(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                // The first class that declares the name wins, so a subclass field hides a
                // same-named superclass field. The cast is unchecked, so a wrong T fails only
                // where the caller uses the value.
                return (T) field.get(owner);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
