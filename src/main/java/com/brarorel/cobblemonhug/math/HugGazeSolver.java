package com.brarorel.cobblemonhug.math;

public final class HugGazeSolver {
    private HugGazeSolver() {
    }

    /**
     * Head yaw offset from the body, in degrees. The player's own look is held softly inside the
     * limit, and as the hug settles the head turns toward the given side, resting at 35% of the
     * limit. Both ends stay inside the limit, so the blend does too.
     */
    public static float targetYawOffsetDegrees(float relativeYawDegrees, float progress, float limitDegrees, float side) {
        var ownLook = softLimitDegrees(relativeYawDegrees, limitDegrees);
        var restingLook = Math.signum(side) * Math.max(0.0F, limitDegrees) * 0.35F;
        return ownLook + (restingLook - ownLook) * focusWeight(progress);
    }

    /**
     * limit * tanh(value / limit): close to the value for small angles, approaching but never
     * passing the limit for large ones. A limit of 0 or less holds the value at 0.
     */
    public static float softLimitDegrees(float value, float limitDegrees) {
        if (limitDegrees <= 0.0F) {
            return 0.0F;
        }
        return (float) (limitDegrees * Math.tanh(value / limitDegrees));
    }

    /**
     * How strongly the gaze is drawn to the hug: 0 before progress 0.10, rising to 1 by 0.35,
     * held until 0.78 and released by 0.97, with the same smootherstep ramps as the pose.
     */
    public static float focusWeight(float progress) {
        return smootherStep(0.10F, 0.35F, progress) * (1.0F - smootherStep(0.78F, 0.97F, progress));
    }

    private static float smootherStep(float edge0, float edge1, float value) {
        var t = Math.max(0.0F, Math.min(1.0F, (value - edge0) / (edge1 - edge0)));
        return t * t * t * (t * (t * 6.0F - 15.0F) + 10.0F);
    }
}
