/*
 * Mutable snapshot of one replayed player at a tick, which apply pushes onto a
 * ReplayEntityTracker. The effects and inventory maps are never changed in place: each change
 * builds a new unmodifiable map, which lets duplicate share them between copies. setTick must come
 * first because setUsingHand, resetAttackCooldown and applyEffect stamp the current tick. Setting
 * the world, death or visibility clears vehicleId to -1.
 */
package com.pelbebex.client.anticheat.replay.playback.state;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_3534;
import net.minecraft.class_4050;

public class ReplayPlayerState {
    private WorldTypes worldType;
    private class_243 pos;
    private float pitch;
    private float yaw;
    private class_4050 pose;

    private boolean death;
    private boolean visible;
    /**
     * -1 means no vehicle.
     */
    private int vehicleId;
    /**
     * Consumed by apply through inanimateNextTick. It is set on a world change or by setInanimate,
     * and cleared in each duplicate.
     */
    private boolean inanimate;

    private boolean pause;
    private int perspective;

    private int health;
    private int absorption;
    private int food;
    private int usingHand;
    private int useStartTick;

    /**
     * Stamped into useStartTick, attackResetTick and new effects. It is excluded from equals and
     * hashCode.
     */
    private int tick;
    private Map<Integer, ReplayStatusEffect> effects = Collections.emptyMap();

    private int heldSlot;
    private Map<Integer, ReplayItemSlot> inventory = Collections.emptyMap();

    /**
     * -1 means no container. Setting it back to -1 drops container slots.
     */
    private int containerType = -1;

    private boolean inPortal;
    private int renderDistance;

    private int air = -1;
    private int attackResetTick = -1;

    private List<class_3534> pieChart = Collections.emptyList();

    /**
     * Defaults: overworld at field_1353, pose field_18076, not visible, no vehicle, health 20 and
     * food 20.
     */
    public ReplayPlayerState() {
        this(WorldTypes.OVERWORLD, class_243.field_1353, 0.0F, 0.0F, class_4050.field_18076,
                false, false, -1, false, false, 0, 20, 0, 20, 0, 0);
    }

    public ReplayPlayerState(WorldTypes worldType, class_243 pos, float pitch, float yaw, class_4050 pose, boolean death, boolean visible, int vehicleId, boolean inanimate, boolean pause, int perspective, int health, int absorption, int food, int usingHand, int useStartTick) {
        this.worldType = worldType;
        this.pos = pos;
        this.pitch = pitch;
        this.yaw = yaw;
        this.pose = pose;
        this.death = death;
        this.visible = visible;
        this.vehicleId = vehicleId;
        this.inanimate = inanimate;
        this.pause = pause;
        this.perspective = perspective;
        this.health = health;
        this.absorption = absorption;
        this.food = food;
        this.usingHand = usingHand;
        this.useStartTick = useStartTick;
    }

    /**
     * Returns a copy of this state. The copy starts with the inanimate flag cleared.
     */
    public ReplayPlayerState duplicate() {
        // The maps are shared as-is rather than copied, since every later change replaces them
        // instead of mutating them.
        ReplayPlayerState copy = new ReplayPlayerState(worldType, pos.method_1031(0.0, 0.0, 0.0), pitch, yaw, pose, death, visible, vehicleId, false, pause, perspective, health, absorption, food, usingHand, useStartTick);
        copy.effects = effects;

        copy.heldSlot = heldSlot;
        copy.inventory = inventory;
        copy.containerType = containerType;

        copy.inPortal = inPortal;
        copy.renderDistance = renderDistance;

        copy.air = air;
        copy.attackResetTick = attackResetTick;
        copy.pieChart = pieChart;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReplayPlayerState)) return false;
        ReplayPlayerState state = (ReplayPlayerState) o;

        // inanimate, tick, renderDistance, air, attackResetTick and pieChart are excluded.
        // hashCode also leaves out vehicleId and visible, which still agrees with equals.
        return Float.compare(pitch, state.pitch) == 0 && Float.compare(yaw, state.yaw) == 0 && vehicleId == state.vehicleId && death == state.death && visible == state.visible && worldType == state.worldType && Objects.equals(pos, state.pos) && pose == state.pose && pause == state.pause && perspective == state.perspective && health == state.health && absorption == state.absorption && food == state.food && usingHand == state.usingHand && useStartTick == state.useStartTick && effects.equals(state.effects) && heldSlot == state.heldSlot && inventory.equals(state.inventory) && containerType == state.containerType && inPortal == state.inPortal;
    }

    @Override
    public int hashCode() {
        return Objects.hash(worldType, pos, pitch, yaw, pose, death, pause, perspective, health, absorption, food, usingHand, useStartTick, effects, heldSlot, inventory, containerType, inPortal);
    }

    public WorldTypes getWorldType() {
        return worldType;
    }

    /**
     * Only an actual world change clears the vehicle and marks the entity inanimate. Any call
     * makes it visible and alive.
     */
    public void setWorldType(WorldTypes worldType) {
        if (worldType != this.worldType) {
            this.vehicleId = -1;
            this.inanimate = true;
        }

        this.worldType = worldType;
        this.visible = true;
        this.death = false;
    }

    public void setInanimate() {
        inanimate = true;
    }

    public class_243 getPos() {
        return pos;
    }

    public void setPos(class_243 pos) {
        this.pos = pos;
    }

    public class_4050 getPose() {
        return pose;
    }

    public void setPose(class_4050 pose) {
        this.pose = pose;
    }

    public boolean isDeath() {
        return death;
    }

    /**
     * Clears the vehicle whether death is set or cleared.
     */
    public void setDeath(boolean death) {
        this.vehicleId = -1;
        this.death = death;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.vehicleId = -1;
        this.visible = visible;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public int getPerspective() {
        return perspective;
    }

    public void setPerspective(int perspective) {
        this.perspective = perspective;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getAbsorption() {
        return absorption;
    }

    public void setAbsorption(int absorption) {
        this.absorption = absorption;
    }

    public int getFood() {
        return food;
    }

    public void setFood(int food) {
        this.food = food;
    }

    public int getAir() {
        return air;
    }

    public void setAir(int air) {
        this.air = air;
    }

    public int getUsingHand() {
        return usingHand;
    }

    /**
     * Records the current tick as the use start, so setTick must already hold the right tick.
     */
    public void setUsingHand(int usingHand) {
        this.usingHand = usingHand;
        this.useStartTick = this.tick;
    }

    public int getUseStartTick() {
        return useStartTick;
    }

    public void setTick(int tick) {
        this.tick = tick;
    }

    public int getHeldSlot() {
        return heldSlot;
    }

    public void setHeldSlot(int heldSlot) {
        this.heldSlot = heldSlot;
    }

    public Map<Integer, ReplayItemSlot> getInventory() {
        return inventory;
    }

    /**
     * Copy-on-write: a fresh unmodifiable map replaces the old one, so copies sharing the old map
     * are unaffected.
     */
    public void setInventorySlot(int slot, ReplayItemSlot item) {
        Map<Integer, ReplayItemSlot> updated = new HashMap<>(inventory);
        updated.put(slot, item);
        inventory = Collections.unmodifiableMap(updated);
    }

    /**
     * Clears a single slot. An absent slot is treated as empty.
     */
    public void clearInventorySlot(int slot) {
        // Returns early without copying when nothing would change.
        if (!inventory.containsKey(slot)) return;
        Map<Integer, ReplayItemSlot> updated = new HashMap<>(inventory);
        updated.remove(slot);
        inventory = Collections.unmodifiableMap(updated);
    }

    public void clearInventory() {
        inventory = Collections.emptyMap();
    }

    /**
     * Finds the slot through forEquipment using heldSlot. An absent slot yields field_8037.
     */
    public class_1799 getEquippedStack(class_1304 slot) {
        ReplayItemSlot item = inventory.get(InventorySlots.forEquipment(slot, heldSlot));
        return item == null ? class_1799.field_8037 : item.toStack();
    }

    public int getRenderDistance() {
        return renderDistance;
    }

    public void setRenderDistance(int renderDistance) {
        this.renderDistance = renderDistance;
    }

    public int getAttackResetTick() {
        return attackResetTick;
    }

    public void resetAttackCooldown() {
        this.attackResetTick = tick;
    }

    public List<class_3534> getPieChart() {
        return pieChart;
    }

    public void setPieChart(List<class_3534> pieChart) {
        this.pieChart = pieChart;
    }

    public boolean isInPortal() {
        return inPortal;
    }

    public void setInPortal(boolean inPortal) {
        this.inPortal = inPortal;
    }

    public int getContainerType() {
        return containerType;
    }

    /**
     * Only -1 removes slots at CONTAINER_START (46) or above. The map is replaced only if
     * something was removed.
     */
    public void setContainer(int containerType) {
        this.containerType = containerType;
        if (containerType != -1) return;
        Map<Integer, ReplayItemSlot> updated = new HashMap<>(inventory);
        if (!updated.keySet().removeIf((Integer slot) -> slot >= InventorySlots.CONTAINER_START)) return;
        inventory = Collections.unmodifiableMap(updated);
    }

    public Map<Integer, ReplayStatusEffect> getEffects() {
        return effects;
    }

    /**
     * A duration of zero or less removes the effect instead of storing it. Otherwise the entry
     * replaces any previous one under the same id, stamped with the current tick.
     */
    public void applyEffect(int effectId, int amplifier, int duration) {
        if (duration <= 0) {
            removeEffect(effectId);
            return;
        }
        Map<Integer, ReplayStatusEffect> updated = new HashMap<>(effects);
        updated.put(effectId, new ReplayStatusEffect(amplifier, duration, tick));
        effects = Collections.unmodifiableMap(updated);
    }

    private void removeEffect(int effectId) {
        if (!effects.containsKey(effectId)) return;
        Map<Integer, ReplayStatusEffect> updated = new HashMap<>(effects);
        updated.remove(effectId);
        effects = Collections.unmodifiableMap(updated);
    }

    public void clearEffects() {
        effects = Collections.emptyMap();
    }

    /**
     * Drops every effect that started before {@code tick} and stops item use that started before it.
     */
    public void clearStartedBefore(int tick) {
        // The comparison is strict, so an effect started exactly at tick survives. Setting
        // usingHand to 0 leaves useStartTick unchanged.
        Map<Integer, ReplayStatusEffect> updated = new HashMap<>(effects);
        if (updated.values().removeIf(effect -> effect.getStartTick() < tick)) {
            effects = Collections.unmodifiableMap(updated);
        }
        if (useStartTick < tick) {
            usingHand = 0;
        }
    }

    /**
     * The spawn position is re-seeded from this state when the tracker's spawn is the same object
     * as field_1353 or the tracker is dead while this state is alive. Position, visibility,
     * riding, pose, pause, item use and all equipment are then applied. Death and the inanimate
     * flag are applied last.
     */
    public void apply(ReplayEntityTracker<ReplayPlayerEntity> entityTracker) {
        if (entityTracker.getSpawnPos() == class_243.field_1353 || (entityTracker.isDead() && !isDeath())) {
            entityTracker.setSpawnPos(this.getPos().method_10216(), this.getPos().method_10214(), this.getPos().method_10215(), this.getYaw(), this.getPitch());
        }

        entityTracker.setDimension(this.getWorldType());
        entityTracker.setPos(this.getPos().method_10216(), this.getPos().method_10214(), this.getPos().method_10215(), this.getYaw(), this.getPitch());
        entityTracker.setVisible(this.isVisible());
        entityTracker.getTarget().setRiding(this.getVehicleId(), this.getPos(), entityTracker.getTracker());
        entityTracker.getTarget().method_18380(this.getPose());
        entityTracker.getTarget().setPause(this.isPause());
        entityTracker.setItemUse(this.getUsingHand(), this.getUseStartTick());

        // Writes every class_1304 value, so slots with no item are set to field_8037.
        for (class_1304 slot : class_1304.values()) {
            entityTracker.getTarget().method_5673(slot, this.getEquippedStack(slot));
        }

        if (this.isDeath()) {
            entityTracker.death();
        }
        if (this.inanimate) {
            entityTracker.inanimateNextTick();
        }
    }
}
