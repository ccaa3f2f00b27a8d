// Stand-in for Minecraft's VertexConsumer (intermediary class_4588), passed through the renderers.
package net.minecraft;

public interface class_4588 {
}
