// Stand-in for Fabric-ASM's EnumAdder (library mod, not served): only the members this mod's early riser uses.
package com.chocohead.mm.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/** Collects the constants to add to one enum; build() adds them, making each one's parameters then. */
public final class EnumAdder {
    private final String type;
    private final String[] parameterTypes;
    private final Map<String, Supplier<Object[]>> constants = new LinkedHashMap<>();

    EnumAdder(String type, String[] parameterTypes) {
        this.type = type;
        this.parameterTypes = parameterTypes;
    }

    public EnumAdder addEnum(String name, Object... parameters) {
        if (parameters.length != this.parameterTypes.length) {
            throw new IllegalArgumentException(name + " takes " + this.parameterTypes.length + " parameters, not " + parameters.length);
        }
        return this.addEnum(name, () -> parameters);
    }

    public EnumAdder addEnum(String name, Supplier<Object[]> parameterFactory) {
        this.constants.put(name, parameterFactory);
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void build() {
        try {
            Class enumType = Class.forName(this.type);
            // Each supplier runs here at build(), while Fabric-ASM calls it later, when the enum
            // is loaded.
            this.constants.forEach((name, parameters) -> ClassTinkerers.addEnum(enumType, name, parameters.get()));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No enum " + this.type, e);
        }
    }
}
