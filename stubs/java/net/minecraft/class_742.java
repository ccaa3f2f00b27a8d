// Stand-in for Minecraft's AbstractClientPlayer (intermediary class_742): a player as the client sees it.
package net.minecraft;

import java.util.UUID;

public class class_742 extends class_1309 {
    private final String name;

    public class_742(int id, UUID uuid, String name) {
        super(id, uuid, 0.6F, 1.8F, 20.0F);
        this.name = name;
    }

    @Override
    public String describe() { return name; }

    @Override
    public float method_5751() { return 1.62F; }
}
