/*
 * Timing for a hug's root position. A smootherstep phase eases the entity from its start to the
 * contact point, holds it there, then eases it to a recovery point over the final ticks.
 */
package com.brarorel.cobblemonhug.math;

import net.minecraft.class_243;

public final class HugMotionCurve {
    private HugMotionCurve() {
    }

    public static float phase(long elapsedTicks, int durationTicks) {
        return phase((double) elapsedTicks, durationTicks);
    }

    public static float phase(double elapsedTicks, int durationTicks) {
        if (durationTicks <= 0) {
            // A non-positive duration counts as already finished.
            return 1.0F;
        }

        var t = (float) Math.max(0.0, Math.min(1.0, elapsedTicks / durationTicks));
        // This is smootherstep, 6t^5 - 15t^4 + 10t^3, which has zero slope at both ends; t = 0.5
        // gives 0.5.
        return t * t * t * (t * (t * 6.0F - 15.0F) + 10.0F);
    }

    public static class_243 rootPosition(double elapsedTicks, int durationTicks, int alignmentTicks,
                                         int recoveryTicks, class_243 initialPosition,
                                         class_243 contactPosition, class_243 recoveryPosition) {
        // Alignment is tested first, so it wins if it overlaps recovery. For example, with
        // duration 100, alignment 10 and recovery 20, the root eases over ticks 0–10, holds until
        // tick 80, then recovers with phase(elapsed - 80, 20).
        if (alignmentTicks > 0 && elapsedTicks < alignmentTicks) {
            return initialPosition.method_35590(contactPosition, phase(elapsedTicks, alignmentTicks));
        }

        if (recoveryTicks > 0) {
            var recoveryStart = durationTicks - recoveryTicks;
            if (elapsedTicks > recoveryStart) {
                return contactPosition.method_35590(recoveryPosition, phase(elapsedTicks - recoveryStart, recoveryTicks));
            }
        }

        return contactPosition;
    }
}
