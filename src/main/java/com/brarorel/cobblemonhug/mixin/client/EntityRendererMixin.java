package com.brarorel.cobblemonhug.mixin.client;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.brarorel.cobblemonhug.client.ClientHugSessions;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_897.class)
abstract class EntityRendererMixin {
    /**
     * A hugged Pokémon is drawn where its choreography holds it (lifted, leaning or on the
     * shoulder) on top of the renderer's own offset. Its position on the server is unchanged.
     */
    @Inject(method = "getRenderOffset", at = @At("RETURN"), cancellable = true)
    private void cobblemonHug$offsetHuggedPokemon(class_1297 entity, float partialTick,
                                                  CallbackInfoReturnable<class_243> callback) {
        if (!(entity instanceof PokemonEntity pokemon)) {
            return;
        }
        var offset = ClientHugSessions.pokemonRenderOffset(pokemon.method_5628(), partialTick);
        if (offset != class_243.field_1353) {
            callback.setReturnValue(callback.getReturnValue().method_1019(offset));
        }
    }
}
