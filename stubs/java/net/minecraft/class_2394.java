// Stand-in for Minecraft's ParticleOptions (intermediary class_2394): a named particle.
package net.minecraft;

public record class_2394(String name) {
}
