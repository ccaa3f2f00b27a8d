/*
 * Replaces the living-entity renderer's renderToBuffer call so the packed colour handed to the
 * model can be tinted first. ClientHugSessions gives the blush strength for this entity and
 * partial tick, and the model is then drawn with the adjusted colour.
 */
package com.brarorel.cobblemonhug.mixin.client;

import com.brarorel.cobblemonhug.client.ClientHugSessions;

import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_583;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_922.class)
abstract class LivingEntityRendererMixin {
    /**
     * Draws the model with its colour tinted toward pink in proportion to the blush. Red is kept
     * while green and blue fall, so at full blush white becomes (255, 176, 199).
     */
    @Redirect(method = "render", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/model/EntityModel;renderToBuffer(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;III)V"))
    private void cobblemonHug$drawBlush(class_583<?> model, class_4587 poseStack, class_4588 buffer, int packedLight,
                                        int packedOverlay, int color, class_1309 entity, float yaw, float partialTick,
                                        class_4587 entityPoseStack, class_4597 buffers, int entityLight) {
        var blush = ClientHugSessions.blushStrength(entity.method_5628(), partialTick);
        if (blush > 0.0F) {
            var green = Math.round((color >> 8 & 0xFF) * (1.0F - 0.31F * blush));
            var blue = Math.round((color & 0xFF) * (1.0F - 0.22F * blush));
            // The 0xFFFF0000 mask keeps the alpha and red bytes, and the scaled green and blue go
            // back into bits 8 to 15 and 0 to 7. For example, blush 0.5 on white gives green
            // round(255 × 0.845) = 215 and blue round(255 × 0.89) = 227.
            color = color & 0xFFFF0000 | green << 8 | blue;
        }
        model.method_60879(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
