// Stand-in for Minecraft's Options (intermediary class_315): the camera perspective and field of view.
package net.minecraft;

public class class_315 {
    public class_5498 cameraType = class_5498.field_26664;
    public double fov = 70.0;

    public class_5498 method_31044() { return cameraType; }
}
