// Stand-in for Minecraft's Model (intermediary class_3879): remembers the colour it was last drawn with.
package net.minecraft;

public abstract class class_3879 {
    private int lastColor;

    public void method_60879(class_4587 poseStack, class_4588 buffer, int packedLight, int packedOverlay, int color) {
        lastColor = color;
    }

    public int lastColor() { return lastColor; }
}
