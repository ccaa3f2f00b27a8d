// Stand-in for Cobblemon's PoseType: how a Pokémon entity is currently posed.
package com.cobblemon.mod.common.entity;

public enum PoseType {
    STAND,
    WALK,
    FLY,
    HOVER,
    GLIDE,
    SWIM,
    SLEEP
}
