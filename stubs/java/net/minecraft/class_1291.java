// Stand-in for Minecraft's MobEffect (intermediary class_1291): a named status effect.
package net.minecraft;

public record class_1291(String name) {
}
