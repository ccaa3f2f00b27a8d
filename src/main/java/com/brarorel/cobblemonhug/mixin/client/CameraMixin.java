package com.brarorel.cobblemonhug.mixin.client;

import com.brarorel.cobblemonhug.client.ClientHugSessions;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4184.class)
abstract class CameraMixin {
    @Shadow
    public abstract class_243 method_19326();

    @Shadow
    protected abstract void method_19327(class_243 position);

    /**
     * Runs at TAIL, after the camera has been placed, so the hug's follow offset moves it from
     * there. A detached camera uses the third-person follow strength.
     */
    @Inject(method = "setup", at = @At("TAIL"))
    private void cobblemonHug$followHugPose(class_1922 level, class_1297 entity, boolean detached, boolean mirrored,
                                           float partialTick, CallbackInfo callback) {
        var offset = ClientHugSessions.cameraFollowOffset(entity, partialTick, detached);
        // The shared zero vector means there is nothing to follow.
        if (offset != class_243.field_1353) {
            method_19327(method_19326().method_1019(offset));
        }
    }
}
