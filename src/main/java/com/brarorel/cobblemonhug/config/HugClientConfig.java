/*
 * Holds client visual settings in one shared instance that get reads and load replaces. load
 * parses a JSON file with Gson and falls back to defaults when the file is absent or parses to
 * null. It then clamps the numeric settings, publishes the result and writes it back, and save
 * reuses the path remembered by the last load.
 */
package com.brarorel.cobblemonhug.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brarorel.cobblemonhug.CobblemonHug;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

public final class HugClientConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Volatile so that readers on other threads see a newly loaded instance without locking;
     * defaults apply until load runs.
     */
    private static volatile HugClientConfig INSTANCE = new HugClientConfig();
    private static Path loadedPath;

    public boolean showFirstPersonArms = true;
    public boolean enableFovEase = true;
    public boolean reducedMotion = false;

    public float firstPersonCameraFollow = 0.82f;
    public float thirdPersonCameraFollow = 1.0f;
    public float fovEaseDegrees = 2f;
    // Scales the Pokémon's reaction; 0 disables it, values are clamped to 1.5.
    public float pokemonParticipationStrength = 1.0f;

    private HugClientConfig() {}

    public static HugClientConfig get() { return INSTANCE; }

    public static synchronized void load(Path path) {
        loadedPath = path;
        HugClientConfig loaded = null;
        // Stays true when the file is simply missing, so the defaults get written out.
        boolean readable = true;
        if (Files.isRegularFile(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                loaded = GSON.fromJson(reader, HugClientConfig.class);
            } catch (Exception exception) {
                CobblemonHug.LOGGER.error("Could not read {}; using visual defaults", path, exception);
                readable = false;
            }
        }
        // Sanitizing before publishing and then saving writes clamped values and any new fields
        // back to disk. A file that could not be read is left as it is.
        INSTANCE = sanitize(loaded == null ? new HugClientConfig() : loaded);
        if (readable) save();
    }

    /**
     * Mutates and returns the same object and leaves the boolean settings alone; a participation
     * strength of 2.0 becomes 1.5.
     */
    private static HugClientConfig sanitize(HugClientConfig config) {
        config.firstPersonCameraFollow = clamp(config.firstPersonCameraFollow, 0f, 1.5f);
        config.thirdPersonCameraFollow = clamp(config.thirdPersonCameraFollow, 0f, 1.5f);
        config.fovEaseDegrees = clamp(config.fovEaseDegrees, 0f, 6f);
        config.pokemonParticipationStrength = clamp(config.pokemonParticipationStrength, 0f, 1.5f);
        return config;
    }

    private static void save() {
        // Before any load there is no path, so nothing is written; write errors are logged rather
        // than thrown.
        if (loadedPath == null) return;
        try {
            Files.createDirectories(loadedPath.getParent());
            try (Writer writer = Files.newBufferedWriter(loadedPath)) {
                GSON.toJson(INSTANCE, writer);
            }
        } catch (Exception exception) {
            CobblemonHug.LOGGER.error("Could not write client visual configuration to {}", loadedPath, exception);
        }
    }


    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
