/*
 * Builds model geometry JSON from small string helpers and checks what analyze derives from it.
 * The contact point is given as ratios of the model's bounds: the height of the torso's centre,
 * the torso's width, and how far its front starts from the model's front. Bone names set the wing,
 * shell and horn flags. Torso bones with volume give confidence 0.84; otherwise the whole model's
 * bounds are used and confidence is 0.56. When there are several geometries only the largest
 * counts, and a file without usable cubes yields an empty result.
 */
package com.brarorel.cobblemonhug.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class HugModelGeometryIndexTest {
    /**
     * Wraps the given geometries in the "minecraft:geometry" array and passes fixed model and
     * variant names, which come back in the source tag.
     */
    private static Optional<ModelGeometryAnchor> analyze(String geometries) {
        return HugModelGeometryIndex.analyze("testmon", "testmon_variant",
                JsonParser.parseString("{\"minecraft:geometry\": [" + geometries + "]}").getAsJsonObject());
    }

    private static String cube(double x, double y, double z, double w, double h, double d) {
        // Locale.ROOT keeps the decimal point a dot, so the numbers stay valid JSON in any locale.
        return String.format(java.util.Locale.ROOT, "{\"origin\": [%s, %s, %s], \"size\": [%s, %s, %s]}", x, y, z, w, h, d);
    }

    private static String bone(String name, String... cubes) {
        return "{\"name\": \"" + name + "\", \"cubes\": [" + String.join(",", cubes) + "]}";
    }

    private static String geometry(String... bones) {
        return "{\"bones\": [" + String.join(",", bones) + "]}";
    }

    @Test
    void torsoBonesDefineContactAndBoneNamesSetFeatureFlags() {
        // The torso cube has negative sizes and spans x -3..3, y 8..16 and z 2..8 inside whole
        // bounds of x -5..5, y 0..20 and z 0..10. That gives a height ratio of 12/20 = 0.6, a
        // width scale of 6/10 = 0.6 and an inset of (2 - 0)/10 = 0.2.
        ModelGeometryAnchor anchor = analyze(geometry(
                bone("Upper_Body", cube(3, 16, 8, -6, -8, -6)),
                bone("head", cube(-5, 0, 0, 10, 20, 10)),
                "{\"name\": \"left_wing\"}",
                "{\"name\": \"Shell-Top\", \"cubes\": []}",
                "{\"name\": \"horn\", \"cubes\": [{\"origin\": [0, 0], \"size\": [90, 90, 90]}]}")).orElseThrow();
        assertEquals(0.6F, anchor.contactHeightRatio(), 1e-6);
        assertEquals(0.6F, anchor.contactHalfWidthScale(), 1e-6);
        assertEquals(0.2F, anchor.frontInsetRatio(), 1e-6);
        // The wing bone has no cubes and the horn's cube has a two-number origin, yet both still
        // set their flags.
        assertTrue(anchor.hasWings());
        assertTrue(anchor.hasShellOrBackPlate());
        assertTrue(anchor.hasSpikesOrHorns());
        assertEquals(0.84F, anchor.confidence());
        assertEquals("model:testmon/testmon_variant", anchor.source());
    }

    @Test
    void withoutUsableTorsoTheWholeModelIsUsedAndRatiosAreClamped() {
        // With only a head, the whole model is used: centre height 0.5, full width and no inset.
        ModelGeometryAnchor whole = analyze(geometry(
                bone("head", cube(-5, 0, 0, 10, 20, 10)))).orElseThrow();
        assertEquals(0.5F, whole.contactHeightRatio(), 1e-6);
        assertEquals(1.0F, whole.contactHalfWidthScale(), 1e-6);
        assertEquals(0.0F, whole.frontInsetRatio(), 1e-6);
        assertFalse(whole.hasWings() || whole.hasShellOrBackPlate() || whole.hasSpikesOrHorns());
        assertEquals(0.56F, whole.confidence());

        // A chest with zero depth has no volume, so the whole model is used instead.
        ModelGeometryAnchor flatTorso = analyze(geometry(
                bone("chest", cube(-3, 8, 2, 6, 8, 0)), bone("head", cube(-5, 0, 0, 10, 20, 10)))).orElseThrow();
        assertEquals(0.5F, flatTorso.contactHeightRatio(), 1e-6);
        assertEquals(1.0F, flatTorso.contactHalfWidthScale(), 1e-6);

        ModelGeometryAnchor clamped = analyze(geometry(
                bone("neck", cube(0, 19, 9, 0.5, 1, 1)), bone("leg", cube(-50, 0, 0, 100, 20, 10)))).orElseThrow();
        // The raw ratios are 19.5/20, 0.5/100 and 9/10, clamped to 0.86, 0.28 and 0.45.
        assertEquals(0.86F, clamped.contactHeightRatio(), 1e-6);
        assertEquals(0.28F, clamped.contactHalfWidthScale(), 1e-6);
        assertEquals(0.45F, clamped.frontInsetRatio(), 1e-6);

        ModelGeometryAnchor low = analyze(geometry(
                bone("core", cube(0, 0, 0, 10, 1, 10)), bone("leg", cube(0, 0, 0, 10, 20, 10)))).orElseThrow();
        // The core's centre height is 0.5/20 = 0.025, raised to the 0.16 floor.
        assertEquals(0.16F, low.contactHeightRatio(), 1e-6);
    }

    @Test
    void largestGeometryWinsAndModelsWithoutCubesGiveNothing() {
        String small = geometry(bone("body", cube(0, 0, 0, 4, 4, 4)));
        String large = geometry(bone("body", cube(0, 0, 0, 4, 8, 4)), bone("leg", cube(0, 8, 0, 4, 8, 4)));
        String inflatedSmall = geometry(bone("leg", cube(0, 0, 0, 4, 4, 4)).replace("}]}", ", \"inflate\": 5}]}"));
        // The larger geometry is 16 tall with the body centred at 4, giving 0.25 in either order.
        assertEquals(0.25F, analyze(small + "," + large).orElseThrow().contactHeightRatio(), 1e-6);
        assertEquals(0.25F, analyze(large + "," + small).orElseThrow().contactHeightRatio(), 1e-6);
        // Inflating by 5 grows the small leg cube to 14 on each side, so it beats the larger one;
        // having no torso, it gives 0.56.
        assertEquals(0.56F, analyze(large + "," + inflatedSmall).orElseThrow().confidence());
        // Against a later geometry of equal size, the first one is kept.
        assertEquals(0.84F, analyze(small + "," + geometry(bone("leg", cube(9, 9, 9, 4, 4, 4)))).orElseThrow().confidence());

        // No geometries, geometries without cubes, or no geometry key at all all give an empty
        // result.
        assertEquals(Optional.empty(), analyze(""));
        assertEquals(Optional.empty(), analyze("{\"description\": {}}," + geometry("{\"name\": \"body\"}")));
        assertEquals(Optional.empty(), HugModelGeometryIndex.analyze("x", "x", JsonParser.parseString("{}").getAsJsonObject()));
    }
}
