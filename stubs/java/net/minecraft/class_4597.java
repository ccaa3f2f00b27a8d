// Stand-in for Minecraft's MultiBufferSource (intermediary class_4597), passed through the renderers.
package net.minecraft;

public interface class_4597 {
}
