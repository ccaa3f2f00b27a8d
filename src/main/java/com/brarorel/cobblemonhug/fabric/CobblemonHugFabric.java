/*
 * Wires the mod into Fabric's common entrypoint. It registers the three hug payload codecs,
 * initialises the shared core with the config directory and a Fabric network bridge, and hooks
 * commands, packets and lifecycle events into HugSessionManager. Incoming hug requests,
 * end-of-tick updates, disconnects and server shutdown are each forwarded to that manager, so it
 * holds all session state.
 */
package com.brarorel.cobblemonhug.fabric;

import com.brarorel.cobblemonhug.CobblemonHug;
import com.brarorel.cobblemonhug.network.HugEndPayload;
import com.brarorel.cobblemonhug.network.HugRequestPayload;
import com.brarorel.cobblemonhug.network.HugStartPayload;
import com.brarorel.cobblemonhug.server.HugDebugCommands;
import com.brarorel.cobblemonhug.server.HugSessionManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;

public final class CobblemonHugFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // The payload types are registered before the receiver below is bound and before the
        // bridge sends anything, because Fabric networking rejects payload types it has no codec
        // for.
        PayloadTypeRegistry.playC2S().register(HugRequestPayload.TYPE, HugRequestPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(HugStartPayload.TYPE, HugStartPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(HugEndPayload.TYPE, HugEndPayload.CODEC);

        CobblemonHug.initialize(FabricLoader.getInstance().getConfigDir(), new FabricHugNetwork());
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                HugDebugCommands.register(dispatcher));

        // Packet handlers do not run on the server thread, so each request goes through
        // server.execute and reaches the session manager on the main thread alongside tick.
        ServerPlayNetworking.registerGlobalReceiver(HugRequestPayload.TYPE, (payload, context) ->
                context.server().execute(() ->
                        HugSessionManager.requestHug(context.player(), payload.pokemonUuid())));

        ServerTickEvents.END_SERVER_TICK.register(HugSessionManager::tick);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                HugSessionManager.cancelForPlayer(handler.field_14140.method_5667()));
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> HugSessionManager.shutdown());
    }
}
