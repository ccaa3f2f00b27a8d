/*
 * Narrows the camera field of view during a hug by subtracting the client session's first-person
 * ease from the value that was about to be returned.
 */
package com.brarorel.cobblemonhug.mixin.client;

import com.brarorel.cobblemonhug.client.ClientHugSessions;

import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_757.class)
abstract class GameRendererMixin {
    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
    private void cobblemonHug$easeFirstPersonFov(class_4184 camera, float partialTick, boolean useFovSetting,
                                                 CallbackInfoReturnable<Double> callback) {
        var minecraft = class_310.method_1551();
        // The value is left untouched unless field_1724 is set, the camera's method_19331() is
        // that same object, and the option check through field_1690 passes.
        if (minecraft.field_1724 == null
                || camera.method_19331() != minecraft.field_1724
                || !minecraft.field_1690.method_31044().method_31034()) {
            return;
        }

        var ease = ClientHugSessions.firstPersonFovEase(partialTick);
        if (ease <= 0.0001) {
            return;
        }
        // The result is floored at 30. For example, an FOV of 70 with ease 50 becomes 30, and with
        // ease 10 becomes 60.
        callback.setReturnValue(Math.max(30.0, callback.getReturnValue() - ease));
    }
}
