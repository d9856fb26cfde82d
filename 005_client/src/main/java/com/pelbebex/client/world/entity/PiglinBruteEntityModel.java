/*
 * Adds nothing to class_4840: the constructor only passes the scale and texture size through, so
 * the brute renders with that model's parts.
 */
package com.pelbebex.client.world.entity;

import net.minecraft.class_1308;
import net.minecraft.class_4840;

/**
 * The piglin brute has the piglin's body, ears included, so its model is the piglin model under
 * the brute's own name.
 */
public class PiglinBruteEntityModel<T extends class_1308> extends class_4840<T> {

    public PiglinBruteEntityModel(float scale, int textureWidth, int textureHeight) {
        super(scale, textureWidth, textureHeight);
    }
}
