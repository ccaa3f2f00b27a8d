// Stand-in for Minecraft's ModelPart (intermediary class_630): one posable part's rotations.
package net.minecraft;

public class class_630 {
    public float field_3654;
    public float field_3675;
    public float field_3674;

    public void resetPose() {
        field_3654 = 0.0F;
        field_3675 = 0.0F;
        field_3674 = 0.0F;
    }
}
