// Stand-in for Minecraft's KeyboardInput (intermediary class_743): reads the held movement keys.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_743 extends class_744 {
    /**
     * Held keys come from the names in this set, not from the game's key bindings as in Minecraft.
     */
    public final Set<String> heldKeys = new HashSet<>();

    @Override
    public void method_3129(boolean slowDown, float slowDownFactor) {
        field_3910 = heldKeys.contains("forward");
        field_3909 = heldKeys.contains("back");
        field_3908 = heldKeys.contains("left");
        field_3906 = heldKeys.contains("right");
        field_3904 = heldKeys.contains("jump");
        field_3903 = heldKeys.contains("sneak");
        field_3905 = (field_3910 ? 1.0F : 0.0F) - (field_3909 ? 1.0F : 0.0F);
        field_3907 = (field_3908 ? 1.0F : 0.0F) - (field_3906 ? 1.0F : 0.0F);
        if (slowDown) {
            field_3905 *= slowDownFactor;
            field_3907 *= slowDownFactor;
        }
    }
}
