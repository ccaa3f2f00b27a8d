/*
 * Holds the state of one hug between a server player and a Pokémon. The constructor captures the
 * starting positions, yaws and health of both, plus the yaw the Pokémon should face. Only
 * acceptedPlayerHealth and friendshipProcessed can change after construction.
 */
package com.brarorel.cobblemonhug.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.brarorel.cobblemonhug.model.HugChoreography;
import com.brarorel.cobblemonhug.model.HugContactReaction;
import com.brarorel.cobblemonhug.model.HugPlan;

import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

final class HugSession {
    /**
     * Random per session, so two hugs with the same pair still get distinct ids.
     */
    final UUID id = UUID.randomUUID();
    final class_3222 player;
    final PokemonEntity pokemon;
    final HugPlan plan;
    final long startGameTime;
    final float pokemonYaw;
    final float initialPokemonYaw;
    final float initialPlayerBodyYaw;
    final class_243 initialPlayerPosition;
    final class_243 pokemonPosition;
    /**
     * Token this session holds in the Pokémon's busy locks while it runs.
     */
    final Object busyLock = new Object();
    /**
     * Starts at the player's health when the session begins and is the only health value left
     * mutable.
     */
    float acceptedPlayerHealth;
    final float initialPokemonHealth;
    final HugContactReaction contactReaction;
    /**
     * Starts false.
     */
    boolean friendshipProcessed;

    HugSession(class_3222 player, PokemonEntity pokemon, HugPlan plan, long startGameTime, HugContactReaction contactReaction) {
        this.player = player;
        this.pokemon = pokemon;
        this.plan = plan;
        this.startGameTime = startGameTime;
        // Side-by-side poses face the same way as the player; all others face the player.
        this.pokemonYaw = plan.choreography() == HugChoreography.SIDE_BY_SIDE_HUG || plan.choreography() == HugChoreography.SHOULDER_CUDDLE
            ? plan.playerYaw() : class_3532.method_15393(plan.playerYaw() + 180.0F);
        this.initialPokemonYaw = pokemon.method_36454();
        this.initialPlayerBodyYaw = player.field_6283;
        this.initialPlayerPosition = player.method_19538();
        this.pokemonPosition = pokemon.method_19538();
        this.acceptedPlayerHealth = player.method_6032();
        this.initialPokemonHealth = pokemon.method_6032();
        this.contactReaction = contactReaction;
    }
}
