/*
 * Makes hug participants, looked up in HugCollisionRegistry by method_5628(), exempt from entity
 * pushing. They report themselves unpushable, and any push involving them is cancelled.
 */
package com.brarorel.cobblemonhug.mixin;

import com.brarorel.cobblemonhug.runtime.HugCollisionRegistry;

import net.minecraft.class_1297;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
abstract class LivingEntityPushMixin {
    @Inject(method = "isPushable", at = @At("HEAD"), cancellable = true)
    private void cobblemonHug$disablePushability(CallbackInfoReturnable<Boolean> callback) {
        var self = (class_1297) (Object) this;
        if (HugCollisionRegistry.isParticipant(self.method_5628())) {
            callback.setReturnValue(false);
        }
    }

    /**
     * The push is dropped when either side is a participant, so a bystander cannot shove a
     * participant and a participant cannot shove a bystander.
     */
    @Inject(method = "push(Lnet/minecraft/world/entity/Entity;)V", at = @At("HEAD"), cancellable = true)
    private void cobblemonHug$cancelPush(class_1297 other, CallbackInfo callback) {
        var self = (class_1297) (Object) this;
        if (HugCollisionRegistry.isParticipant(self.method_5628())
                || HugCollisionRegistry.isParticipant(other.method_5628())) {
            callback.cancel();
        }
    }
}
