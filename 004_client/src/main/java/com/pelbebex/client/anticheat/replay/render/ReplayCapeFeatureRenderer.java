/*
 * Draws a cape on ReplayPlayerEntity models, tilted by how far the cape point trails the body. The
 * offset between the interpolated cape point and the interpolated entity position is split into
 * vertical, forward and sideways parts relative to body yaw, each scaled and clamped. Stride
 * bobbing and sneaking add to the tilt, then three rotations are applied and the context model
 * renders the cape. Push and pop bracket the transforms so they do not carry over to later
 * features.
 */
package com.pelbebex.client.anticheat.replay.render;

import net.minecraft.class_1160;
import net.minecraft.class_1304;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

public class ReplayCapeFeatureRenderer extends class_3887<ReplayPlayerEntity, ReplayPlayerEntity.Model> {


    public ReplayCapeFeatureRenderer(class_3883<ReplayPlayerEntity, ReplayPlayerEntity.Model> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light,
                       ReplayPlayerEntity replayPlayer,
                       float limbAngle, float limbDistance, float tickDelta, float animationProgress,
                       float headYaw, float headPitch) {

        class_2960 capeTexture = replayPlayer.getCapeTexture();
        // Nothing is drawn without a cape texture, when method_5767 is true, or when the
        // class_1304.field_6174 slot holds class_1802.field_8833.
        if (capeTexture == null || replayPlayer.method_5767() || replayPlayer.method_6118(class_1304.field_6174).method_7909() == class_1802.field_8833) {
            return;
        }

        matrices.method_22903();
        matrices.method_22904(0.0D, 0.0D, 0.125D);

        double capeX = class_3532.method_16436(tickDelta, replayPlayer.prevCapeX, replayPlayer.capeX)
                - class_3532.method_16436(tickDelta, replayPlayer.field_6014, replayPlayer.method_23317());
        double capeY = class_3532.method_16436(tickDelta, replayPlayer.prevCapeY, replayPlayer.capeY)
                - class_3532.method_16436(tickDelta, replayPlayer.field_6036, replayPlayer.method_23318());
        double capeZ = class_3532.method_16436(tickDelta, replayPlayer.prevCapeZ, replayPlayer.capeZ)
                - class_3532.method_16436(tickDelta, replayPlayer.field_5969, replayPlayer.method_23321());

        float bodyYaw = replayPlayer.field_6220 + tickDelta * (replayPlayer.field_6283 - replayPlayer.field_6220);
        double sin = class_3532.method_15374(bodyYaw * ((float) Math.PI / 180F));
        double cos = -class_3532.method_15362(bodyYaw * ((float) Math.PI / 180F));
        // Each part is scaled, then clamped: a capeY of 0.5 gives 5 degrees, while 4.0 gives 40
        // and is clamped to 32. forwardLean and sideSwing combine the two horizontal offsets with
        // the sine and negated cosine of body yaw.
        float pitch = (float) capeY * 10.0F;
        pitch = class_3532.method_15363(pitch, -6.0F, 32.0F);
        float forwardLean = (float) (capeX * sin + capeZ * cos) * 100.0F;
        forwardLean = class_3532.method_15363(forwardLean, 0.0F, 150.0F);
        float sideSwing = (float) (capeX * cos - capeZ * sin) * 100.0F;
        sideSwing = class_3532.method_15363(sideSwing, -20.0F, 20.0F);
        float yawOffset = class_3532.method_16439(tickDelta, replayPlayer.prevStrideDistance, replayPlayer.strideDistance);
        // Adds the sine of six times the interpolated field_6039/field_5973 value, times 32 and
        // times the interpolated stride distance held in yawOffset.
        pitch += class_3532.method_15374(class_3532.method_16439(tickDelta, replayPlayer.field_6039, replayPlayer.field_5973) * 6.0F) * 32.0F * yawOffset;

        if (replayPlayer.method_18276()) {
            pitch += 25.0F;
        }

        matrices.method_22907(class_1160.field_20703.method_23214(6.0F + forwardLean / 2.0F + pitch));
        matrices.method_22907(class_1160.field_20707.method_23214(sideSwing / 2.0F));
        matrices.method_22907(class_1160.field_20705.method_23214(180.0F - sideSwing / 2.0F));

        this.method_17165().method_2823(matrices, vertexConsumers.getBuffer(class_1921.method_23572(capeTexture)), light, class_4608.field_21444);
        matrices.method_22909();
    }

}
