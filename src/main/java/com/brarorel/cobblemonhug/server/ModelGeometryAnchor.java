/*
 * Immutable record of contact proportions, body-feature flags, a confidence value and a source
 * label.
 */
package com.brarorel.cobblemonhug.server;

public record ModelGeometryAnchor(float contactHeightRatio, float contactHalfWidthScale,
                                  float frontInsetRatio, boolean hasWings,
                                  boolean hasShellOrBackPlate, boolean hasSpikesOrHorns,
                                  float confidence, String source) {
}
