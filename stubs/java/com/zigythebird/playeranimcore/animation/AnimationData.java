// Stand-in for the player-animation library's AnimationData: the frame being drawn.
package com.zigythebird.playeranimcore.animation;

public record AnimationData(float getPartialTick) {
}
