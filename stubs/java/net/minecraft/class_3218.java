// Stand-in for Minecraft's ServerLevel (intermediary class_3218): the server's world, with entity
// lookup by UUID and particles sent to the players.
package net.minecraft;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, Set<class_2338> placedBlocks, Consumer<String> log) {
        super(placedBlocks, log);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public class_1297 method_14190(UUID uuid) {
        for (class_1297 entity : entities.values()) if (entity.method_5667().equals(uuid)) return entity;
        return null;
    }

    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
                                                  double spreadX, double spreadY, double spreadZ, double speed) {
        // This only logs and returns count, whereas Minecraft sends the particles to nearby
        // players and returns how many received them.
        log(String.format(Locale.ROOT, "[particles] %s x%d at (%.2f, %.2f, %.2f)", particle.name(), count, x, y, z));
        return count;
    }
}
