/*
 * Plays scripted command lines through GameRun and checks what the render hooks log on chosen
 * frames: the camera eye position, the Pokémon's drawn offset and its tint colour. run.at(n)
 * returns the output of the n-th script line, counting from 1, and find pulls a value out through
 * a regex capture group. Each test replays the same script with a setting changed in the server
 * config (second argument) or the client config (third argument) to show that setting switching
 * the effect off.
 */
package com.brarorel.cobblemonhug.game;

import static com.brarorel.cobblemonhug.game.GameRun.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the camera, the entity renderer and the living-entity renderer are handed mid-hug. */
class HugRenderTest {
    /**
     * Takes the middle of three comma-separated components, so "0.000, 1.620, 0.000" gives 1.62;
     * the split depends on the log's exact ", " separator.
     */
    private static double y(String vector) {
        return Double.parseDouble(vector.split(", ")[1]);
    }

    @Test
    void cameraLowersForASeatedHugUnlessMotionIsReduced(@TempDir Path dir) throws Exception {
        String[] lines = {"spawn w wooper 1.2 0 0", "frame 0.5", "hug w", "tick 40", "frame 0.5", "camera third", "frame 0.5"};
        GameRun run = GameRun.play(dir.resolve("follow"), null, null, lines);
        assertHas(run.at(2), "camera (0.000, 1.620, 0.000)");
        // Forty ticks into the seated hug the eye has dropped from the standing 1.62 to below 1.3,
        // and after switching to third person it is still below 1.4.
        assertTrue(y(find("camera \\((.*?)\\)", run.at(5))) < 1.3, run.at(5));
        assertTrue(y(find("camera \\((.*?)\\)", run.at(7))) < 1.4, run.at(7));

        // Same script with reducedMotion set in the client config: the eye stays at 1.62 within
        // 1e-3.
        run = GameRun.play(dir.resolve("reduced"), null, "{\"reducedMotion\": true}", lines);
        assertEquals(1.62, y(find("camera \\((.*?)\\)", run.at(5))), 1e-3, run.at(5));
    }

    @Test
    void pickedUpPokemonIsDrawnLiftedTowardThePlayer(@TempDir Path dir) throws Exception {
        GameRun run = GameRun.play(dir, null, null, "spawn p pikachu 1.2 0 0", "hug p", "tick 40", "frame 0.5", "tick 60", "frame 0.5");
        String[] offset = find("\\[pokemon\\] pikachu offset \\((.*?)\\)", run.at(4)).split(", ");
        // Mid-hug the pikachu is drawn at x below -0.05, toward the player, and raised above 0.5;
        // 60 ticks later the hug is over and the offset is back to zero.
        assertTrue(Double.parseDouble(offset[0]) < -0.05 && Double.parseDouble(offset[1]) > 0.5, run.at(4));
        assertHas(run.at(6), "[pokemon] pikachu offset (0.000, 0.000, 0.000)");
    }

    @Test
    void huggedPokemonBlushesPinkOnlyWhileTheServerAllowsIt(@TempDir Path dir) throws Exception {
        String[] lines = {"spawn p pikachu 1.2 0 0", "hug p", "tick 3", "frame 0", "tick 37", "frame 0.5"};
        GameRun run = GameRun.play(dir.resolve("blush"), null, null, lines);
        // Three ticks in, the colour is still plain white, with every hex pair at FF.
        assertHas(run.at(4), "color #FFFFFFFF");
        String color = find("color #(\\w+)", run.at(6));
        // At 40 ticks the first two hex pairs stay FF, the third falls below C0, and the last
        // stays above the third.
        assertTrue(color.startsWith("FFFF") && Integer.parseInt(color.substring(4, 6), 16) < 0xC0
                && Integer.parseInt(color.substring(6), 16) > Integer.parseInt(color.substring(4, 6), 16), color);

        // With blushPokemon off in the server config, the start message carries blushEnabled=false
        // and the colour never leaves white.
        run = GameRun.play(dir.resolve("plain"), "{\"blushPokemon\": false}", null, lines);
        assertHas(run.at(6), "color #FFFFFFFF");
        assertHas(run.at(2), "blushEnabled=false");
    }
}
