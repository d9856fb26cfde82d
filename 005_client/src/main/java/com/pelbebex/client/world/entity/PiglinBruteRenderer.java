/*
 * Renders class_1308 mobs with a PiglinBruteEntityModel and one fixed texture, adding a class_970
 * layer built from two class_572 models in the constructor.
 */
package com.pelbebex.client.world.entity;

import net.minecraft.class_1308;
import net.minecraft.class_2960;
import net.minecraft.class_4836;
import net.minecraft.class_572;
import net.minecraft.class_898;
import net.minecraft.class_909;
import net.minecraft.class_970;

public class PiglinBruteRenderer extends class_909<class_1308, PiglinBruteEntityModel<class_1308>> {
    private static final class_2960 TEXTURE = new class_2960("textures/entity/piglin/piglin_brute.png");

    public PiglinBruteRenderer(class_898 dispatcher) {
        super(dispatcher, new PiglinBruteEntityModel<>(0F, 64, 64), 0.5F, 1.0019531F, 1.0F, 1.0019531F);
        method_4046(new class_970<>(
                this,
                new class_572<>(0.5F),
                new class_572<>(1.02F))
        );
    }

    @Override
    public class_2960 method_3931(class_1308 mobEntity) {
        // The same texture is returned for every entity; the argument is not read.
        return TEXTURE;
    }

    @Override
    protected boolean method_25450(class_1308 mobEntity) {
        // Entities that are not class_4836 give false before the cast, so method_24704 is only
        // called on class_4836 instances.
        return mobEntity instanceof class_4836 && ((class_4836)mobEntity).method_24704();
    }
}
