/*
 * Size classes, each holding three fixed tuning floats that are read through plain accessors.
 * HugStartPayload sends a profile as its ordinal, and decoding picks values()[ordinal], so the
 * order of the constants is part of the wire format.
 */
package com.brarorel.cobblemonhug.model;

import java.util.Locale;

public enum HugProfile {
    TINY(0.42F, 0.42F, 0.72F),
    SMALL(0.54F, 0.50F, 0.72F),
    MEDIUM(0.64F, 0.56F, 0.80F),
    LARGE(0.52F, 0.62F, 0.92F),
    GIANT(0.34F, 0.64F, 0.96F),
    FLYING(0.58F, 0.58F, 0.88F),
    SERPENTINE(0.48F, 0.60F, 0.92F),
    NO_CONTACT(0.58F, 0.40F, 1.25F),
    WIDE(0.58F, 0.60F, 0.88F),
    TALL(0.56F, 0.64F, 0.84F),
    SHORT_WIDE(0.58F, 0.62F, 0.88F),
    TINY_TALL(0.62F, 0.56F, 0.78F),
    LARGE_NARROW(0.70F, 0.66F, 0.86F),
    COMPACT_LARGE(0.54F, 0.64F, 0.92F);

    private final float contactHeightRatio;
    private final float armReach;
    private final float extraSpacing;

    HugProfile(float contactHeightRatio, float armReach, float extraSpacing) {
        this.contactHeightRatio = contactHeightRatio;
        this.armReach = armReach;
        this.extraSpacing = extraSpacing;
    }

    public float contactHeightRatio() {
        return this.contactHeightRatio;
    }

    public float armReach() {
        return this.armReach;
    }

    public float extraSpacing() {
        return this.extraSpacing;
    }

    /**
     * Same lookup as the other enums: the input is trimmed and upper-cased with Locale.ROOT, so
     * the result doesn't depend on the default locale. A null input throws NullPointerException at
     * trim, and an unknown name throws IllegalArgumentException.
     */
    public static HugProfile parse(String value) {
        return valueOf(value.trim().toUpperCase(Locale.ROOT));
    }
}
