/*
 * Checks HugShapeClassifier.classify(width, height, flying), which returns the profile of the
 * first size rule that matches. One example per rule is listed in rule order. Then a size that
 * fits two rules shows that the earlier rule wins, and zero or negative sizes still get a profile.
 */
package com.brarorel.cobblemonhug.server;

import static com.brarorel.cobblemonhug.server.HugShapeClassifier.classify;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brarorel.cobblemonhug.model.HugProfile;

import org.junit.jupiter.api.Test;

class HugShapeClassifierTest {
    @Test
    void eachShapeRuleAppliesInOrder() {
        // With the flying flag set, even 5 by 6 (bigger than the GIANT cases below) gives FLYING.
        assertEquals(HugProfile.FLYING, classify(5.0F, 6.0F, true));
        // GIANT is reached by height alone (4.5 tall at width 1.0) or by width alone (3.2 wide at
        // height 1.0).
        assertEquals(HugProfile.GIANT, classify(1.0F, 4.5F, false));
        assertEquals(HugProfile.GIANT, classify(3.2F, 1.0F, false));
        assertEquals(HugProfile.TINY, classify(0.8F, 0.62F, false));
        assertEquals(HugProfile.SHORT_WIDE, classify(1.0F, 0.7F, false));
        assertEquals(HugProfile.TINY_TALL, classify(0.5F, 1.0F, false));
        assertEquals(HugProfile.LARGE_NARROW, classify(1.0F, 2.5F, false));
        assertEquals(HugProfile.COMPACT_LARGE, classify(2.0F, 1.5F, false));
        assertEquals(HugProfile.WIDE, classify(2.5F, 1.6F, false));
        assertEquals(HugProfile.TALL, classify(1.0F, 1.8F, false));
        assertEquals(HugProfile.SMALL, classify(1.0F, 1.0F, false));
        assertEquals(HugProfile.LARGE, classify(1.5F, 2.3F, false));
        assertEquals(HugProfile.MEDIUM, classify(1.0F, 1.4F, false));
        // First match wins: also COMPACT_LARGE-sized, but SHORT_WIDE is checked first.
        assertEquals(HugProfile.SHORT_WIDE, classify(2.0F, 1.0F, false));
    }

    @Test
    void degenerateSizesAreFlooredInsteadOfDividingByZero() {
        assertEquals(HugProfile.TINY, classify(0.0F, 0.0F, false));
        // Width -3 is raised to a small floor, so a height of 1.2 reads as a narrow body and gives
        // TINY_TALL.
        assertEquals(HugProfile.TINY_TALL, classify(-3.0F, 1.2F, false));
    }
}
