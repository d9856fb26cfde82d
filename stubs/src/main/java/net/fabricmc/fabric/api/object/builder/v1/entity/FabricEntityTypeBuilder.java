// Stand-in for the Fabric API's FabricEntityTypeBuilder (outside code, not served): only the members this mod uses.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_4048;

public class FabricEntityTypeBuilder<T extends class_1297> {
    private final class_1311 spawnGroup;
    private final class_1299.class_4049<T> factory;
    private boolean summonable = true;
    private int trackRangeChunks = 5;
    private int trackedUpdateRate = 3;
    private class_4048 dimensions;

    protected FabricEntityTypeBuilder(class_1311 spawnGroup, class_1299.class_4049<T> factory) {
        this.spawnGroup = spawnGroup;
        this.factory = factory;
    }

    public static <T extends class_1297> FabricEntityTypeBuilder<T> create(class_1311 spawnGroup, class_1299.class_4049<T> factory) {
        return new FabricEntityTypeBuilder<>(spawnGroup, factory);
    }

    public FabricEntityTypeBuilder<T> disableSummon() {
        this.summonable = false;
        return this;
    }

    public FabricEntityTypeBuilder<T> trackable(int trackRangeChunks, int trackedUpdateRate) {
        this.trackRangeChunks = trackRangeChunks;
        this.trackedUpdateRate = trackedUpdateRate;
        return this;
    }

    public FabricEntityTypeBuilder<T> dimensions(class_4048 dimensions) {
        this.dimensions = dimensions;
        return this;
    }

    public class_1299<T> build() {
        return new FabricEntityType<>(this.factory, this.spawnGroup, this.summonable, this.trackRangeChunks, this.trackedUpdateRate, this.dimensions);
    }

    /** The entity type the builder makes: it answers the game's queries from the builder's settings. */
    public static class FabricEntityType<T extends class_1297> extends class_1299<T> {
        private final class_1299.class_4049<T> factory;
        private final boolean summonable;
        private final int trackedUpdateRate;

        /**
         * This stub drops the spawn group, tracking range and dimensions, so the type never
         * reports them; the Fabric API's builder passes them on to the entity type it builds.
         */
        FabricEntityType(class_1299.class_4049<T> factory, class_1311 spawnGroup, boolean summonable, int trackRangeChunks, int trackedUpdateRate, class_4048 dimensions) {
            this.factory = factory;
            this.summonable = summonable;
            this.trackedUpdateRate = trackedUpdateRate;
        }

        /** Creates the entity through the factory the registration gave. */
        @Override
        public T method_5883(net.minecraft.class_1937 world) {
            return this.factory.create(this, world);
        }

        @Override
        public boolean method_5896() {
            return this.summonable;
        }

        @Override
        public int method_18388() {
            return this.trackedUpdateRate;
        }
    }
}
