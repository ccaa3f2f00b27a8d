/*
 * Tests HugConfig loading from config/cobblemon_hug.json: the fallbacks for a missing, empty or
 * malformed file, version migrations that replace old default values, clamping of numbers and
 * anchor fields, merging of the species override maps with the built-in defaults, and a save
 * followed by a reload. The load helper writes the given JSON, or leaves the file as it is when
 * given null. It then loads the file and returns HugConfig.get(), so every call replaces the
 * shared config and later assertions read that same instance.
 */
package com.brarorel.cobblemonhug.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brarorel.cobblemonhug.config.HugConfig.HugAnchorOverride;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HugConfigTest {
    @TempDir
    Path dir;

    private Path file() {
        return dir.resolve("config/cobblemon_hug.json");
    }

    private HugConfig load(String json) throws IOException {
        if (json != null) {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), json);
        }
        HugConfig.load(file());
        return HugConfig.get();
    }

    private JsonObject onDisk() throws IOException {
        return JsonParser.parseString(Files.readString(file())).getAsJsonObject();
    }

    @Test
    void missingEmptyOrMalformedFileFallsBackToDefaultsAndOnlyTheMalformedOneIsKept() throws IOException {
        for (String content : new String[] {null, "", "{ \"durationTicks\": 100, broken"}) {
            load("{\"durationTicks\": 100, \"requireOwner\": false}");
            // Deleting the file means the null case sees no file at all; for the other cases the
            // helper writes the new content back.
            Files.delete(file());
            HugConfig config = load(content);
            assertEquals(82, config.durationTicks);
            assertEquals(true, config.requireOwner);
            assertEquals(2, config.configVersion);
            assertEquals("LARGE", config.speciesProfileOverrides.get("cobblemon:snorlax"));
            // Only the malformed text is kept byte for byte; a missing or empty file is written
            // out with the defaults and configVersion 2.
            if (content != null && !content.isEmpty()) {
                assertEquals(content, Files.readString(file()));
                continue;
            }
            assertEquals(82, onDisk().get("durationTicks").getAsInt());
            assertEquals(2, onDisk().get("configVersion").getAsInt());
        }
    }

    @Test
    void migrationsReplaceOnlyExactOldDefaultsOfOlderVersions() throws IOException {
        String oldDefaults = "\"durationTicks\": 68, \"friendshipAwardTick\": 38, "
                + "\"contactReactionEffectTicks\": 32, \"friendshipGain\": 1";
        // With no configVersion, a file whose four values equal the old defaults 68, 38, 32 and 1
        // is migrated to 82, 32, 60 and 5, and the version is written as 2.
        HugConfig config = load("{" + oldDefaults + "}");
        assertEquals(82, config.durationTicks);
        assertEquals(32, config.friendshipAwardTick);
        assertEquals(60, config.contactReactionEffectTicks);
        assertEquals(5, config.friendshipGain);
        assertEquals(2, onDisk().get("configVersion").getAsInt());

        // Values that differ from the old defaults are kept as the user set them.
        config = load("{\"durationTicks\": 70, \"friendshipAwardTick\": 37, "
                + "\"contactReactionEffectTicks\": 33, \"friendshipGain\": 2}");
        assertEquals(70, config.durationTicks);
        assertEquals(37, config.friendshipAwardTick);
        assertEquals(33, config.contactReactionEffectTicks);
        assertEquals(2, config.friendshipGain);

        // A version-1 file keeps the first three old values, and only friendshipGain moves from 1
        // to 5; at version 2 nothing is migrated.
        config = load("{\"configVersion\": 1, " + oldDefaults + "}");
        assertEquals(68, config.durationTicks);
        assertEquals(38, config.friendshipAwardTick);
        assertEquals(32, config.contactReactionEffectTicks);
        assertEquals(5, config.friendshipGain);
        assertEquals(2, config.configVersion);

        assertEquals(1, load("{\"configVersion\": 2, " + oldDefaults + "}").friendshipGain);
    }

    @Test
    void numbersAndAnchorsAreClampedAndWrittenBackClamped() throws IOException {
        // Every setting here is far above its range, including the anchor fields;
        // cobblemon:partial sets only a depth, and cobblemon:missing is null.
        HugConfig high = load("{\"maxDistance\": 99, \"maximumAlignmentMove\": 99, \"durationTicks\": 999, "
                + "\"friendshipAwardTick\": 999, \"friendshipGain\": 99, \"cooldownTicks\": 2000000000, "
                + "\"partyCooldownTicks\": 2000000000, \"maxHeadLookDegrees\": 99, \"contactReactionDamage\": 99, "
                + "\"contactReactionEffectTicks\": 999, \"alignmentTicks\": 99, \"recoveryTicks\": 99, "
                + "\"semanticAnchorOverrides\": {"
                + "\"cobblemon:high\": {\"enabled\": false, \"contactHeightRatio\": 5, \"contactDepth\": 5, "
                + "\"halfWidthScale\": 5, \"lateralOffsetScale\": 5, \"exclusionRadius\": 5}, "
                + "\"cobblemon:low\": {\"contactHeightRatio\": -5, \"contactDepth\": -5, \"halfWidthScale\": -5, "
                + "\"lateralOffsetScale\": -5, \"exclusionRadius\": -5}, "
                + "\"cobblemon:partial\": {\"contactDepth\": 0.2}, \"cobblemon:missing\": null}}");
        assertEquals(8.0, high.maxDistance);
        assertEquals(3.0, high.maximumAlignmentMove);
        assertEquals(160, high.durationTicks);
        // The award tick's upper bound follows the clamped duration: 160 - 8 = 152 here, and 40 -
        // 8 = 32 in the last check of this test.
        assertEquals(152, high.friendshipAwardTick);
        assertEquals(20, high.friendshipGain);
        assertEquals(1_728_000, high.cooldownTicks);
        assertEquals(1_728_000, high.partyCooldownTicks);
        assertEquals(55.0F, high.maxHeadLookDegrees);
        assertEquals(4.0F, high.contactReactionDamage);
        assertEquals(100, high.contactReactionEffectTicks);
        assertEquals(30, high.alignmentTicks);
        assertEquals(30, high.recoveryTicks);
        assertEquals(160, onDisk().get("durationTicks").getAsInt());

        // Anchor fields clamp to at most 1.0 for height, 0.45 for depth, 1.25 for half-width, ±0.8
        // for lateral and 0.8 for exclusion. The floor is -1.0 for the first three and 0 for
        // exclusion, and enabled false is kept.
        assertAnchor(high.semanticAnchorOverrides.get("cobblemon:high"), false, 1.0, 0.45, 1.25, 0.8, 0.8);
        assertAnchor(high.semanticAnchorOverrides.get("cobblemon:low"), true, -1.0, -1.0, -1.0, -0.8, 0.0);
        // Fields left out, and an entry that is null, come back as -1.0 for height, depth and
        // width and 0 for lateral and exclusion, with enabled true.
        assertAnchor(high.semanticAnchorOverrides.get("cobblemon:partial"), true, -1.0, 0.2, -1.0, 0.0, 0.0);
        assertAnchor(high.semanticAnchorOverrides.get("cobblemon:missing"), true, -1.0, -1.0, -1.0, 0.0, 0.0);
        // cobblemon:lucario is not in the file, yet its built-in entry is present.
        assertAnchor(high.semanticAnchorOverrides.get("cobblemon:lucario"), true, 0.60, 0.14, 0.62, 0.18, 0.05);

        HugConfig low = load("{\"maxDistance\": 0, \"maximumAlignmentMove\": -1, \"durationTicks\": 1, "
                + "\"friendshipAwardTick\": 0, \"friendshipGain\": -5, \"cooldownTicks\": -1, "
                + "\"partyCooldownTicks\": -1, \"maxHeadLookDegrees\": -10, \"contactReactionDamage\": -1, "
                + "\"contactReactionEffectTicks\": 0, \"alignmentTicks\": -1, \"recoveryTicks\": 0}");
        // The lower bounds are 2.0 for maxDistance, 40 for durationTicks, 12 for the award tick,
        // 10 for reaction effect ticks and 6 for recoveryTicks; the rest floor at 0.
        assertEquals(2.0, low.maxDistance);
        assertEquals(0.0, low.maximumAlignmentMove);
        assertEquals(40, low.durationTicks);
        assertEquals(12, low.friendshipAwardTick);
        assertEquals(0, low.friendshipGain);
        assertEquals(0, low.cooldownTicks);
        assertEquals(0, low.partyCooldownTicks);
        assertEquals(0.0F, low.maxHeadLookDegrees);
        assertEquals(0.0F, low.contactReactionDamage);
        assertEquals(10, low.contactReactionEffectTicks);
        assertEquals(0, low.alignmentTicks);
        assertEquals(6, low.recoveryTicks);
        assertEquals(32, load("{\"durationTicks\": 1, \"friendshipAwardTick\": 500}").friendshipAwardTick);
    }

    private static void assertAnchor(HugAnchorOverride anchor, boolean enabled, double height, double depth,
            double width, double lateral, double exclusion) {
        assertEquals(enabled, anchor.enabled);
        assertEquals(height, anchor.contactHeightRatio, 1e-9);
        assertEquals(depth, anchor.contactDepth, 1e-9);
        assertEquals(width, anchor.halfWidthScale, 1e-9);
        assertEquals(lateral, anchor.lateralOffsetScale, 1e-9);
        assertEquals(exclusion, anchor.exclusionRadius, 1e-9);
    }

    @Test
    void overrideMapsKeepUserEntriesRestoreDeletedDefaultsAndDropRetiredNoContactValues() throws IOException {
        // The profile map keeps user entries and gets deleted defaults such as snorlax back, while
        // gastly's no_contact value is dropped. In the choreography map, gastly's lowercase
        // careful_air_hug ends as HOVER_CATCH_HUG, haunter's entry disappears, and the snorlax and
        // muk entries stay.
        HugConfig config = load("{\"speciesProfileOverrides\": {\"cobblemon:onix\": \"LARGE\", "
                + "\"cobblemon:custom\": \"TINY\", \"cobblemon:gastly\": \"no_contact\", \"cobblemon:muk\": \"TINY\"}, "
                + "\"speciesChoreographyOverrides\": {\"cobblemon:gastly\": \"careful_air_hug\", "
                + "\"cobblemon:haunter\": \"CAREFUL_AIR_HUG\", \"cobblemon:snorlax\": \"CAREFUL_AIR_HUG\", "
                + "\"cobblemon:muk\": \"PICKUP\"}, "
                + "\"speciesContactDepthOverrides\": null, \"speciesContactReactionOverrides\": {}, "
                + "\"semanticAnchorOverrides\": {\"cobblemon:pikachu\": {\"contactDepth\": 0.3}}}");
        assertEquals("LARGE", config.speciesProfileOverrides.get("cobblemon:onix"));
        assertEquals("LARGE", config.speciesProfileOverrides.get("cobblemon:snorlax"));
        assertEquals("TINY", config.speciesProfileOverrides.get("cobblemon:custom"));
        assertEquals("TINY", config.speciesProfileOverrides.get("cobblemon:muk"));
        assertFalse(config.speciesProfileOverrides.containsKey("cobblemon:gastly"));

        assertEquals("HOVER_CATCH_HUG", config.speciesChoreographyOverrides.get("cobblemon:gastly"));
        assertNull(config.speciesChoreographyOverrides.get("cobblemon:haunter"));
        assertEquals("CAREFUL_AIR_HUG", config.speciesChoreographyOverrides.get("cobblemon:snorlax"));
        assertEquals("PICKUP", config.speciesChoreographyOverrides.get("cobblemon:muk"));

        // A null map and an empty map both get their default entries back.
        assertEquals(0.18, config.speciesContactDepthOverrides.get("cobblemon:pikachu"));
        assertEquals("STATIC_SHOCK", config.speciesContactReactionOverrides.get("cobblemon:raichu"));
        // The user's pikachu anchor replaces the built-in entry whole: its unset fields take the
        // -1.0 and 0 values, not those of the default pikachu anchor.
        assertAnchor(config.semanticAnchorOverrides.get("cobblemon:pikachu"), true, -1.0, 0.3, -1.0, 0.0, 0.0);
        // The kept user entry is also written back to disk.
        assertEquals("TINY", onDisk().getAsJsonObject("speciesProfileOverrides").get("cobblemon:custom").getAsString());
    }

    @Test
    void saveWritesChangedValuesThatTheNextLoadReads() throws IOException {
        // With no file, load gives defaults; the returned object is the live shared config, so
        // changes made to it are what save() writes and the reload reads.
        HugConfig config = load(null);
        config.cooldownTicks = 42;
        config.speciesProfileOverrides.put("cobblemon:custom", "WIDE");
        HugConfig.save();
        HugConfig reloaded = load(null);
        assertEquals(42, reloaded.cooldownTicks);
        assertEquals("WIDE", reloaded.speciesProfileOverrides.get("cobblemon:custom"));
    }
}
