// Stand-in for Minecraft's PoseStack (intermediary class_4587), passed through the renderers.
package net.minecraft;

public class class_4587 {
}
