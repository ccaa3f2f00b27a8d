// Stand-in for Fabric API's ServerPlayNetworking: payloads to and from the one client of the
// integrated server, carried as bytes through the registered codecs.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    /** True when the player's client is connected and listens for the payload type. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return ClientPlayNetworking.connectedPlayer() == player && ClientPlayNetworking.canReceive(type.comp_2242());
    }

    public static void send(class_3222 player, class_8710 payload) {
        byte[] bytes = PayloadTypeRegistry.playS2C().encode(payload);
        player.method_37908().log("[s2c] " + payload.method_56479() + " " + bytes.length + " bytes to " + player.describe());
        if (ClientPlayNetworking.connectedPlayer() == player) ClientPlayNetworking.receive(payload.method_56479().comp_2242(), bytes);
    }

    /** What the server's connection does with payload bytes that arrive from the player's client. */
    @SuppressWarnings("unchecked")
    public static void receive(class_3222 player, class_2960 id, byte[] bytes) {
        class_8710 payload = PayloadTypeRegistry.playC2S().decode(id, bytes);
        player.method_37908().log("[server] received " + payload);
        var handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(id);
        if (handler != null) handler.receive(payload, new Context(player.method_51469().getServer(), player));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, class_3222 player) {
    }
}
