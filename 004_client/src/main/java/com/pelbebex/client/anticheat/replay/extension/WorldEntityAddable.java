/*
 * Declares one void method that takes a class_1297 argument named entity.
 */
package com.pelbebex.client.anticheat.replay.extension;

import net.minecraft.class_1297;

public interface WorldEntityAddable {
    void ranked$spawnEntityInReplay(class_1297 entity);
}
