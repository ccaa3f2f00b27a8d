/*
 * Layers hug participation poses onto Cobblemon's posable models for Pokémon entities.
 */
package com.brarorel.cobblemonhug.mixin.client;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableEntityModel;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.brarorel.cobblemonhug.client.animation.PokemonParticipationAnimator;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PosableEntityModel.class)
abstract class PosableEntityModelMixin {
    /**
     * At TAIL, the animator runs after the model's own setupAnim has posed it, so its changes sit
     * on top of the normal pose.
     */
    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void cobblemonHug$addParticipation(class_1297 entity, float limbSwing, float limbSwingAmount,
                                               float ageInTicks, float netHeadYaw, float headPitch,
                                               CallbackInfo callback) {
        // Any other entity rendered with a posable model keeps the pose the base code gave it.
        if (entity instanceof PokemonEntity pokemon) {
            var model = (PosableEntityModel<?>) (Object) this;
            // ageInTicks less the entity's tick count leaves the partial tick.
            PokemonParticipationAnimator.apply(pokemon, model.getPosableModel(),
                    ageInTicks - pokemon.field_6012);
        }
    }
}
