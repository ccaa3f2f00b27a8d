// Stand-in for Minecraft's ServerPlayer (intermediary class_3222): the server's copy of a player, who
// is shown action-bar and chat messages.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1657 {
    public class_3244 field_13987;

    public class_3222(int id, UUID uuid, String name) {
        super(id, uuid, name);
    }

    public class_3218 method_51469() { return (class_3218) level; }

    public void method_7353(class_2561 message, boolean actionBar) {
        level.log((actionBar ? "[action bar] " : "[chat] ") + message.method_10851());
    }

    public void method_43496(class_2561 message) { method_7353(message, false); }
}
