package com.brarorel.cobblemonhug.server;

import com.brarorel.cobblemonhug.model.HugChoreography;

import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;

/**
 * Geometry checks that decide whether a hug placement fits the world around the player.
 */
final class HugContactConstraintSolver {
    private HugContactConstraintSolver() {
    }

    /**
     * Checks evenly spaced points along the path from start to end. Index starts at 1, so the
     * start point itself is never tested, but the end point always is.
     */
    static boolean hasSweptRootClearance(class_3218 level, class_3222 player, class_243 from, class_243 to) {
        double distance = from.method_1022(to);
        // About one sample every 0.22 units, with at least two. Example: distance 1.0 gives
        // ceil(4.55) = 5 samples at 0.2, 0.4, 0.6, 0.8 and 1.0. Zero distance gives two samples,
        // both at the end point.
        int samples = Math.max(2, (int) Math.ceil(distance / 0.22D));
        for (int index = 1; index <= samples; index++) {
            class_243 sample = from.method_35590(to, index / (double) samples);
            if (!hasStandingClearance(level, player, sample)) {
                return false;
            }
        }
        return true;
    }

    static boolean hasContactCorridor(class_3218 level, class_3222 player, class_243 root, class_243 contact) {
        // The ray starts 1.42 above the root instead of at the feet, so low blocks near the ground
        // do not block the reach.
        class_243 shoulder = root.method_1031(0.0D, 1.42D, 0.0D);
        class_239 hit = level.method_17742(new class_3959(
                shoulder,
                contact,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                player
        ));
        // Passes when the ray hits nothing, or when its hit lies within 0.2 of the contact point
        // (0.04 squared), so touching the target's own surface still counts.
        return hit.method_17783() == class_239.class_240.field_1333 || hit.method_17784().method_1025(contact) < 0.04D;
    }

    /**
     * Only low, ground-hugging choreographies are checked; every other style passes straight away.
     */
    static boolean hasPerformanceFootprint(
            class_3218 level,
            class_3222 player,
            class_243 root,
            class_243 contact,
            HugChoreography choreography
    ) {
        if (choreography != HugChoreography.PRONE_TINY
                && choreography != HugChoreography.KNEEL_HUG
                && choreography != HugChoreography.GROUND_CRADLE
                && choreography != HugChoreography.ONE_KNEE_HUG
                && choreography != HugChoreography.SEATED_HUG
                && choreography != HugChoreography.STARTER_HEADPAT
                && choreography != HugChoreography.STARTER_SIDE_CUDDLE) {
            return true;
        }
        class_243 horizontal = new class_243(contact.field_1352 - root.field_1352, 0.0D, contact.field_1350 - root.field_1350);
        // With almost no horizontal offset there is no direction to probe along, so the check
        // passes.
        if (horizontal.method_1027() < 1.0E-4D) {
            return true;
        }
        horizontal = horizontal.method_1029();
        // How far ahead of the root the body rests on the ground for each pose; the three probes
        // stop at this distance.
        double supportLength = switch (choreography) {
            case PRONE_TINY -> 0.88D;
            case SEATED_HUG -> 0.50D;
            case ONE_KNEE_HUG -> 0.38D;
            case STARTER_HEADPAT -> 0.38D;
            case STARTER_SIDE_CUDDLE -> 0.50D;
            default -> 0.42D;
        };
        // Low poses need solid ground under the body along the way towards the contact point
        for (double along : new double[] {0.16D, supportLength * 0.55D, supportLength}) {
            class_243 point = root.method_1019(horizontal.method_1021(along));
            class_238 support = new class_238(
                    point.field_1352 - 0.16D,
                    root.field_1351 - 0.13D,
                    point.field_1350 - 0.16D,
                    point.field_1352 + 0.16D,
                    root.field_1351 + 0.01D,
                    point.field_1350 + 0.16D
            );
            // A probe that comes back free means no ground at that spot, so the placement fails.
            if (level.method_8587(player, support)) {
                return false;
            }
        }
        return true;
    }

    // The target needs free space for the player's box and something solid just below it
    static boolean hasStandingClearance(class_3218 level, class_3222 player, class_243 target) {
        class_243 delta = target.method_1020(player.method_19538());
        // The player's current box, moved to the target and shrunk by 0.015 on every side, so a
        // placement resting on the floor or flush against a wall is not counted as blocked.
        class_238 targetBox = player.method_5829().method_997(delta).method_1011(0.015D);
        if (!level.method_8587(player, targetBox)) {
            return false;
        }
        // Inset 0.05 horizontally so the probe stays inside the feet. It spans 0.12 below the box
        // bottom to 0.01 above, and must not be free.
        class_238 supportProbe = new class_238(
                targetBox.field_1323 + 0.05D,
                targetBox.field_1322 - 0.12D,
                targetBox.field_1321 + 0.05D,
                targetBox.field_1320 - 0.05D,
                targetBox.field_1322 + 0.01D,
                targetBox.field_1324 - 0.05D
        );
        return !level.method_8587(player, supportProbe);
    }
}
