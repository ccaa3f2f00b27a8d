// Stand-in for Minecraft's GameRenderer (intermediary class_757): the field of view a frame uses.
package net.minecraft;

public class class_757 {
    public double method_3196(class_4184 camera, float partialTick, boolean useFovSetting) {
        return useFovSetting ? class_310.method_1551().field_1690.fov : 70.0;
    }
}
