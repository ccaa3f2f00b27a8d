/*
 * Tests the /cobblemonhug commands in scripted runs. inspect reports the size, profile,
 * choreography, reaction and anchor chosen for the Pokémon looked at, and debug toggles a plan
 * line and per-tick particles. calibrate and reset_anchor are unknown commands until op 2, and
 * then change the saved anchor in cobblemon_hug.json. Anchors are keyed by species and form, so
 * the shiny aspect of the Alolan raichu does not appear in the key.
 */
package com.brarorel.cobblemonhug.game;

import static com.brarorel.cobblemonhug.game.GameRun.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The /cobblemonhug commands and the profile, choreography and reaction choice they show. */
class HugCommandsTest {
    private static final String RAICHU = "spawn p raichu 1.2 0 0 form=Alola aspects=shiny";

    private static JsonObject anchor(Path dir, String key) throws Exception {
        return GameRun.json(dir, "cobblemon_hug.json").getAsJsonObject("semanticAnchorOverrides").getAsJsonObject(key);
    }

    @Test
    void calibrateNeedsPermissionChecksRangesAndSavesAnAnchorUsedFromTheNextHug(@TempDir Path dir) throws Exception {
        GameRun first = GameRun.play(dir, null, null, RAICHU, "look 0 10 0", "/cobblemonhug inspect", "look p",
                "/cobblemonhug inspect", "/cobblemonhug calibrate 0.5 0.1 0.8 0.2 0.1", "/cobblemonhug reset_anchor", "op 2",
                "/cobblemonhug calibrate 0.95 0.1 0.8 0.2 0.1", "/cobblemonhug calibrate 0.5 0.1 0.8 0.2 0.1",
                "/cobblemonhug inspect");
        // With the look turned away from the raichu, inspect reports an error; once looking at it,
        // inspect uses live bounds because no anchor is saved yet.
        assertHas(first.at(3), "[error] Look toward a Pokémon within 10 blocks.");
        assertHas(first.at(5), "[chat] Raichu [Alola] 0.70x0.90 | SMALL / ONE_KNEE_HUG / STATIC_SHOCK | anchor live-bounds");
        // Without op, calibrate and reset_anchor are rejected as unknown commands.
        assertHas(first.at(6), "[error] Unknown or incomplete command");
        assertHas(first.at(7), "[error] Unknown or incomplete command");
        // The command caps the height ratio at 0.92, below the 1.0 the config loader allows.
        assertHas(first.at(9), "[error] Double must not be more than 0.92, found 0.95");
        assertHas(first.at(10), "[chat] Saved hug anchor cobblemon:raichu#alola. It will be used on the next hug.");
        // The saved anchor is read from config at full strength, with the five values as given.
        assertHas(first.at(11), "anchor config:cobblemon:raichu#alola 100% h=0.500 d=0.100 w=0.800 lat=0.200 excl=0.100");
        JsonObject saved = anchor(dir, "cobblemon:raichu#alola");
        assertTrue(saved.get("enabled").getAsBoolean());
        assertEquals(0.5, saved.get("contactHeightRatio").getAsDouble());
        assertEquals(0.1, saved.get("contactDepth").getAsDouble());
        assertEquals(0.8, saved.get("halfWidthScale").getAsDouble());
        assertEquals(0.2, saved.get("lateralOffsetScale").getAsDouble());
        assertEquals(0.1, saved.get("exclusionRadius").getAsDouble());

        GameRun next = GameRun.play(dir, null, null, RAICHU, "hug p", "op 2", "look p", "/cobblemonhug reset_anchor",
                "/cobblemonhug inspect");
        // A new run in the same directory uses the saved anchor, so the half-width is 0.35 × 0.8 =
        // 0.28.
        assertHas(next.at(2), "targetHalfWidth=0.28,", "choreographySide=-1.0,");
        assertHas(next.at(5), "[chat] Reset cobblemon:raichu#alola to automatic model/form anchors.");
        assertHas(next.at(6), "| anchor live-bounds 42% h=0.520 d=0.180 w=1.000");
        // reset_anchor keeps the entry but sets enabled to false, and inspect falls back to live
        // bounds.
        assertFalse(anchor(dir, "cobblemon:raichu#alola").get("enabled").getAsBoolean());
    }

    @Test
    void debugPrintsThePlanAtStartAndMarkersEachTickUntilToggledOff(@TempDir Path dir) throws Exception {
        GameRun run = GameRun.play(dir, null, null, "spawn p pikachu 1.2 0 0", "/cobblemonhug debug", "hug p", "tick",
                "/cobblemonhug debug", "tick");
        assertHas(run.at(2), "[chat] Cobblemon Hug debug enabled");
        assertHas(run.at(3), "[chat] [Cobblemon Hug] SMALL / PICKUP | anchor=config:cobblemon:pikachu (100%) | key=cobblemon:pikachu | contact=(");
        // Each debug tick emits one particle of each of the first two types and seven of the
        // third; once debug is toggled off, none appear.
        assertHas(run.at(4), "[particles] field_11207 x1", "[particles] field_11249 x1");
        assertEquals(7, count(run.at(4), "[particles] field_11215 x1"));
        assertHas(run.at(5), "[chat] Cobblemon Hug debug disabled");
        assertLacks(run.at(6), "[particles]");
    }

    @Test
    void profileChoreographyAndReactionComeFromConfigModelsAndShape(@TempDir Path dir) throws Exception {
        GameRun run = GameRun.play(dir, """
                {"speciesProfileOverrides": {"cobblemon:eevee": "GIANT"},
                 "speciesChoreographyOverrides": {"cobblemon:charizard": "NOT_A_CHOREOGRAPHY"},
                 "speciesContactReactionOverrides": {"cobblemon:eevee": "FROST_CHILL"}}""", null,
                "spawn e eevee 3 0 0", "spawn c charizard -3 0 0 w=1.6 h=2.0", "spawn z zubat 0 0 -3 pose=FLY",
                "spawn b blob 0 0 3 w=2.0 h=1.0", "spawn s snorlax 3 0 3",
                "look e", "/cobblemonhug inspect", "look c", "/cobblemonhug inspect", "look z", "/cobblemonhug inspect",
                "look b", "/cobblemonhug inspect", "look s", "/cobblemonhug inspect");
        // Config overrides set eevee's profile and reaction, while charizard's unknown
        // choreography name is ignored in favour of WING_FOLD_HUG. Zubat's FLY pose gives FLYING,
        // the 2.0×1.0 blob becomes SHORT_WIDE with SEATED_HUG, and snorlax uses its default LARGE
        // profile and depth override.
        assertHas(run.at(7), "Eevee [Normal] 0.70x0.90 | GIANT / PICKUP / FROST_CHILL |");
        assertHas(run.at(9), "Charizard [Normal] 1.60x2.00 | MEDIUM / WING_FOLD_HUG / NONE | anchor model:charizard/charizard");
        assertHas(run.at(11), "Zubat [Normal] 0.70x0.90 | FLYING / HOVER_CATCH_HUG / NONE | anchor live-bounds");
        assertHas(run.at(13), "Blob [Normal] 2.00x1.00 | SHORT_WIDE / SEATED_HUG / NONE |");
        assertHas(run.at(15), "Snorlax [Normal] 0.70x0.90 | LARGE / BELLY_HUG / NONE | anchor live-bounds+depth-override 42% h=0.450 d=0.240");
    }
}
