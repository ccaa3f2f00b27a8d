/*
 * Immutable bundle of a chosen profile and pose with player positions, yaw, contact point, target
 * size, side, exclusion radius and anchor details; it has no behaviour of its own.
 */
package com.brarorel.cobblemonhug.model;

import net.minecraft.class_243;

public record HugPlan(
        HugProfile profile,
        HugChoreography choreography,
        class_243 playerPosition,
        class_243 recoveryPosition,
        class_243 contactWorldPosition,
        float playerYaw,
        float contactWorldY,
        float reachDistance,
        float targetHalfWidth,
        float targetHeight,
        float choreographySide,
        float exclusionRadius,
        float anchorConfidence,
        String anchorKey,
        String anchorSource
) {
}
