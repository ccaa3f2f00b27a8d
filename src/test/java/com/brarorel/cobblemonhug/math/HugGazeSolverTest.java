/*
 * Checks the head-turn helpers: a soft limit that eases large angles toward a maximum, a focus
 * weight over hug progress, and a target yaw that blends the soft-limited own look into a side
 * resting look as focus rises.
 */
package com.brarorel.cobblemonhug.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HugGazeSolverTest {
    @Test
    void softLimitApproachesButNeverPassesTheLimit() {
        // Small angles pass almost unchanged, 1000 is pressed just under 24, and a negative input
        // gives the negated result.
        assertEquals(1.0F, HugGazeSolver.softLimitDegrees(1.0F, 24.0F), 1e-3);
        float far = HugGazeSolver.softLimitDegrees(1000.0F, 24.0F);
        assertTrue(far <= 24.0F && far > 23.99F, "got " + far);
        assertEquals(-far, HugGazeSolver.softLimitDegrees(-1000.0F, 24.0F));
        // A limit of zero or below allows no turn at all.
        assertEquals(0.0F, HugGazeSolver.softLimitDegrees(30.0F, 0.0F));
        assertEquals(0.0F, HugGazeSolver.softLimitDegrees(30.0F, -5.0F));
    }

    @Test
    void focusRampsUpHoldsAndReleasesAtItsEdges() {
        // Focus stays 0 up to 0.10, reaches 0.5 at 0.225 and 1 at 0.35, holds through 0.78, is 0.5
        // at 0.875, and is 0 from 0.97 on.
        assertEquals(0.0F, HugGazeSolver.focusWeight(0.0F));
        assertEquals(0.0F, HugGazeSolver.focusWeight(0.10F));
        assertEquals(0.5F, HugGazeSolver.focusWeight(0.225F), 1e-4);
        assertEquals(1.0F, HugGazeSolver.focusWeight(0.35F));
        assertEquals(1.0F, HugGazeSolver.focusWeight(0.78F));
        assertEquals(0.5F, HugGazeSolver.focusWeight(0.875F), 1e-4);
        assertEquals(0.0F, HugGazeSolver.focusWeight(0.97F));
        assertEquals(0.0F, HugGazeSolver.focusWeight(1.2F));
    }

    @Test
    void gazeBlendsFromOwnLookToASideRestingLook() {
        // At progress 0 the focus weight is 0, so the result is just the soft-limited own look.
        assertEquals(HugGazeSolver.softLimitDegrees(30.0F, 24.0F), HugGazeSolver.targetYawOffsetDegrees(30.0F, 0.0F, 24.0F, 1.0F));
        // At full focus the own look is ignored: a side of -3 gives -8.4, a side of 0 gives 0, and
        // a negative limit gives 0.
        assertEquals(-8.4F, HugGazeSolver.targetYawOffsetDegrees(30.0F, 0.5F, 24.0F, -3.0F), 1e-4);
        assertEquals(0.0F, HugGazeSolver.targetYawOffsetDegrees(30.0F, 0.5F, 24.0F, 0.0F), 1e-4);
        assertEquals(0.0F, HugGazeSolver.targetYawOffsetDegrees(30.0F, 0.5F, -24.0F, 1.0F));
        // At 0.225 the focus weight is 0.5, so the result lies halfway between the limited own
        // look and the 8.4 side look.
        float halfway = HugGazeSolver.targetYawOffsetDegrees(-1000.0F, 0.225F, 24.0F, 1.0F);
        assertEquals((HugGazeSolver.softLimitDegrees(-1000.0F, 24.0F) + 8.4F) / 2.0F, halfway, 1e-3);
    }
}
