/*
 * Declares how hug start and end payloads are broadcast for a given player and Pokémon; the actual
 * sending lives in implementations.
 */
package com.brarorel.cobblemonhug.network;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_3222;

public interface HugNetworkBridge {
    void broadcastStart(HugStartPayload payload, class_3222 player, PokemonEntity pokemon);

    void broadcastEnd(HugEndPayload payload, class_3222 player, PokemonEntity pokemon);
}
