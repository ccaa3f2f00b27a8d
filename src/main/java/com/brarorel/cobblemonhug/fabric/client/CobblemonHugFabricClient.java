/*
 * Client entrypoint. It loads the client config file, registers hug animations and hands
 * HugInteractionClient the Fabric send method for outgoing requests. Start and end payloads,
 * client ticks and disconnects are routed into ClientHugSessions, which holds the client-side
 * session state.
 */
package com.brarorel.cobblemonhug.fabric.client;

import com.brarorel.cobblemonhug.client.ClientHugSessions;
import com.brarorel.cobblemonhug.client.HugInteractionClient;
import com.brarorel.cobblemonhug.client.animation.HugAnimationRegistration;
import com.brarorel.cobblemonhug.config.HugClientConfig;
import com.brarorel.cobblemonhug.network.HugEndPayload;
import com.brarorel.cobblemonhug.network.HugStartPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;

public final class CobblemonHugFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        HugClientConfig.load(FabricLoader.getInstance().getConfigDir().resolve("cobblemon_hug-client.json"));
        HugAnimationRegistration.register();
        HugInteractionClient.initialize(ClientPlayNetworking::send);

        // Both receivers defer to client.execute because payload handlers run off the client
        // thread, and ClientHugSessions is also ticked on the client thread.
        ClientPlayNetworking.registerGlobalReceiver(HugStartPayload.TYPE, (payload, context) ->
                context.client().execute(() -> ClientHugSessions.start(payload)));
        ClientPlayNetworking.registerGlobalReceiver(HugEndPayload.TYPE, (payload, context) ->
                context.client().execute(() -> ClientHugSessions.end(payload)));
        ClientTickEvents.END_CLIENT_TICK.register(client -> ClientHugSessions.tick());
        // Clearing on disconnect stops sessions from one server surviving into the next world.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientHugSessions.clear());
    }
}
