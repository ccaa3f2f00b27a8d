/*
 * Lists the hug poses. HugStartPayload sends a pose as its ordinal, so reordering or inserting
 * constants changes what the other end decodes.
 */
package com.brarorel.cobblemonhug.model;

import java.util.Locale;

public enum HugChoreography {
    STANDARD,
    PRONE_TINY,
    OPEN_WIDE,
    LEG_HUG,
    PICKUP,
    BELLY_HUG,
    FLUFFY_NUZZLE,
    KNEEL_HUG,
    NECK_HUG,
    SERPENT_SIDE_HUG,
    CAREFUL_AIR_HUG,
    GROUND_CRADLE,
    STARTER_HEADPAT,
    STARTER_PLAYFUL,
    STARTER_SIDE_CUDDLE,
    SHELL_SIDE_HUG,
    WING_FOLD_HUG,
    ONE_KNEE_HUG,
    SEATED_HUG,
    JOY_LIFT_HUG,
    SHOULDER_CUDDLE,
    SIDE_LEAN_HUG,
    APPENDAGE_HUG,
    HOVER_CATCH_HUG,
    FOREHEAD_NUZZLE,
    SIDE_BY_SIDE_HUG;

    /**
     * Trims and upper-cases with Locale.ROOT, so " kneel_hug " yields KNEEL_HUG; an unknown name
     * throws IllegalArgumentException.
     */
    public static HugChoreography parse(String value) {
        return valueOf(value.trim().toUpperCase(Locale.ROOT));
    }
}
