/*
 * Registers the "piglin_brute" entity type on class load and builds its behavior on class_4836.
 * Setup fills memories through PiglinBruteBrain and equips the main slot; method_5958 runs the
 * brain, two more PiglinBruteBrain calls, then the superclass. Many overrides return false or do
 * nothing, turning off the inherited behavior they replace.
 */
package com.pelbebex.client.world.entity;

import com.mojang.serialization.Dynamic;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1266;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1315;
import net.minecraft.class_1588;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3730;
import net.minecraft.class_4048;
import net.minecraft.class_4095;
import net.minecraft.class_4836;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

public class PiglinBruteEntity extends class_4836 {
    /**
     * Created once at class load with group class_1311.field_6302, summoning disabled, tracking
     * values 8 and 3, and a 0.6 by 1.95 size.
     */
    public static final class_1299<PiglinBruteEntity> TYPE = class_2378.method_10230(
        class_2378.field_11145, new class_2960("piglin_brute"),
            FabricEntityTypeBuilder.create(class_1311.field_6302, PiglinBruteEntity::new)
                .disableSummon().trackable(8, 3)
                .dimensions(class_4048.method_18384(0.6f, 1.95f))
                .build()
    );

    public PiglinBruteEntity(class_1299<? extends class_1588> entityType, class_1937 world) {
        super(entityType, world);
    }

    /**
     * Memories and equipment are applied before delegating, so the superclass method sees both;
     * its return value is passed through unchanged.
     */
    @Nullable
    @Override
    public class_1315 method_5943(class_1936 world, class_1266 difficulty, class_3730 spawnReason, @Nullable class_1315 entityData, @Nullable class_2487 entityTag) {
        PiglinBruteBrain.method_30250(this); // initMemories();
        this.method_5964(difficulty); // initEquipment
        return super.method_5943(world, difficulty, spawnReason, entityData, entityTag);
    }

    /**
     * Starts from class_1588.method_26918 and overrides three attributes: field_23716 to 50,
     * field_23719 to 0.35 and field_23721 to 7; the 0.35F float widens to about
     * 0.3499999940395355, not exactly 0.35.
     */
    public static class_5132.class_5133 register() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 50.0D)
                .method_26868(class_5134.field_23719, (double)0.35F)
                .method_26868(class_5134.field_23721, 7.0D);
    }

    /**
     * Always puts a new class_1802.field_8825 stack in slot class_1304.field_6173, whatever the
     * difficulty.
     */
    protected void method_5964(class_1266 difficulty) {
        this.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8825));
    }

    /**
     * Builds the brain with PiglinBruteBrain.create from the profile's deserialized result instead
     * of the superclass setup.
     */
    protected class_4095<?> method_18867(Dynamic<?> dynamic) {
        return PiglinBruteBrain.create(this, this.method_28306().method_28335(dynamic));
    }

    /**
     * Both this and method_20820 return false for every input.
     */
    public boolean method_26952() {
        return false;
    }

    public boolean method_20820(class_1799 stack) {
        return false;
    }

    /**
     * The cast requires field_6002 to be a class_3218, otherwise ClassCastException. The brain
     * runs inside the named section opened by method_15396 and closed by method_15407; the two
     * PiglinBruteBrain calls follow, and super.method_5958 runs last.
     */
    protected void method_5958() {
        this.field_6002.method_16107().method_15396("piglinBruteBrain");
        this.method_18868().method_19542((class_3218)this.field_6002, this);
        this.field_6002.method_16107().method_15407();
        PiglinBruteBrain.method_30256(this);
        PiglinBruteBrain.method_30258(this);
        super.method_5958();
    }

    /**
     * Returns field_25165 while method_6510 is true and field_22386 otherwise; available only in
     * the CLIENT environment.
     */
    @Environment(EnvType.CLIENT)
    public class_4836.class_4837 method_24705() {
        return this.method_6510() ? class_4836.class_4837.field_25165 : class_4836.class_4837.field_22386;
    }

    /**
     * The superclass always runs first; if field_6002.field_9236 is set its result is dropped and
     * false returned. Otherwise a true result with a class_1309 from method_5529 is passed to
     * PiglinBruteBrain.method_30251.
     */
    public boolean method_5643(class_1282 source, float amount) {
        boolean bl = super.method_5643(source, amount);
        if (this.field_6002.field_9236) {
            return false;
        } else {
            if (bl && source.method_5529() instanceof class_1309) {
                PiglinBruteBrain.method_30251(this, (class_1309)source.method_5529());
            }

            return bl;
        }
    }

    /**
     * Every sound played through this entity has its pitch scaled by 0.7, so 1.0 becomes 0.7.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        super.method_5783(sound, volume, pitch * 0.7f);
    }

    /**
     * Goes through the override above, so the pitch from method_6017 is also multiplied by 0.7.
     */
    protected void playAngrySound() {
        this.method_5783(class_3417.field_22265, 1.0F, this.method_6017());
    }

    /**
     * Always false, and method_7217 ignores its argument, so this flag can never become true.
     */
    public boolean method_6109() {
        return false;
    }

    public void method_7217(boolean baby) {
        // do nothing
    }

    /**
     * This, method_24845 and method_26320 skip their superclass versions entirely, so none of that
     * logic runs here.
     */
    protected boolean method_5955(class_1799 newStack, class_1799 oldStack) {
        return false;
    }

    protected void method_24845(class_1799 stack) {
    }

    public boolean method_26320(class_1799 newStack, class_1799 oldStack) {
        return false;
    }
}
