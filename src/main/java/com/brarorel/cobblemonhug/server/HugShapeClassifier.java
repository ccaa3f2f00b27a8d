/*
 * Maps an entity's width and height to a hug profile. A flying animation goes straight to FLYING.
 * Otherwise the size rules are tested in order, the first match wins, and MEDIUM is the fallback.
 */
package com.brarorel.cobblemonhug.server;

import com.brarorel.cobblemonhug.model.HugProfile;

public final class HugShapeClassifier {
    private HugShapeClassifier() {}

    public static HugProfile classify(float width, float height, boolean usesFlyingAnimation) {
        if (usesFlyingAnimation) return HugProfile.FLYING;

        // A floor of 0.10 keeps both ratios finite when a size is 0.
        float safeWidth = Math.max(0.10F, width);
        float safeHeight = Math.max(0.10F, height);
        float widthToHeight = safeWidth / safeHeight;
        float heightToWidth = safeHeight / safeWidth;

        // Order matters. Width 0.6 and height 1.0 is too tall for TINY and too narrow for
        // SHORT_WIDE, then matches TINY_TALL with a height-to-width ratio of about 1.67.
        if (safeHeight >= 4.50F || safeWidth >= 3.20F) return HugProfile.GIANT;
        if (safeHeight <= 0.62F && safeWidth <= 0.80F) return HugProfile.TINY;
        if (safeHeight <= 1.20F && safeWidth >= 0.92F && widthToHeight >= 1.22F) return HugProfile.SHORT_WIDE;
        if (safeHeight <= 1.38F && safeWidth <= 0.70F && heightToWidth >= 1.48F) return HugProfile.TINY_TALL;
        if (safeHeight >= 2.35F && safeWidth <= 1.42F && heightToWidth >= 1.72F) return HugProfile.LARGE_NARROW;
        if (safeWidth >= 1.85F && safeHeight <= 1.58F) return HugProfile.COMPACT_LARGE;
        if (widthToHeight >= 1.48F && safeWidth >= 1.20F) return HugProfile.WIDE;
        if (safeHeight >= 1.70F && safeWidth <= 1.35F && heightToWidth >= 1.45F) return HugProfile.TALL;
        if (safeHeight <= 1.18F && safeWidth <= 1.25F) return HugProfile.SMALL;
        if (safeHeight >= 2.25F || safeWidth >= 1.80F) return HugProfile.LARGE;
        return HugProfile.MEDIUM;
    }
}
