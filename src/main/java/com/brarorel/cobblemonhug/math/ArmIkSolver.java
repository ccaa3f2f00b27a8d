/*
 * Solves a two-segment arm reaching a point in its plane with the law of cosines. It returns a
 * shoulder pitch, an elbow bend and whether the target lay outside the reachable band.
 */
package com.brarorel.cobblemonhug.math;

public final class ArmIkSolver {
    private ArmIkSolver() {
    }

    public static Solution solve(float forward, float vertical, float upperArm, float forearm) {
        // Forward is floored at 0.02, so the target is never behind or level with the shoulder's
        // vertical axis.
        forward = Math.max(0.02F, forward);
        var rawDistance = (float) Math.sqrt(forward * forward + vertical * vertical);
        var minimumDistance = Math.abs(upperArm - forearm) + 0.001F;
        var maximumDistance = upperArm + forearm - 0.001F;
        // The distance is kept 0.001 inside the reachable band, which keeps the acos arguments
        // valid. For example, with both segments 1 and a target at (2, 0): the distance becomes
        // 1.999, alpha is about 0.032, shoulderPitch about -1.603, the elbow bend about 0.063, and
        // clamped is true.
        var distance = clamp(rawDistance, minimumDistance, maximumDistance);
        var alpha = safeAcos(((upperArm * upperArm) + (distance * distance) - (forearm * forearm))
                / (2.0F * upperArm * distance));
        var targetAngle = (float) Math.atan2(vertical, forward);
        var shoulderPitch = -(targetAngle + alpha + (float) Math.PI / 2.0F);

        var elbowInterior = safeAcos(((upperArm * upperArm) + (forearm * forearm) - (distance * distance))
                / (2.0F * upperArm * forearm));
        var elbowBend = (float) Math.PI - elbowInterior;
        return new Solution(shoulderPitch, elbowBend, distance != rawDistance);
    }

    private static float safeAcos(float value) {
        // Float rounding can push the cosine slightly past ±1, which would make acos return NaN.
        return (float) Math.acos(clamp(value, -1.0F, 1.0F));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public record Solution(float shoulderPitch, float elbowBend, boolean clamped) {
    }
}
