/*
 * Lists the contact effects a hug can trigger, with NONE meaning no effect; parse trims and
 * upper-cases its input and throws on unknown names.
 */
package com.brarorel.cobblemonhug.model;

import java.util.Locale;

public enum HugContactReaction {
    NONE,
    STATIC_SHOCK,
    FROST_CHILL,
    GHOST_DARKNESS,
    SEARING_HEAT,
    TOXIC_GOO,
    THORNY_PRICK,
    FAIRY_SPARKLE,
    PSYCHIC_PULSE,
    SPORE_TICKLE,
    SOAKED_SPLASH,
    STICKY_WEB;

    public static HugContactReaction parse(String value) {
        return valueOf(value.trim().toUpperCase(Locale.ROOT));
    }
}
