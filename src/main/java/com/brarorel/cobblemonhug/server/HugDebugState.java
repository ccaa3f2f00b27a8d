/*
 * Keeps a static set of player UUIDs that have hug debugging switched on. Only for those players,
 * it sends a one-line summary of a HugSession's plan and spawns marker particles at the contact
 * point, at the player position and along a line between them. toggle flips a player's membership
 * and remove drops a UUID directly.
 */
package com.brarorel.cobblemonhug.server;

import com.brarorel.cobblemonhug.model.HugPlan;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

final class HugDebugState {
    /**
     * Shared by all callers; a UUID stays here until toggled off or passed to remove.
     */
    private static final Set<UUID> ENABLED = new HashSet<>();

    private HugDebugState() {
    }

    static boolean toggle(class_3222 player) {
        // add returns false when the UUID was already present, which is the case that removes it
        // and reports debug as off.
        if (!ENABLED.add(player.method_5667())) {
            ENABLED.remove(player.method_5667());
            return false;
        }
        return true;
    }

    static boolean enabled(class_3222 player) {
        return ENABLED.contains(player.method_5667());
    }

    static void remove(UUID player) {
        ENABLED.remove(player);
    }

    static void describe(HugSession session) {
        if (!enabled(session.player)) {
            return;
        }
        HugPlan plan = session.plan;
        session.player.method_43496(class_2561.method_43470(String.format(
                "[Cobblemon Hug] %s / %s | anchor=%s (%.0f%%) | key=%s | contact=(%.2f, %.2f, %.2f)",
                plan.profile(),
                plan.choreography(),
                plan.anchorSource(),
                plan.anchorConfidence() * 100.0F,
                plan.anchorKey(),
                plan.contactWorldPosition().field_1352,
                plan.contactWorldPosition().field_1351,
                plan.contactWorldPosition().field_1350)));
    }

    static void visualize(HugSession session) {
        if (!enabled(session.player)) {
            return;
        }
        class_3218 level = session.player.method_51469();
        class_243 contact = session.plan.contactWorldPosition();
        class_243 root = session.plan.playerPosition();
        // The line of particles starts 1.42 above the plan's player position.
        class_243 shoulder = root.method_1031(0.0, 1.42, 0.0);

        level.method_14199(class_2398.field_11207, contact.field_1352, contact.field_1351, contact.field_1350, 1,
                0.01, 0.01, 0.01, 0.0);
        level.method_14199(class_2398.field_11249, root.field_1352, root.field_1351 + 0.05, root.field_1350, 1,
                0.02, 0.02, 0.02, 0.0);
        // Steps 1 to 7 of 8 place seven particles strictly between shoulder and contact, with step
        // 4 at the midpoint; neither endpoint gets a particle from this loop.
        for (int step = 1; step < 8; step++) {
            class_243 point = shoulder.method_35590(contact, step / 8.0);
            level.method_14199(class_2398.field_11215, point.field_1352, point.field_1351, point.field_1350, 1,
                    0.0, 0.0, 0.0, 0.0);
        }
    }
}
