// Stand-in for Minecraft's LocalPlayer (intermediary class_746): the client's own player and its input.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_742 {
    public final class_744 field_3913 = new class_743();

    public class_746(int id, UUID uuid, String name) {
        super(id, uuid, name);
    }
}
