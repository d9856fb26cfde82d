package com.pelbebex.client.anticheat.replay.mixin.record;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.item.InventorySlotTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerContainerTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerEffectTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerHeldSlotTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerRideTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerStatsTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerUseTimeLine;
import com.pelbebex.client.anticheat.replay.mixin.accessor.PlayerScreenHandlerAccessor;
import com.pelbebex.client.anticheat.replay.mixin.accessor.ScreenHandlerAccessor;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayItemSlot;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.world.ReplayContainers;
import com.mojang.authlib.GameProfile;

import java.util.Arrays;
import java.util.OptionalInt;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1715;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.minecraft.class_3494;
import net.minecraft.class_3532;
import net.minecraft.class_3908;
import net.minecraft.class_3917;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Per-player recorder. On each server tick it compares stats, item use, the held slot and every
 * tracked slot against the cached values below, and writes a timeline point only for what changed.
 */
@Mixin(class_3222.class)
public abstract class MixinServerPlayerEntity extends class_1657 {

    /**
     * Only satisfies the superclass constructor so the mixin compiles against class_1657.
     */
    public MixinServerPlayerEntity(class_1937 world, class_2338 pos, GameProfile profile) {
        super(world, pos, profile);
    }

    @Shadow
    @Final
    public MinecraftServer field_13995;

    // The last flushed player-stat values (see recordStats). -1/Integer.MIN_VALUE are sentinels,
    // so the first tick always flushes a state point.
    @Unique
    private int previousHealth = -1;
    @Unique
    private int previousAbsorption = -1;
    @Unique
    private int previousFood = -1;
    @Unique
    private int previousAir = Integer.MIN_VALUE;
    // The hand the server saw using an item last tick (0 none, 1 main, 2 off — see recordItemUse).
    @Unique
    private int previousUseHand = -1;
    // Last tick's use time, so a restart of the SAME hand is still seen as a new use.
    @Unique
    private int previousUseTime = 0;
    // The last flushed held hotbar slot (see recordHeldSlot). -1 means nothing recorded yet.
    @Unique
    private final int[] previousSlotItem = new int[100];
    // The last flushed state per slot index: 0-40 inventory, 41-45 crafting, 46-99 open container.
    @Unique
    private int previousHeldSlot = -1;
    /**
     * Counts and items start at 0, which is what recordSlot stores for an empty stack.
     */
    @Unique
    private final int[] previousSlotCount = new int[100];
    // Empty slots record durability 255, so the cache starts there.
    @Unique
    private final int[] previousSlotDurability = fullDurabilities();
    // The packed potion variant last recorded for each slot.
    @Unique
    private final int[] previousSlotVariant = new int[100];
    // The enchantment set and packed crossbow state last recorded for each slot; an empty set
    // means unenchanted.
    @Unique
    private final int[][] previousSlotEnchantments = new int[100][0];
    /**
     * With durabilities at 255 and empty enchantment arrays, the initial cache equals an empty
     * slot. Container slots that start empty therefore write nothing on first open.
     */
    @Unique
    private final int[] previousSlotCrossbow = new int[100];
    // Whether the first tick full inventory baseline has been written yet.
    @Unique
    private boolean hasSlotBaseline = false;

    // The last flushed open container (see recordContainer). Compared by identity.
    @Unique
    private class_1703 recordedContainer;
    // Whether the open container state has been recorded at least once.
    @Unique
    private boolean hasContainerBaseline = false;

    /**
     * 100 entries cover slot indices 0-45 plus 54 container slots (46 + 54 = 100), so index 99 is
     * the last container slot.
     */
    @Unique
    private static int[] fullDurabilities() {
        int[] durabilities = new int[100];
        Arrays.fill(durabilities, 0xFF);
        return durabilities;
    }

    @Inject(method = "method_5773", at = @At("TAIL"))
    private void onTick(CallbackInfo info) {
        // Nothing runs while not recording, so the caches keep their last values. The first tick
        // after recording resumes writes only what differs from them.
        if (!PersonalPlayerTracker.isRecording() || field_13995 == null || field_6002 == null) return;

        // This order is the order of the points written within one tick: stats, use, held slot,
        // then slots.
        recordStats();
        recordItemUse();
        recordHeldSlot();
        recordInventory();
    }

    // Records health, absorption, food and air whenever one of them changes.
    @Unique
    private void recordStats() {
        int health = class_3532.method_15386(method_6032());
        int absorption = class_3532.method_15386(method_6067());
        int food = method_7344().method_7586();
        // -1 while out of water with full air, otherwise the bubble count (0-10).
        int air = !method_5777((class_3494) class_3486.field_15517) && method_5669() >= method_5748() ? -1
                : class_3532.method_15340(class_3532.method_15384((method_5669() - 2) * 10.0 / method_5748()), 0, 10);

        // All four must match to skip. Any single change writes a point carrying all four values.
        if (health == previousHealth && absorption == previousAbsorption && food == previousFood && air == previousAir) {
            return;
        }
        previousHealth = health;
        previousAbsorption = absorption;
        previousFood = food;
        previousAir = air;

        PersonalPlayerTracker.record(PlayerStatsTimeLine.PlayerStatsTimeLineFactory.INSTANCE.getBuilder()
                .setHealth(health)
                .setAbsorption(absorption)
                .setFood(food)
                .setAir(air)
                .build()
        );
    }

    // Records changed slots of the player inventory (0-40), the crafting grid (from 41), the
    // crafting result (45) and the open container.
    @Unique
    private void recordInventory() {
        for (int slot = 0; slot < 41; slot++) {
            recordSlot(slot, this.field_7514.method_5438(slot), true);
        }

        PlayerScreenHandlerAccessor handler = (PlayerScreenHandlerAccessor) this.field_7498;
        class_1715 craftingInput = handler.getCraftingInput();
        // Indices 41 + i must stay below 45, the crafting result slot, so this holds only for a
        // crafting input of at most four slots.
        for (int i = 0; i < craftingInput.method_5439(); i++) {
            recordSlot(41 + i, craftingInput.method_5438(i), true);
        }
        recordSlot(45, handler.getCraftingResult().method_5438(0), true);

        recordContainer();

        // This is set only after a full pass, so every slot below 46 is written once on the first
        // recorded tick.
        this.hasSlotBaseline = true;
    }

    // Records the open container's own slots as 46 onwards, plus a container point whenever the
    // open container changes.
    @Unique
    private void recordContainer() {
        // The player's own screen handler counts as nothing open.
        class_1703 open = this.field_7512 == this.field_7498 ? null : this.field_7512;
        class_3917<?> containerType = open == null ? null : ((ScreenHandlerAccessor) open).getHandlerType();
        // A handler without a type is treated as closed too.
        if (containerType == null) open = null;

        // Room for up to 54 container slots (a double chest).
        class_1799[] stacks = new class_1799[54];
        Arrays.fill(stacks, class_1799.field_8037);
        int count = 0;
        if (open != null) {
            for (class_1735 slot : open.field_7761) {
                // Slots backed by the player inventory are skipped, since those are already
                // recorded as 0-40. Indices of 54 or more are dropped.
                if (slot.field_7871 != this.field_7514 && slot.field_7874 < stacks.length) {
                    stacks[slot.field_7874] = slot.method_7677();
                    // count is the highest container index seen plus one; slots 0-26 give 27.
                    count = Math.max(count, slot.field_7874 + 1);
                }
            }
        }

        // Only an open, close or switch of the container writes a container point.
        boolean openChanged = !this.hasContainerBaseline || open != this.recordedContainer;
        this.hasContainerBaseline = true;
        this.recordedContainer = open;
        // On a direct switch between containers, the slot cache still holds the previous
        // container's stacks, so only slots that differ from them are written.
        if (openChanged) addContainerTimeLine(open, containerType, count);
        // With nothing open, the container slots are only reset (silently) on the tick it closes.
        if (open == null && !openChanged) return;

        for (int i = 0; i < stacks.length; i++) {
            // On the closing tick openView is false, so all 54 container slots are reset to empty
            // in the cache without writing points.
            recordSlot(46 + i, stacks[i], open != null);
        }
    }

    // Records which container is open (or -1 when closed), with its slot count and block positions.
    @Unique
    private void addContainerTimeLine(class_1703 open, class_3917<?> containerType, int slotCount) {
        // One long per block from getContainerBlocks, and an empty array when closed.
        long[] positions = open == null ? new long[0] : ReplayContainers.getContainerBlocks(open, this.field_7514)
                .stream().mapToLong(block -> block.method_11016().method_10063()).toArray();
        PersonalPlayerTracker.record(PlayerContainerTimeLine.PlayerContainerTimeLineFactory.INSTANCE.getBuilder()
                // -1 is CLOSED, never signal as 0 - that id is the first registry entry.
                .setContainerType(open == null ? -1 : class_2378.field_17429.method_10249(containerType))
                .setSlotCount(slotCount)
                .setWorld(WorldTypes.fromDimension(this.field_6002.method_8597()))
                .setPositions(positions)
                .build()
        );
    }

    // Records a slot's stack state whenever it differs from the last recorded one.
    @Unique
    private void recordSlot(int slot, class_1799 stack, boolean openView) {
        // A null stack is handled as empty.
        if (stack == null) stack = class_1799.field_8037;
        int item = stack.method_7960() ? 0 : class_2378.field_11142.method_10249(stack.method_7909());
        int count = stack.method_7960() ? 0 : stack.method_7947();
        int durability = stack.method_7960() ? 0xFF : ReplayItemSlot.packDurability(stack);
        int variant = stack.method_7960() ? 0 : ReplayItemSlot.packVariant(stack);
        // A new array is built on each call and stored as the cache entry below. Arrays.equals is
        // order sensitive, so the same entries in another order count as a change.
        int[] enchantments = stack.method_7960() ? new int[0] : ReplayItemSlot.packEntries(stack);
        int crossbow = stack.method_7960() ? 0 : ReplayItemSlot.packCrossbow(stack);

        // Inventory and crafting slots (below 46) always record on the first pass; container
        // slots only when they differ.
        boolean changed = (!this.hasSlotBaseline && slot < 46) || item != this.previousSlotItem[slot] || count != this.previousSlotCount[slot] || durability != this.previousSlotDurability[slot]
                || variant != this.previousSlotVariant[slot] || !Arrays.equals(enchantments, this.previousSlotEnchantments[slot]) || crossbow != this.previousSlotCrossbow[slot];

        // The cache is written before the openView check so that a closing container still resets
        // it.
        this.previousSlotItem[slot] = item;
        this.previousSlotCount[slot] = count;
        this.previousSlotDurability[slot] = durability;
        this.previousSlotVariant[slot] = variant;
        this.previousSlotEnchantments[slot] = enchantments;
        this.previousSlotCrossbow[slot] = crossbow;

        // The cache always advances; a point is only written when asked to.
        if (!changed || !openView) return;

        PersonalPlayerTracker.record(InventorySlotTimeLine.InventorySlotTimeLineFactory.INSTANCE.getBuilder()
                .setSlot(slot)
                .setItemId(item)
                .setCount(count)
                .setDurability(durability)
                .setVariant(variant)
                .setEnchantments(enchantments)
                .setCrossbow(crossbow)
                .build()
        );
    }

    // Records the held hotbar slot (0-8) whenever it changes.
    @Unique
    private void recordHeldSlot() {
        int heldSlot = this.field_7514.field_7545;
        // Starts at -1, so the first recorded tick always writes the held slot.
        if (heldSlot == this.previousHeldSlot) return;
        this.previousHeldSlot = heldSlot;

        PersonalPlayerTracker.record(PlayerHeldSlotTimeLine.PlayerHeldSlotTimeLineFactory.INSTANCE.getBuilder()
                .setHeldSlot(heldSlot)
                .build()
        );
    }

    // Records item use as seen by the server: a point is written when the using hand changes,
    // when the same hand restarts a use, and when a use finishes.
    @Unique
    private void recordItemUse() {
        int hand = !this.method_6115() ? 0 : this.method_6058() == class_1268.field_5810 ? 2 : 1;
        int useTime = this.method_6048();
        // A drop in use time while a hand is active is taken as a restart of that hand.
        boolean restarted = hand != 0 && useTime < this.previousUseTime;
        this.previousUseTime = useTime;

        // Consumed regardless - a restart must not carry it forward to a later unrelated start.
        boolean finished = PlayerUseTimeLine.consumeFinished();
        // Since previousUseHand starts at -1, the first recorded tick always writes a point, even
        // with hand 0.
        if (hand == this.previousUseHand && !restarted && !finished) return;
        this.previousUseHand = hand;

        PersonalPlayerTracker.record(PlayerUseTimeLine.PlayerUseTimeLineFactory.INSTANCE.getBuilder()
                .setUsingHand(hand)
                .setFinished(finished)
                .build()
        );
    }

    // While replaying, hands the container this player opens to the replay containers.
    @Inject(method = "method_17355", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3244;method_14364(Lnet/minecraft/class_2596;)V"))
    private void syncReplayContainer(class_3908 factory, CallbackInfoReturnable<OptionalInt> cir, @Local class_1703 screenHandler) {
        // Runs just before the open-screen packet is sent, using the new screen handler from that
        // method's locals.
        if (ReplayProcessor.isReplaying()) ReplayContainers.onViewerOpen(screenHandler, (class_3222) (Object) this);
    }

    // Records potion effects as they are applied, upgraded or removed (a removal has duration 0).
    @Inject(method = "method_6020", at = @At("TAIL"))
    private void onEffectApplied(class_1293 effect, CallbackInfo info) {
        this.recordEffect(effect, false);
    }

    @Inject(method = "method_6009", at = @At("TAIL"))
    private void onEffectUpgraded(class_1293 effect, boolean reapplyEffect, CallbackInfo info) {
        this.recordEffect(effect, false);
    }

    @Inject(method = "method_6129", at = @At("TAIL"))
    private void onEffectRemoved(class_1293 effect, CallbackInfo info) {
        this.recordEffect(effect, true);
    }

    @Unique
    private void recordEffect(class_1293 effect, boolean removed) {
        // Unlike onTick, this does not check field_6002.
        if (!PersonalPlayerTracker.isRecording() || field_13995 == null) return;

        // A removal records duration 0; an apply or upgrade records the effect's current duration.
        PersonalPlayerTracker.record(PlayerEffectTimeLine.PlayerEffectTimeLineFactory.INSTANCE.getBuilder()
                .setEffectId(class_2378.field_11159.method_10249(effect.method_5579()))
                .setAmplifier(effect.method_5578())
                .setDuration(removed ? 0 : effect.method_5584())
                .build()
        );
    }

    @Inject(method = "method_5873", at = @At("RETURN"))
    public void onStartRiding(class_1297 entity, boolean force, CallbackInfoReturnable<Boolean> info) {
        if (!PersonalPlayerTracker.isRecording() || field_13995 == null) return;
        // Only a mount that succeeded is recorded.
        if (!info.getReturnValue()) return;

        PersonalPlayerTracker.record(PlayerRideTimeLine.PlayerRideTimeLineFactory.INSTANCE.getBuilder()
                .setVehicle(entity)
                .build()
        );
    }

    /**
     * Fires only on the path that reaches this invocation, not on every call to method_5848.
     */
    @Inject(method = "method_5848", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3244;method_14363(DDDFF)V"))
    public void onStopRiding(CallbackInfo info) {
        if (!PersonalPlayerTracker.isRecording() || field_13995 == null) return;

        // A null vehicle records dismounting.
        PersonalPlayerTracker.record(PlayerRideTimeLine.PlayerRideTimeLineFactory.INSTANCE.getBuilder()
                .setVehicle(null)
                .build()
        );
    }

    @Inject(method = "method_6078", at = @At("TAIL"))
    public void onDeathPlayer(class_1282 source, CallbackInfo info) {
        if (!PersonalPlayerTracker.isRecording() || field_13995 == null) return;

        // Deaths are written here with death true; MixinServerWorld writes other removals with
        // death false.
        PersonalPlayerTracker.record(PlayerRemoveTimeLine.PlayerRemoveTimeLineFactory.INSTANCE.getBuilder()
                .setDeath(true)
                .setWorld(WorldTypes.fromDimension(this.field_6002.method_8597()))
                .build()
        );
    }
}
