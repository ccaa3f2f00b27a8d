// Stand-in for Minecraft's PathNavigation (intermediary class_1408). Nothing walks in the stand-in
// world, so stopping has nothing to stop.
package net.minecraft;

public class class_1408 {
    public void method_6340() {
    }
}
