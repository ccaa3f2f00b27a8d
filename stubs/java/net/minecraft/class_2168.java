// Stand-in for Minecraft's CommandSourceStack (intermediary class_2168): who runs a command, with
// what permission level, and where its feedback goes.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

public class class_2168 {
    private final class_3222 player;
    private final int permissionLevel;

    public class_2168(class_3222 player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean method_9259(int level) { return permissionLevel >= level; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        // broadcastToOps is ignored here, whereas Minecraft's sendSuccess also tells other
        // operators when it is true.
        player.method_37908().log("[chat] " + message.get().method_10851());
    }

    public void method_9213(class_2561 message) {
        player.method_37908().log("[error] " + message.method_10851());
    }
}
