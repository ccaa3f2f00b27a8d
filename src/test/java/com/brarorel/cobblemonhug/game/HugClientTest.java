/*
 * Client-side game tests, each checking what a scripted run prints. frame() puts setup lines
 * before a standard mid-hug script and returns the output of its final frame line, so one client
 * config can be checked per directory. That script spawns a pikachu 1.2 away, hugs it, holds
 * forward, left and jump, runs 40 ticks and draws a frame at partial tick 0.5.
 */
package com.brarorel.cobblemonhug.game;

import static com.brarorel.cobblemonhug.game.GameRun.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Pushing, the client's replay, pose, input, FOV and the payloads on the wire. */
class HugClientTest {
    private static final String[] MID_HUG = {"spawn p pikachu 1.2 0 0", "hug p", "keys forward,left,jump", "tick 40", "frame 0.5"};

    private static String frame(Path dir, String clientConfig, String... before) throws Exception {
        String[] lines = new String[before.length + MID_HUG.length];
        System.arraycopy(before, 0, lines, 0, before.length);
        System.arraycopy(MID_HUG, 0, lines, before.length, MID_HUG.length);
        return GameRun.play(dir, null, clientConfig, lines).at(lines.length);
    }

    @Test
    void huggingPairIsNeitherPushedNorPushesOthers(@TempDir Path dir) throws Exception {
        // Before the hug, one push moves the player and pikachu 0.05 apart each. After 40 hug
        // ticks the player's shown position becomes the expectation, and pushes either way, or
        // from a nearby zubat, leave both in place.
        GameRun run = GameRun.play(dir, null, null, "spawn p pikachu 0.5 0 0", "spawn z zubat 0 0 -1.2", "push player p",
                "hug p", "tick 40", "show player", "push player p", "push p player", "push z player");
        assertHas(run.at(3), "[push] Player at (-0.050, 0.000, 0.000), pikachu at (0.550, 0.000, 0.000)");
        String at = find("\\[show\\] Player at (\\([^)]*\\))", run.at(6));
        assertHas(run.at(7), "[push] Player at " + at + ", pikachu at (0.550, 0.000, 0.000)");
        assertHas(run.at(8), "[push] pikachu at (0.550, 0.000, 0.000), Player at " + at);
        assertHas(run.at(9), "[push] zubat at (0.000, 0.000, -1.200), Player at " + at);
    }

    @Test
    void midHugFrameEasesFovFreezesKeysAndPosesPlayerAndPokemon(@TempDir Path dir) throws Exception {
        String frame = frame(dir.resolve("default"), null);
        // With default settings, FOV eases from 70 to 68 and the held movement input is zeroed;
        // the arm, body and Pokémon-part checks only need the pose to be visibly away from rest.
        assertHas(frame, "fov 68.000 input forward 0.0 left 0.0 jump false zeroed true");
        String rightArm = find("\\[bone\\] right_arm (.*)", frame);
        assertTrue(Math.abs(Float.parseFloat(find("rotX=(\\S+)", rightArm))) > 1.0F, rightArm);
        assertTrue(Math.abs(Float.parseFloat(find("\\[bone\\] body .*posZ=(\\S+)", frame))) > 0.1F, frame);
        assertLacks(find("(\\[first person\\] .*)", frame), "hidden");
        assertHas(find("(\\[pokemon\\] pikachu .*)", frame), " head(", " arm_left(", " ear_left(");

        Path other = dir.resolve("clamped");
        // fovEaseDegrees 50 clamps to 6, giving FOV 64, and a participation strength of -1 clamps
        // to 0, so the Pokémon's parts stay at rest; the clamped values and the absent
        // reducedMotion key are written back.
        frame = frame(other, "{\"showFirstPersonArms\": false, \"fovEaseDegrees\": 50, \"pokemonParticipationStrength\": -1}");
        assertHas(frame, "fov 64.000", "zeroed true", "[first person] right_arm hidden", "[first person] left_arm hidden",
                "parts at rest");
        JsonObject saved = GameRun.json(other, "cobblemon_hug-client.json");
        assertEquals(6.0, saved.get("fovEaseDegrees").getAsDouble());
        assertEquals(0.0, saved.get("pokemonParticipationStrength").getAsDouble());
        assertTrue(saved.has("reducedMotion"));

        // FOV easing is skipped when it is disabled, under reduced motion and in third person, yet
        // input is still zeroed in each case.
        assertHas(frame(dir.resolve("ease off"), "{\"enableFovEase\": false}"), "fov 70.000", "zeroed true");
        assertHas(frame(dir.resolve("reduced"), "{\"reducedMotion\": true}"), "fov 70.000", "zeroed true");
        assertHas(frame(dir.resolve("third"), null, "camera third"), "fov 70.000", "zeroed true");
    }

    @Test
    void longRunningWorldStillMovesBetweenTicks(@TempDir Path dir) throws Exception {
        // With game time past twenty million ticks, the body pose and camera at partial tick 0 and
        // 0.5 must still differ.
        GameRun run = GameRun.play(dir, null, null, "time 20000001", "tick", "spawn p pikachu 1.2 0 0", "hug p", "tick 12",
                "frame 0", "frame 0.5");
        for (String part : new String[] {"(\\[bone\\] body .*)", "camera (\\([^)]*\\))"})
            assertNotEquals(find(part, run.at(6)), find(part, run.at(7)), part);
    }

    @Test
    void flyingPokemonFoldsItsWings(@TempDir Path dir) throws Exception {
        String frame = GameRun.play(dir, null, null, "spawn z zubat 1.2 0 0 pose=FLY", "hug z", "tick 40", "frame 0.5").at(4);
        // In the FLY pose, the zubat's wing parts print as (0, 0, -0.18) and (0, 0, 0.18) during
        // the hug.
        assertHas(frame, "wing_left(0.000, 0.000, -0.180) wing_right(0.000, 0.000, 0.180)");
    }

    @Test
    void clientKeepsReplayingWithoutAnEndPayloadUntilTwentyTicksAfterTheEnd(@TempDir Path dir) throws Exception {
        // The Pokémon is removed 10 ticks in, so no end payload arrives. At 104 ticks the client
        // is still replaying, with input zeroed and the player at its replayed position; two ticks
        // later input returns.
        GameRun run = GameRun.play(dir, null, null, "spawn p pikachu 1.2 0 0", "hug p", "keys forward", "tick 10",
                "remove p", "tick 94", "frame", "show player", "tick 2", "frame");
        assertLacks(run.at(6), "HugEndPayload");
        assertHas(run.at(7), "input forward 0.0", "zeroed true");
        assertHas(run.at(8), "[show] Player on the client at (0.550, 0.000, 0.000)");
        assertHas(run.at(10), "input forward 1.0", "zeroed false");
    }

    @Test
    void startAndEndPayloadsCarryWhatTheServerPlanned(@TempDir Path dir) throws Exception {
        // The server config sets duration, head-look limit, blush, alignment and recovery ticks
        // and a pikachu anchor; debug mode is on, so the plan also appears in chat.
        GameRun run = GameRun.play(dir, """
                {"durationTicks": 100, "maxHeadLookDegrees": 30, "blushPokemon": false, "alignmentTicks": 10, "recoveryTicks": 8,
                 "semanticAnchorOverrides": {"cobblemon:pikachu": {"contactHeightRatio": 0.6, "halfWidthScale": 0.6, "lateralOffsetScale": 0.3}}}""",
                null, "spawn p pikachu 1.2 0 0 h=1.1 yaw=30", "player 0 0 0.3 20", "/cobblemonhug debug", "hug p", "tick 20",
                "show player", "tick 82", "show player");
        String start = run.at(4);
        String plan = find("\\[Cobblemon Hug\\] (\\S+ / \\S+) \\|", start);
        assertEquals(plan, field("profile", start) + " / " + field("choreography", start));
        UUID session = UUID.fromString(field("sessionUuid", start));
        assertEquals(String.valueOf(session.hashCode()), field("variationSeed", start));
        assertEquals("1", field("playerEntityId", start));
        assertEquals("2", field("pokemonEntityId", start));
        assertEquals("2", field("startGameTime", start));
        assertEquals("100", field("durationTicks", start));
        // contactWorldY, rounded to two places, must match the second component of the contact
        // point in the debug chat line.
        assertEquals(find("contact=\\(\\S+, (\\S+),", start), String.format(java.util.Locale.ROOT, "%.2f", Float.parseFloat(field("contactWorldY", start))));
        assertEquals("0.43", field("reachDistance", start));
        // targetHalfWidth is half the default 0.70 width times the anchor's halfWidthScale: 0.35 ×
        // 0.6 = 0.21.
        assertEquals(0.21F, Float.parseFloat(field("targetHalfWidth", start)), 1.0E-6F);
        assertEquals("1.1", field("targetHeight", start));
        assertEquals("30.0", field("headLookLimitDegrees", start));
        assertEquals("false", field("blushEnabled", start));
        assertTrue(Math.abs(Float.parseFloat(field("choreographySide", start))) == 1.0F, start);
        assertEquals("20.0", field("initialPlayerBodyYaw", start));
        assertEquals("30.0", field("initialPokemonYaw", start));
        assertEquals("10", field("alignmentTicks", start));
        assertEquals("8", field("recoveryTicks", start));
        assertEquals("(0.000, 0.000, 0.300)", field("initialPlayerPosition", start));
        // After 20 ticks, beyond the 10 alignment ticks, the player stands at the planned contact
        // position with body yaw within 0.051 of the plan.
        String aligned = run.at(6);
        assertEquals(field("contactPlayerPosition", start), find("\\[show\\] Player at (\\([^)]*\\))", aligned));
        assertEquals(Float.parseFloat(field("playerBodyYaw", start)), Float.parseFloat(find("\\[show\\] Player at .* body (\\S+)", aligned)), 0.051F);
        // The 82 further ticks pass the 100-tick duration, so this block holds the uncancelled end
        // payload for the same session, and the player then stands at the planned recovery
        // position.
        String end = run.at(7);
        assertEquals(session.toString(), field("sessionUuid", end));
        assertEquals("1", field("playerEntityId", end));
        assertEquals("false", field("cancelled", end));
        assertEquals(field("recoveryPlayerPosition", start), find("\\[show\\] Player at (\\([^)]*\\))", run.at(8)));
    }
}
