/*
 * Holds a class_18 instance saved under the name "structure_debug", carrying a list of Info
 * records in which each main class_3341 is paired with child boxes that each carry a Boolean flag.
 * getAllInfos hands that list out to callers.
 */
package com.pelbebex.client.world;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_3341;
import net.minecraft.class_3545;

public class StructureDebugState extends class_18 {
    public static final boolean ENABLED_STRUCTURE = false;
    public static final boolean ENABLED_PIGLIN_PATH = false;

    /**
     * CopyOnWriteArrayList lets callers iterate the list while another thread changes it; each
     * iteration sees a snapshot taken when it began.
     */
    private final List<StructureDebugState.Info> infos = new CopyOnWriteArrayList<>();

    public StructureDebugState() {
        super("structure_debug");
    }

    public void method_77(class_2487 nbt) {

    }

    public class_2487 method_75(class_2487 nbt) {
        return nbt;
    }

    public void add(StructureDebugState.Info info) {
    }

    /**
     * Returns the live list itself, not a copy, so callers share it with this object.
     */
    public List<StructureDebugState.Info> getAllInfos() {
        return this.infos;
    }

    public static class Info {
        private final class_3341 mainBox;
        /**
         * Each child entry is a class_3545 pairing a box with its Boolean flag.
         */
        private final List<class_3545<class_3341, Boolean>> childBoxes;

        public Info(class_3341 mainBox, List<class_3545<class_3341, Boolean>> childBoxes) {
            this.mainBox = mainBox;
            this.childBoxes = childBoxes;
        }

        public class_3341 getMainBox() {
            return this.mainBox;
        }

        public List<class_3545<class_3341, Boolean>> getChildBoxes() {
            return this.childBoxes;
        }
    }
}
