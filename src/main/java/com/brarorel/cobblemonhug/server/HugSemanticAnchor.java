/*
 * Holds the per-Pokémon contact values that the placement solver reads to position and aim a hug.
 */
package com.brarorel.cobblemonhug.server;

public record HugSemanticAnchor(
        float contactHeightRatio,
        float contactDepth,
        float halfWidthScale,
        float lateralOffsetScale,
        float exclusionRadius,
        boolean hasWings,
        boolean hasShellOrBackPlate,
        boolean hasSpikesOrHorns,
        float confidence,
        String key,
        String source
) {
}
