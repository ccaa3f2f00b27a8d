/*
 * Tests HugClientConfig loading: out-of-range visual settings are clamped, absent keys take
 * defaults, and the result is written back, while an empty or unparsable file yields defaults. The
 * load helper writes client.json, loads it and returns what HugClientConfig.get() then holds, so
 * each call replaces the shared settings rather than merging into them.
 */
package com.brarorel.cobblemonhug.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HugClientConfigTest {
    @TempDir
    Path dir;

    private HugClientConfig load(String json) throws IOException {
        Files.writeString(dir.resolve("client.json"), json);
        HugClientConfig.load(dir.resolve("client.json"));
        return HugClientConfig.get();
    }

    private JsonObject onDisk() throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve("client.json"))).getAsJsonObject();
    }

    @Test
    void clampsVisualSettingsKeepsMissingDefaultsAndWritesBack() throws IOException {
        // Values of 9 and 99 clamp to 1.5 for the follow and participation strengths and to 6 for
        // FOV easing. showFirstPersonArms and enableFovEase are absent, so they come back true,
        // and enableFovEase is added to the file.
        HugClientConfig high = load("{\"reducedMotion\": true, \"firstPersonCameraFollow\": 9, "
                + "\"thirdPersonCameraFollow\": 9, \"fovEaseDegrees\": 99, \"pokemonParticipationStrength\": 9}");
        assertTrue(high.reducedMotion);
        assertTrue(high.showFirstPersonArms);
        assertEquals(1.5F, high.firstPersonCameraFollow);
        assertEquals(1.5F, high.thirdPersonCameraFollow);
        assertEquals(6.0F, high.fovEaseDegrees);
        assertEquals(1.5F, high.pokemonParticipationStrength);
        assertEquals(6.0F, onDisk().get("fovEaseDegrees").getAsFloat());
        assertTrue(onDisk().get("enableFovEase").getAsBoolean());

        HugClientConfig low = load("{\"firstPersonCameraFollow\": -1, \"thirdPersonCameraFollow\": -1, "
                + "\"fovEaseDegrees\": -1, \"pokemonParticipationStrength\": -1}");
        // reducedMotion is absent here, so it is false again; nothing from the previous load
        // carries over.
        assertFalse(low.reducedMotion);
        assertEquals(0.0F, low.firstPersonCameraFollow);
        assertEquals(0.0F, low.thirdPersonCameraFollow);
        assertEquals(0.0F, low.fovEaseDegrees);
        assertEquals(0.0F, low.pokemonParticipationStrength);
    }

    @Test
    void emptyOrMalformedFileFallsBackToDefaultsAndOnlyTheMalformedOneIsKept() throws IOException {
        for (String content : new String[] {"", "[1, 2"}) {
            // Loading non-default values first shows that the fallback replaces them.
            load("{\"fovEaseDegrees\": 5, \"reducedMotion\": true}");
            HugClientConfig config = load(content);
            assertEquals(2.0F, config.fovEaseDegrees);
            assertEquals(0.82F, config.firstPersonCameraFollow);
            assertFalse(config.reducedMotion);
            // An empty file is rewritten with defaults, but the malformed text is left exactly as
            // it was.
            if (content.isEmpty()) assertEquals(0.82F, onDisk().get("firstPersonCameraFollow").getAsFloat());
            else assertEquals(content, Files.readString(dir.resolve("client.json")));
        }
    }
}
