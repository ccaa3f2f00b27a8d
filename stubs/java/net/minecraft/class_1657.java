// Stand-in for Minecraft's Player (intermediary class_1657): what the server's and the client's
// copies of a player share: a name, the player's size and eye height.
package net.minecraft;

import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final String name;

    protected class_1657(int id, UUID uuid, String name) {
        super(id, uuid, 0.6F, 1.8F, 20.0F);
        this.name = name;
    }

    @Override
    public String describe() { return name; }

    @Override
    public float method_5751() { return 1.62F; }
}
