/*
 * Intercepts method_3974 at its head. Bobbers without a replay owner fall through to the vanilla
 * code, and for replay bobbers the vanilla body is cancelled. For those bobbers it draws a
 * half-scale quad turned by field_4676's rotation and by 180 on field_20705. It then works out a
 * hand position from the owner's state: a view-relative offset when the client sees that owner in
 * first person, and a body-yaw offset otherwise. Finally it draws a 16-segment line from the
 * bobber towards that point and hands off to super.method_3936.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.extension.ReplayFishingBobber;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import net.minecraft.class_1159;
import net.minecraft.class_1160;
import net.minecraft.class_1306;
import net.minecraft.class_1536;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4581;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_897;
import net.minecraft.class_898;
import net.minecraft.class_906;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Draws the bobber and fishing line for a bobber owned by a replayed player,
// in place of the vanilla rendering.
@Mixin(class_906.class)
public abstract class MixinFishingBobberEntityRenderer extends class_897<class_1536> {

    @Shadow @Final private static class_1921 field_21742;

    @Shadow private static float method_23954(int index, int total) { throw new AssertionError(); }

    @Shadow private static void method_23840(class_4588 vertexConsumer, class_1159 matrix4f, class_4581 matrix3f, int light, float x, int y, int u, int v) { throw new AssertionError(); }

    @Shadow private static void method_23172(float x, float y, float z, class_4588 vertexConsumer, class_1159 matrix4f, float segmentProgress) { throw new AssertionError(); }

    protected MixinFishingBobberEntityRenderer(class_898 dispatcher) {
        super(dispatcher);
    }

    @Inject(
            method = "method_3974",
            at = @At(value = "HEAD"),
            cancellable = true
    )
    private void renderReplayBobber(class_1536 bobber, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {
        ReplayPlayerEntity owner = ((ReplayFishingBobber) bobber).ranked$getReplayOwner();
        if (owner == null) return; // not a replay bobber: vanilla
        // Cancelling happens before the world check, so a replay bobber whose owner has no
        // field_6002 or has field_5988 set is drawn by neither this code nor vanilla.
        ci.cancel();
        if (owner.field_6002 == null || owner.field_5988) return; // only when in the world
        // The two method_22903 calls open two levels. The inner one holds the half scale and both
        // rotations for the quad only, and the first method_22909 closes it, so the line below
        // uses the outer level. The second method_22909 closes the outer level before super runs.
        matrices.method_22903();
        matrices.method_22903();
        matrices.method_22905(0.5F, 0.5F, 0.5F);
        matrices.method_22907(field_4676.method_24197());
        matrices.method_22907(class_1160.field_20705.method_23214(180.0F));
        class_4587.class_4665 entry = matrices.method_23760();
        class_1159 model = entry.method_23761();
        class_4581 normal = entry.method_23762();
        class_4588 line = vertexConsumers.getBuffer(field_21742);
        // The four corners go in the order (x,y) = (0,0), (1,0), (1,1), (0,1), paired with u,v =
        // (0,1), (1,1), (1,0), (0,0).
        method_23840(line, model, normal, light, 0.0F, 0, 0, 1);
        method_23840(line, model, normal, light, 1.0F, 0, 1, 1);
        method_23840(line, model, normal, light, 1.0F, 1, 1, 0);
        method_23840(line, model, normal, light, 0.0F, 1, 0, 0);
        matrices.method_22909();
        // side starts at 1 when method_6068 is field_6183 and at -1 otherwise, then flips when
        // mainhand is false. For example, an owner that is not field_6183 and not holding
        // field_8378 goes from -1 to 1.
        int side = owner.method_6068() == class_1306.field_6183 ? 1 : -1;
        boolean mainhand = owner.method_6047().method_7909() == class_1802.field_8378;
        if (!mainhand) side = -side;
        // The swing progress goes through method_15355, is multiplied by pi (3.1415927), and is
        // fed to method_15374. The result is used below as two extra turns of the first-person
        // offset.
        float swing = class_3532.method_15374(class_3532.method_15355(owner.method_6055(tickDelta)) * 3.1415927F);
        class_310 client = class_310.method_1551();
        // Only field_1850 equal to 0 together with method_1560 being the owner selects the
        // first-person formula. Any other view, or a camera on another entity, uses the body-yaw
        // formula.
        boolean firstPersonSelf = client.field_1690.field_1850 == 0 && client.method_1560() == owner;
        double handX;
        double handY;
        double handZ;
        float handLift;
        if (firstPersonSelf) {
            // field_1826 is divided by 100 to scale the x and y offsets. A value of 70 gives 0.7,
            // so with side 1 the starting offset is (-0.252, -0.0315, 0.4).
            double fov = client.field_1690.field_1826 / 100.0;
            class_243 offset = new class_243((double) side * -0.36D * fov, -0.045D * fov, 0.4D);
            // The interpolated angles are multiplied by 0.017453292 (pi/180) to turn degrees into
            // radians before method_1037 and method_1024 turn the offset. The swing turns follow.
            offset = offset.method_1037(-class_3532.method_16439(tickDelta, owner.field_6004, owner.field_5965) * 0.017453292F);
            offset = offset.method_1024(-class_3532.method_16439(tickDelta, owner.field_5982, owner.field_6031) * 0.017453292F);
            offset = offset.method_1024(swing * 0.5F);
            offset = offset.method_1037(-swing * 0.7F);
            // The turned offset is added to the owner's position, interpolated at tickDelta
            // between field_6014/field_6036/field_5969 and the current coordinates.
            handX = class_3532.method_16436(tickDelta, owner.field_6014, owner.method_23317()) + offset.field_1352;
            handY = class_3532.method_16436(tickDelta, owner.field_6036, owner.method_23318()) + offset.field_1351;
            handZ = class_3532.method_16436(tickDelta, owner.field_5969, owner.method_23321()) + offset.field_1350;
            handLift = owner.method_5751();
        } else {
            // Outside first person, the line end sits 0.35 to the side and 0.8 along the
            // interpolated body yaw from the owner.
            float bodyYaw = class_3532.method_16439(tickDelta, owner.field_6220, owner.field_6283) * 0.017453292F;
            double sinYaw = class_3532.method_15374(bodyYaw);
            double cosYaw = class_3532.method_15362(bodyYaw);
            double sideOffset = 0.35D * (double) side;
            handX = class_3532.method_16436(tickDelta, owner.field_6014, owner.method_23317()) - cosYaw * sideOffset - 0.8D * sinYaw;
            // Y is interpolated inline here. With field_6036 64, current Y 65, tickDelta 0.5 and
            // method_5751 1.62, it gives 64 + 1.62 + 0.5 - 0.45 = 65.67.
            handY = owner.field_6036 + owner.method_5751() + (owner.method_23318() - owner.field_6036) * (double) tickDelta - 0.45D;
            handZ = class_3532.method_16436(tickDelta, owner.field_5969, owner.method_23321()) - sinYaw * sideOffset + 0.8D * cosYaw;
            // When method_18276 is true, the line end is lowered by 0.1875 through dy.
            handLift = owner.method_18276() ? -0.1875F : 0.0F;
        }
        double bobberX = class_3532.method_16436(tickDelta, bobber.field_6014, bobber.method_23317());
        // The bobber end of the line is raised 0.25 above its interpolated position.
        double bobberY = class_3532.method_16436(tickDelta, bobber.field_6036, bobber.method_23318()) + 0.25D;
        double bobberZ = class_3532.method_16436(tickDelta, bobber.field_5969, bobber.method_23321());
        // dx, dy and dz give the hand relative to the bobber, so the line runs from the bobber's
        // origin in the outer level towards the hand.
        float dx = (float) (handX - bobberX);
        float dy = ((float) (handY - bobberY)) + handLift;
        float dz = (float) (handZ - bobberZ);
        class_4588 lineBuf = vertexConsumers.getBuffer(class_1921.method_23594());
        class_1159 lineModel = matrices.method_23760().method_23761();
        // Each iteration makes one pair of method_23172 calls for adjacent indices i and i+1 out
        // of 16. Indices 0 to 16 are covered, and every inner index appears twice: once as an end
        // and once as a start.
        for (int i = 0; i < 16; i++) {
            method_23172(dx, dy, dz, lineBuf, lineModel, method_23954(i, 16));
            method_23172(dx, dy, dz, lineBuf, lineModel, method_23954(i + 1, 16));
        }
        matrices.method_22909();
        // This runs after both levels are closed, with the original arguments.
        super.method_3936(bobber, yaw, tickDelta, matrices, vertexConsumers, light);
    }
}
