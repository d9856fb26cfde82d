/*
 * Subclasses record boxes through addBlockBox and query them with containsBlockPos, while
 * method_77 and method_75 read and write the list in the world's save data under the "boxes" key.
 */
package com.pelbebex.client.standardrng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_3341;

/**
 * Per dimension, a list of boxes recorded as structures generate, saved under "boxes". Shared by
 * WorldSpawnPreventState and WorldPiglinPathState.
 */
public abstract class BlockBoxListState extends class_18 {

    /**
     * Written from generation threads and read from the server thread.
     */
    protected final List<class_3341> blockBoxes = new CopyOnWriteArrayList<>();

    /**
     * The name is passed on unchanged; each subclass supplies its own.
     */
    protected BlockBoxListState(String name) {
        super(name);
    }

    public void addBlockBox(class_3341 blockBox) {
        this.blockBoxes.add(blockBox);
        this.method_80();
    }

    /**
     * True when the position lies in any recorded box; box bounds are inclusive on every side.
     */
    public boolean containsBlockPos(class_2338 pos) {
        for (class_3341 box : this.blockBoxes) {
            // A linear scan that returns at the first box holding the position. Example: a box
            // from (0,0,0) to (2,2,2) contains (2,0,1) but not (3,0,0).
            if (pos.method_10263() >= box.field_14381 && pos.method_10263() <= box.field_14378
                    && pos.method_10264() >= box.field_14380 && pos.method_10264() <= box.field_14377
                    && pos.method_10260() >= box.field_14379 && pos.method_10260() <= box.field_14376) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void method_77(class_2487 tag) {
        // 10 is the compound tag type id
        for (class_2520 element : tag.method_10554("boxes", 10)) {
            class_2487 boxTag = (class_2487) element;
            // Argument order is min x, y, z, then max x, y, z, matching the keys method_75 writes.
            this.blockBoxes.add(new class_3341(
                    boxTag.method_10550("min_x"), boxTag.method_10550("min_y"), boxTag.method_10550("min_z"),
                    boxTag.method_10550("max_x"), boxTag.method_10550("max_y"), boxTag.method_10550("max_z")));
        }
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        class_2499 listTag = new class_2499();
        for (class_3341 box : this.blockBoxes) {
            // Six int entries per box; their keys must match the ones method_77 reads, or saved
            // boxes come back wrong.
            class_2487 boxTag = new class_2487();
            boxTag.method_10569("min_x", box.field_14381);
            boxTag.method_10569("min_y", box.field_14380);
            boxTag.method_10569("min_z", box.field_14379);
            boxTag.method_10569("max_x", box.field_14378);
            boxTag.method_10569("max_y", box.field_14377);
            boxTag.method_10569("max_z", box.field_14376);
            listTag.add(boxTag);
        }
        // Stored under "boxes", the same key method_77 reads.
        tag.method_10566("boxes", listTag);
        return tag;
    }
}
