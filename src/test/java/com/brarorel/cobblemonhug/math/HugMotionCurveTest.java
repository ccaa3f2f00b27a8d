/*
 * Checks the hug timing curves. phase maps elapsed ticks within a window to 0..1 with a
 * smootherstep. rootPosition moves from the start to contact over the first alignment ticks, holds
 * there, and then moves to recovery over the last recovery ticks of the hug.
 */
package com.brarorel.cobblemonhug.math;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

class HugMotionCurveTest {
    private static final class_243 START = new class_243(0, 0, 0);
    private static final class_243 CONTACT = new class_243(10, 0, 0);
    private static final class_243 RECOVERY = new class_243(10, 0, 10);

    @Test
    void phaseIsASmootherstepClampedToItsWindow() {
        assertEquals(0.0F, HugMotionCurve.phase(0L, 40));
        // 10 of 40 ticks is t = 0.25, and 6t^5 - 15t^4 + 10t^3 = 0.00586 - 0.05859 + 0.15625 =
        // 0.103515625.
        assertEquals(0.103515625F, HugMotionCurve.phase(10L, 40), 1e-6);
        assertEquals(0.5F, HugMotionCurve.phase(20.0, 40), 1e-6);
        assertEquals(1.0F, HugMotionCurve.phase(40L, 40));
        // Ticks before the window clamp to 0; ticks past its end clamp to 1.
        assertEquals(0.0F, HugMotionCurve.phase(-5.0, 40));
        assertEquals(1.0F, HugMotionCurve.phase(80.0, 40));
        // A window of zero or negative length counts as already complete.
        assertEquals(1.0F, HugMotionCurve.phase(0L, 0));
        assertEquals(1.0F, HugMotionCurve.phase(0.0, -3));
    }

    private static class_243 root(double tick, int duration, int alignment, int recovery) {
        return HugMotionCurve.rootPosition(tick, duration, alignment, recovery, START, CONTACT, RECOVERY);
    }

    @Test
    void rootMovesInDuringAlignmentHoldsAndMovesOutDuringRecovery() {
        assertEquals(START, root(0, 40, 10, 10));
        // Tick 5 of a 10-tick alignment is phase 0.5, so the root is halfway from 0 to 10 on x.
        assertEquals(new class_243(5, 0, 0), root(5, 40, 10, 10));
        assertEquals(CONTACT, root(10, 40, 10, 10));
        assertEquals(CONTACT, root(30, 40, 10, 10));
        // Recovery starts at tick 30, 40 minus 10, so tick 35 is halfway toward the recovery point
        // on z.
        assertEquals(new class_243(10, 0, 5), root(35, 40, 10, 10));
        assertEquals(RECOVERY, root(40, 40, 10, 10));
        assertEquals(RECOVERY, root(99, 40, 10, 10));
    }

    @Test
    void emptyWindowsSkipTheirMoveAndAlignmentWinsAnOverlap() {
        // With no alignment ticks the root starts at contact; with no recovery ticks it is still
        // at contact at the end.
        assertEquals(CONTACT, root(0, 40, 0, 10));
        assertEquals(CONTACT, root(40, 40, 10, 0));
        // Two 8-tick windows overlap inside a 10-tick hug; at tick 5 only the alignment move
        // applies, so z stays 0.
        double expected = 10.0 * HugMotionCurve.phase(5.0, 8);
        class_243 overlap = root(5, 10, 8, 8);
        assertEquals(expected, overlap.field_1352, 1e-6);
        assertEquals(0.0, overlap.field_1350, 1e-9);
    }
}
