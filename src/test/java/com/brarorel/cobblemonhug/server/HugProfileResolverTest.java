/*
 * Checks how HugProfileResolver picks a hug profile, a choreography and a contact reaction for a
 * Pokémon entity. Before each test, a config file is written into a fresh JUnit temporary
 * directory and loaded into HugConfig, whose shared settings are then read through
 * HugConfig.get(). The config mixes valid override names padded with spaces and names that match
 * no constant ("bogus", "nope"). The tests show that trimmed valid names win, while invalid names
 * are dropped so the shape and profile rules decide instead. The two mon helpers build entities
 * with a chosen species, hitbox, pose and form.
 */
package com.brarorel.cobblemonhug.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brarorel.cobblemonhug.config.HugConfig;
import com.brarorel.cobblemonhug.model.HugChoreography;
import com.brarorel.cobblemonhug.model.HugContactReaction;
import com.brarorel.cobblemonhug.model.HugProfile;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HugProfileResolverTest {
    /**
     * JUnit injects a new empty directory here, so every test writes its own copy of the config
     * file.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void loadConfig() throws IOException {
        Path file = dir.resolve("cobblemon_hug.json");
        // oddmon gets an invalid name in all three maps, and spaced gets valid names with
        // surrounding spaces. charizard's choreography entry is also invalid, so the geometry test
        // below reaches the model-geometry rule instead of stopping at an override.
        Files.writeString(file, "{\"speciesProfileOverrides\": {\"cobblemon:oddmon\": \"bogus\", \"cobblemon:spaced\": \" wide \"},"
                + "\"speciesChoreographyOverrides\": {\"cobblemon:oddmon\": \"bogus\", \"cobblemon:charizard\": \"nope\","
                + "\"cobblemon:spaced\": \" neck_hug \"},"
                + "\"speciesContactReactionOverrides\": {\"cobblemon:oddmon\": \"bogus\", \"cobblemon:spaced\": \" frost_chill \"}}");
        // Loading runs before every test, because one test changes the loaded config object and
        // the others expect the values from this file.
        HugConfig.load(file);
    }

    /**
     * Builds a Pokémon with a random UUID and owner, friendship 100 and not fainted, then wraps it
     * in an entity with id 1 and no aspects. The width and height become the hitbox that the shape
     * rules read.
     */
    private static PokemonEntity mon(String species, float width, float height, PoseType pose, String form) {
        Pokemon pokemon = new Pokemon(UUID.randomUUID(), new Species(species), UUID.randomUUID(), 100, false);
        return new PokemonEntity(1, pokemon, width, height, new FormData(form), Set.of(), pose);
    }

    /**
     * Uses the standing pose and the "Normal" form, so the pose-based flying rule stays out of the
     * result.
     */
    private static PokemonEntity mon(String species, float width, float height) {
        return mon(species, width, height, PoseType.STAND, "Normal");
    }

    @Test
    void profileOverrideWinsAndUnknownNamesFallThroughToShape() {
        // snorlax has no entry in the written file, yet it gets LARGE at 1 by 1. The shape rules
        // alone would give SMALL for that size, as the oddmon line below shows.
        assertEquals(HugProfile.LARGE, HugProfileResolver.resolve(mon("snorlax", 1.0F, 1.0F)));
        // " wide " resolves to WIDE only after trimming.
        assertEquals(HugProfile.WIDE, HugProfileResolver.resolve(mon("spaced", 1.0F, 1.0F)));
        // "bogus" matches no profile, so oddmon falls back to its 1 by 1 shape, which is SMALL.
        assertEquals(HugProfile.SMALL, HugProfileResolver.resolve(mon("oddmon", 1.0F, 1.0F)));
        // Runs through all seven poses. FLY, HOVER and GLIDE turn the same 1 by 1 oddmon into
        // FLYING, and every other pose keeps SMALL. The pose name is the failure message.
        for (PoseType pose : PoseType.values()) {
            boolean flying = pose == PoseType.FLY || pose == PoseType.HOVER || pose == PoseType.GLIDE;
            assertEquals(flying ? HugProfile.FLYING : HugProfile.SMALL,
                    HugProfileResolver.resolve(mon("oddmon", 1.0F, 1.0F, pose, "Normal")), pose.name());
        }
    }

    @Test
    void choreographyOverrideWinsAndOtherwiseFollowsProfileRules() {
        // pikachu is absent from the written file, so PICKUP for a GIANT profile at 3 by 3 does
        // not come from these overrides.
        assertEquals(HugChoreography.PICKUP, HugProfileResolver.resolveChoreography(mon("pikachu", 3.0F, 3.0F), HugProfile.GIANT));
        // The trimmed " neck_hug " override beats the profile: TINY alone gives PRONE_TINY, as the
        // next line shows.
        assertEquals(HugChoreography.NECK_HUG, HugProfileResolver.resolveChoreography(mon("spaced", 1.0F, 1.0F), HugProfile.TINY));
        // These cases go through oddmon, whose "bogus" override is ignored, so only the profile
        // and height decide. SMALL switches from ONE_KNEE_HUG at height 1.03 to STANDARD at 1.1,
        // and COMPACT_LARGE switches from BELLY_HUG at 2.25 to OPEN_WIDE at 1.5.
        assertChoreography(HugChoreography.PRONE_TINY, HugProfile.TINY, 1.0F);
        assertChoreography(HugChoreography.SEATED_HUG, HugProfile.SHORT_WIDE, 1.0F);
        assertChoreography(HugChoreography.ONE_KNEE_HUG, HugProfile.TINY_TALL, 1.3F);
        assertChoreography(HugChoreography.ONE_KNEE_HUG, HugProfile.SMALL, 1.03F);
        assertChoreography(HugChoreography.STANDARD, HugProfile.SMALL, 1.1F);
        assertChoreography(HugChoreography.HOVER_CATCH_HUG, HugProfile.FLYING, 1.0F);
        assertChoreography(HugChoreography.NECK_HUG, HugProfile.LARGE_NARROW, 2.5F);
        assertChoreography(HugChoreography.BELLY_HUG, HugProfile.COMPACT_LARGE, 2.25F);
        assertChoreography(HugChoreography.OPEN_WIDE, HugProfile.COMPACT_LARGE, 1.5F);
        assertChoreography(HugChoreography.OPEN_WIDE, HugProfile.WIDE, 1.0F);
        assertChoreography(HugChoreography.STANDARD, HugProfile.MEDIUM, 1.0F);
    }

    /**
     * Keeps the width at 1.0, so only the profile and height vary. The failure message names both.
     */
    private static void assertChoreography(HugChoreography expected, HugProfile profile, float height) {
        assertEquals(expected, HugProfileResolver.resolveChoreography(mon("oddmon", 1.0F, height), profile),
                profile + " at height " + height);
    }

    @Test
    void wingedModelGeometryPicksWingFoldHugOnlyWhenLargeEnoughAndEnabled() {
        // The geometry index is set up before any charizard lookup, since the wing-fold choice
        // depends on it.
        HugModelGeometryIndex.initialize();
        // A form of its own keeps this lookup out of any cache entry other tests may have made.
        String form = "Resolver Test";
        // A width of 1.2 at height 1.0 is enough for WING_FOLD_HUG.
        assertEquals(HugChoreography.WING_FOLD_HUG, HugProfileResolver.resolveChoreography(
                mon("charizard", 1.2F, 1.0F, PoseType.STAND, form), HugProfile.MEDIUM));
        // A height of 1.45 at width 1.0 is also enough.
        assertEquals(HugChoreography.WING_FOLD_HUG, HugProfileResolver.resolveChoreography(
                mon("charizard", 1.0F, 1.45F, PoseType.STAND, form), HugProfile.MEDIUM));
        // At 1.1 by 1.4, neither the width nor the height reaches the sizes above, so the result
        // stays STANDARD.
        assertEquals(HugChoreography.STANDARD, HugProfileResolver.resolveChoreography(
                mon("charizard", 1.1F, 1.4F, PoseType.STAND, form), HugProfile.MEDIUM));
        // This changes the shared loaded config; the loadConfig reload restores it for the other
        // tests.
        HugConfig.get().enableModelGeometryAnchors = false;
        // 1.2 by 1.5 is larger than both passing cases, so STANDARD here comes only from the
        // disabled setting.
        assertEquals(HugChoreography.STANDARD, HugProfileResolver.resolveChoreography(
                mon("charizard", 1.2F, 1.5F, PoseType.STAND, form), HugProfile.MEDIUM));
    }

    @Test
    void contactReactionComesOnlyFromConfigAndUnknownNamesGiveNone() {
        // raichu has no entry in the written file but still resolves to STATIC_SHOCK.
        assertEquals(HugContactReaction.STATIC_SHOCK, HugProfileResolver.resolveContactReaction(mon("raichu", 1.0F, 1.0F)));
        assertEquals(HugContactReaction.FROST_CHILL, HugProfileResolver.resolveContactReaction(mon("spaced", 1.0F, 1.0F)));
        // An invalid name and a missing entry both give NONE.
        assertEquals(HugContactReaction.NONE, HugProfileResolver.resolveContactReaction(mon("oddmon", 1.0F, 1.0F)));
        assertEquals(HugContactReaction.NONE, HugProfileResolver.resolveContactReaction(mon("nobody", 1.0F, 1.0F)));
    }
}
