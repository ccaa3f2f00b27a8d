/*
 * While ClientHugSessions reports the local player hugging, clears the two float and five boolean
 * input fields after every keyboard input tick.
 */
package com.brarorel.cobblemonhug.mixin.client;

import com.brarorel.cobblemonhug.client.ClientHugSessions;

import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_743.class)
abstract class KeyboardInputMixin extends class_744 {
    @Inject(method = "tick", at = @At("TAIL"))
    private void cobblemonHug$freezeMovement(boolean slowDown, float slowDownFactor, CallbackInfo callback) {
        if (!ClientHugSessions.isLocalPlayerHugging()) {
            return;
        }

        // Because the injection is at TAIL, these writes replace whatever tick just computed from
        // the keys.
        this.field_3907 = 0.0F;
        this.field_3905 = 0.0F;
        this.field_3910 = false;
        this.field_3909 = false;
        this.field_3908 = false;
        this.field_3906 = false;
        this.field_3904 = false;
    }
}
