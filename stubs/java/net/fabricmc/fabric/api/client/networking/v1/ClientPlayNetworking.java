// Stand-in for Fabric API's ClientPlayNetworking: payloads between this client and the integrated
// server's copy of its player, carried as bytes through the registered codecs.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    private static class_3222 connectedPlayer;

    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    /**
     * Fabric API queues the packet on the connection, but this stub encodes it, decodes it and
     * runs the server handler before send returns.
     */
    public static void send(class_8710 payload) {
        if (connectedPlayer == null) throw new IllegalStateException("Cannot send a payload while not connected");
        byte[] bytes = PayloadTypeRegistry.playC2S().encode(payload);
        class_310.method_1551().field_1687.log("[c2s] " + payload.method_56479() + " " + bytes.length + " bytes");
        ServerPlayNetworking.receive(connectedPlayer, payload.method_56479().comp_2242(), bytes);
    }

    /** Joins this client to the server's player, or leaves with null. */
    public static void connect(class_3222 serverPlayer) { connectedPlayer = serverPlayer; }

    public static class_3222 connectedPlayer() { return connectedPlayer; }

    public static boolean canReceive(class_2960 id) { return RECEIVERS.containsKey(id); }

    @SuppressWarnings("unchecked")
    public static void receive(class_2960 id, byte[] bytes) {
        class_8710 payload = PayloadTypeRegistry.playS2C().decode(id, bytes);
        class_310 client = class_310.method_1551();
        client.field_1687.log("[client] received " + payload);
        ((PlayPayloadHandler<class_8710>) RECEIVERS.get(id)).receive(payload, new Context(client));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Fabric API's context also gives the player and a response sender.
     */
    public record Context(class_310 client) {
    }
}
