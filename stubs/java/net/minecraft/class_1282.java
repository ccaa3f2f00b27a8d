// Stand-in for Minecraft's DamageSource (intermediary class_1282): a named kind of damage.
package net.minecraft;

public record class_1282(String name) {
}
