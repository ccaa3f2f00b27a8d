/*
 * Sends hug start and end payloads from the server to every player tracking the Pokémon, plus the
 * hugging player. Both broadcasts share the same recipient set and the same guarded send.
 */
package com.brarorel.cobblemonhug.fabric;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.brarorel.cobblemonhug.network.HugEndPayload;
import com.brarorel.cobblemonhug.network.HugNetworkBridge;
import com.brarorel.cobblemonhug.network.HugStartPayload;

import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

final class FabricHugNetwork implements HugNetworkBridge {
    @Override
    public void broadcastStart(HugStartPayload payload, class_3222 player, PokemonEntity pokemon) {
        recipients(player, pokemon).forEach(recipient -> send(recipient, payload));
    }

    @Override
    public void broadcastEnd(HugEndPayload payload, class_3222 player, PokemonEntity pokemon) {
        recipients(player, pokemon).forEach(recipient -> send(recipient, payload));
    }

    private static Set<class_3222> recipients(class_3222 player, PokemonEntity pokemon) {
        // The LinkedHashSet drops the duplicate when the hugging player already tracks the
        // Pokémon, so nobody gets a payload twice. It keeps tracking order and appends the player
        // only if absent.
        var recipients = new LinkedHashSet<>(PlayerLookup.tracking(pokemon));
        recipients.add(player);
        return recipients;
    }

    private static void send(class_3222 player, class_8710 payload) {
        // A recipient whose connection cannot take this payload type is skipped rather than sent
        // to.
        if (ServerPlayNetworking.canSend(player, payload.method_56479())) {
            ServerPlayNetworking.send(player, payload);
        }
    }
}
