/*
 * Runs the placement solver for a MEDIUM STANDARD hug between a rattata and a player snapped into
 * a test level. Each call writes and loads a fresh config, and only the given block positions are
 * solid. A plan gives the player's hug spot, the spot they step back to, the contact point and the
 * player's yaw; an empty result means no candidate spot passed. Cases cover clear ground, the
 * alignment move limit, a blocked spot, a wall in between, and a missing floor.
 */
package com.brarorel.cobblemonhug.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brarorel.cobblemonhug.config.HugConfig;
import com.brarorel.cobblemonhug.model.HugChoreography;
import com.brarorel.cobblemonhug.model.HugPlan;
import com.brarorel.cobblemonhug.model.HugProfile;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HugPlacementSolverTest {
    /**
     * JUnit gives each test a new directory, so each test's config file stands on its own.
     */
    @TempDir
    Path dir;

    private Optional<HugPlan> solve(String config, Set<class_2338> blocks, class_243 pokemonAt, class_243 playerAt) throws IOException {
        Files.writeString(dir.resolve("cobblemon_hug.json"), config);
        // The config is loaded before solving because the solver's result depends on it, as
        // maximumAlignmentMove shows.
        HugConfig.load(dir.resolve("cobblemon_hug.json"));
        // The level's only solid blocks are the given positions, and its log output is dropped.
        class_3218 level = new class_3218(new MinecraftServer(), blocks, line -> { });
        PokemonEntity pokemon = new PokemonEntity(2, new Pokemon(UUID.randomUUID(), new Species("rattata"),
                UUID.randomUUID(), 100, false), 1.0F, 1.0F, new FormData("Normal"), Set.of(), PoseType.STAND);
        class_3222 player = new class_3222(1, UUID.randomUUID(), "Player");
        level.addEntity(pokemon);
        level.addEntity(player);
        pokemon.snapTo(pokemonAt);
        player.snapTo(playerAt);
        return HugPlacementSolver.solve(player, pokemon, HugProfile.MEDIUM, HugChoreography.STANDARD);
    }

    private static void assertVec(double x, double y, double z, class_243 actual) {
        assertEquals(x, actual.field_1352, 0.01, "x of " + actual);
        assertEquals(y, actual.field_1351, 0.01, "y of " + actual);
        assertEquals(z, actual.field_1350, 0.01, "z of " + actual);
    }

    @Test
    void clearGroundPutsPlayerOnTheirOwnSideFacingThePokemonWithinTheMoveLimit() throws IOException {
        class_243 pokemon = new class_243(0.5, 0, 0.5);
        class_243 player = new class_243(2.5, 0, 0.5);
        HugPlan plan = solve("{}", Set.of(), pokemon, player).orElseThrow();
        // Half widths 0.5 + 0.3 minus the STANDARD contact depth 0.13 puts the spot 0.67 out.
        assertVec(1.17, 0, 0.5, plan.playerPosition());
        // The recovery spot lies 0.18 beyond the hug spot, on the player's side.
        assertVec(1.35, 0, 0.5, plan.recoveryPosition());
        // Contact x is the rattata's centre plus its 0.5 half width minus the 0.13 depth: 0.87.
        assertVec(0.87, 0.627, 0.5, plan.contactWorldPosition());
        // Yaw 90 turns the player toward -x, where the Pokémon stands.
        assertEquals(90.0F, plan.playerYaw(), 0.01);

        // Moving from 2.5 to 1.17 is 1.33, allowed under a 1.4 limit but not under 1.3.
        assertTrue(solve("{\"maximumAlignmentMove\": 1.4}", Set.of(), pokemon, player).isPresent());
        assertTrue(solve("{\"maximumAlignmentMove\": 1.3}", Set.of(), pokemon, player).isEmpty());
    }

    @Test
    void blockedSpotsAreSkippedAndAWallInBetweenLeavesNoPlacement() throws IOException {
        class_243 pokemon = new class_243(0, 0, 0);
        class_243 player = new class_243(1.9, 0, -0.4);
        // The player stands 1.94 away at about -12 degrees, so the spot is 0.67 along that
        // direction: (0.656, -0.138).
        assertVec(0.656, 0, -0.138, solve("{}", Set.of(), pokemon, player).orElseThrow().playerPosition());
        // The block covers the preferred spot and the one 30 degrees to one side; 30 degrees the other way is free.
        HugPlan plan = solve("{}", Set.of(new class_2338(0, 0, 0)), pokemon, player).orElseThrow();
        assertVec(0.499, 0, -0.447, plan.playerPosition());

        // A two-high wall along x 1 from z -3 to 3 lies between the rattata and the player and
        // covers the 1.17 spot.
        Set<class_2338> wall = new HashSet<>();
        for (int z = -3; z <= 3; z++) {
            wall.add(new class_2338(1, 0, z));
            wall.add(new class_2338(1, 1, z));
        }
        assertTrue(solve("{}", wall, new class_243(0.5, 0, 0.5), new class_243(2.5, 0, 0.5)).isEmpty());
    }

    @Test
    void spotWithoutFloorIsRejected() throws IOException {
        class_243 pokemon = new class_243(0.5, 5, 0.5);
        class_243 player = new class_243(2.5, 5, 0.5);
        // The ledge block lies under the player's starting spot only; the platform adds the block
        // under the 1.17 hug spot.
        Set<class_2338> ledge = Set.of(new class_2338(2, 4, 0));
        Set<class_2338> platform = Set.of(new class_2338(1, 4, 0), new class_2338(2, 4, 0));
        assertVec(1.17, 5, 0.5, solve("{}", platform, pokemon, player).orElseThrow().playerPosition());
        // With the ledge alone, the hug spot has no floor, so there is no plan.
        assertTrue(solve("{}", ledge, pokemon, player).isEmpty());
    }
}
