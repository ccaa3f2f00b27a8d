/*
 * Runs server-side hug sessions between a player and a Pokémon. requestHug checks the request
 * against config and entity state, then resolves a profile, choreography and placement plan; start
 * registers a session under the player's UUID, adds a busy lock and a collision pairing, and
 * broadcasts a start payload. On every server tick each session is checked for cancelling
 * conditions, both entities are held on the planned path and turned, friendship is awarded once at
 * a configured tick, and the session ends at the configured duration. finish is the one exit: it
 * removes the session and undoes the lock and collision pairing. initialize must run first,
 * because requestHug rejects every request while the bridge is null.
 */
package com.brarorel.cobblemonhug.server;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.brarorel.cobblemonhug.CobblemonHug;
import com.brarorel.cobblemonhug.config.HugConfig;
import com.brarorel.cobblemonhug.math.HugGazeSolver;
import com.brarorel.cobblemonhug.math.HugMotionCurve;
import com.brarorel.cobblemonhug.model.HugChoreography;
import com.brarorel.cobblemonhug.model.HugPlan;
import com.brarorel.cobblemonhug.model.HugProfile;
import com.brarorel.cobblemonhug.network.HugEndPayload;
import com.brarorel.cobblemonhug.network.HugNetworkBridge;
import com.brarorel.cobblemonhug.network.HugStartPayload;
import com.brarorel.cobblemonhug.runtime.HugCollisionRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

public final class HugSessionManager {
    /**
     * Cooldown key used in two places: requestHug checks it, and raiseCooldown sets it on the
     * hugged Pokémon and, if configured, on the rest of the party.
     */
    private static final class_2960 COOLDOWN_GROUP = CobblemonHug.id("hug_friendship");
    /**
     * Holds at most one session per player, keyed by the player's UUID; insertion order sets the
     * order in which sessions tick.
     */
    private static final Map<UUID, HugSession> SESSIONS = new LinkedHashMap<>();
    /**
     * Stays null until initialize runs. While it is null, requests are rejected and finish skips
     * the end broadcast.
     */
    private static HugNetworkBridge network;

    private HugSessionManager() {}

    public static void initialize(HugNetworkBridge networkBridge) {
        network = networkBridge;
    }

    public static void requestHug(class_3222 player, UUID pokemonId) {
        // A missing network bridge shows the same already-hugging message as an existing session.
        if (network == null || SESSIONS.containsKey(player.method_5667())) { reject(player, "cobblemon_hug.message.already_hugging"); return; }
        class_3218 world = player.method_51469();
        class_1297 entity = world.method_14190(pokemonId);
        if (!(entity instanceof PokemonEntity pokemon)) { reject(player, "cobblemon_hug.message.pokemon_gone"); return; }

        HugConfig config = HugConfig.get();
        // Distance runs from the player's position to the nearest point of the Pokémon's box and
        // is compared squared, so maxDistance 3 allows a squared distance of up to 9.
        if (distanceToBoundsSqr(player.method_19538(), pokemon.method_5829()) > config.maxDistance * config.maxDistance
            || !player.method_6057(pokemon)) { reject(player, "cobblemon_hug.message.too_far"); return; }

        if (!pokemon.method_5805() || pokemon.method_31481() || pokemon.isBattling() || pokemon.isBusy()
            || pokemon.method_5782() || pokemon.method_5765() || pokemon.isEvolving()) {
            reject(player, "cobblemon_hug.message.pokemon_busy"); return;
        }
        // These checks run in a fixed order, so the first rule that fails decides which message
        // the player sees.
        if (!config.allowFaintedPokemon && pokemon.getPokemon().isFainted()) { reject(player, "cobblemon_hug.message.fainted"); return; }
        if (config.requireOwner && !pokemon.getPokemon().belongsTo(player)) { reject(player, "cobblemon_hug.message.not_owner"); return; }
        if (!config.allowWildPokemon && pokemon.getPokemon().isWild()) { reject(player, "cobblemon_hug.message.wild"); return; }
        if (pokemon.getPokemon().isOnInteractionCooldown(COOLDOWN_GROUP)) { reject(player, "cobblemon_hug.message.cooldown"); return; }

        HugProfile profile = HugProfileResolver.resolve(pokemon);
        HugChoreography choreography = HugProfileResolver.resolveChoreography(pokemon, profile);
        Optional<HugPlan> plan = HugPlacementSolver.solve(player, pokemon, profile, choreography);
        // An empty plan means the placement solver found no usable spot.
        if (plan.isEmpty()) { reject(player, "cobblemon_hug.message.no_room"); return; }
        start(player, pokemon, plan.get());
    }

    private static void start(class_3222 player, PokemonEntity pokemon, HugPlan plan) {
        // The start is scheduled two ticks past the current game time, so elapsed is negative for
        // the first two ticks.
        long start = player.method_51469().method_8510() + 2L;
        HugSession session = new HugSession(player, pokemon, plan, start, HugProfileResolver.resolveContactReaction(pokemon));
        // Registering the session here is what makes a second request from this player fail the
        // containsKey check.
        SESSIONS.put(player.method_5667(), session); HugDebugState.describe(session);
        HugCollisionRegistry.start(player.method_5628(), pokemon.method_5628());
        // tickSession cancels if this lock disappears or if any other lock is added beside it.
        pokemon.getBusyLocks().add(session.busyLock);
        // Passing -2 equals the elapsed value for the current tick, because start lies two ticks
        // ahead.
        pokemon.getNavigation().method_6340(); faceParticipants(session, -2L);

        // Alignment and recovery ticks are sent as 0 when smooth root motion is off, which matches
        // what tickSession and faceParticipants pass to HugMotionCurve. The id hash is the same
        // seed faceParticipants uses to pick the gaze side.
        HugStartPayload payload = new HugStartPayload(session.id, player.method_5628(), pokemon.method_5628(), plan.profile(),
            plan.choreography(), start, HugConfig.get().durationTicks, plan.contactWorldY(),
            plan.reachDistance(), plan.targetHalfWidth(), plan.targetHeight(), plan.playerYaw(),
            HugConfig.get().maxHeadLookDegrees, HugConfig.get().blushPokemon, plan.choreographySide(), session.id.hashCode(),
            session.initialPlayerBodyYaw, session.initialPokemonYaw,
            HugConfig.get().enableSmoothRootMotion ? HugConfig.get().alignmentTicks : 0,
            HugConfig.get().enableSmoothRootMotion ? HugConfig.get().recoveryTicks : 0,
            session.initialPlayerPosition, plan.playerPosition(), plan.recoveryPosition());
        network.broadcastStart(payload, player, pokemon);
    }

    public static void tick(MinecraftServer server) {
        if (SESSIONS.isEmpty()) return;
        // The loop runs over a copy because finish removes entries. Iterating the LinkedHashMap
        // directly while removing would throw ConcurrentModificationException.
        for (HugSession session : new ArrayList<>(SESSIONS.values())) tickSession(session);
    }

    private static void tickSession(HugSession session) {
        class_3222 player = session.player; PokemonEntity pokemon = session.pokemon; HugConfig config = HugConfig.get();
        long elapsed = player.method_51469().method_8510() - session.startGameTime;
        // Any failed condition cancels the session. Damage is measured against the health recorded
        // at the start. Sneaking is ignored for the first 10 ticks, so a sneak still held from the
        // request does not end the hug at once.
        if (player.method_31481() || pokemon.method_31481() || !player.method_5805() || !pokemon.method_5805()
            || player.method_37908() != pokemon.method_37908() || pokemon.isBattling()
            || !pokemon.getBusyLocks().contains(session.busyLock) || pokemon.getBusyLocks().size() > 1
            || (config.cancelWhenDamaged && (player.method_6032() < session.acceptedPlayerHealth
            || pokemon.method_6032() < session.initialPokemonHealth))
            || (config.cancelWhenSneaking && elapsed > 10L && player.method_5715())) {
            finish(session, true); return;
        }

        class_243 desiredPlayerPosition = HugMotionCurve.rootPosition(elapsed, config.durationTicks,
            config.enableSmoothRootMotion ? config.alignmentTicks : 0,
            config.enableSmoothRootMotion ? config.recoveryTicks : 0,
            session.initialPlayerPosition, session.plan.playerPosition(), session.plan.recoveryPosition());
        // The player is repositioned only when off by more than 1e-8 squared, which is 1e-4
        // blocks.
        if (player.method_19538().method_1025(desiredPlayerPosition) > 1.0E-8D) player.method_33574(desiredPlayerPosition);
        player.method_18799(class_243.field_1353); player.field_6017 = 0.0F;
        // The Pokémon has a looser tolerance, 0.0004 squared or 0.02 blocks, and is held at one
        // fixed position instead of following a curve.
        if (pokemon.method_19538().method_1025(session.pokemonPosition) > 0.0004D) pokemon.method_33574(session.pokemonPosition);
        pokemon.method_18799(class_243.field_1353); pokemon.getNavigation().method_6340();

        faceParticipants(session, elapsed); HugDebugState.visualize(session);
        // processFriendship sets the flag first, so the award happens exactly once per session.
        if (!session.friendshipProcessed && elapsed >= config.friendshipAwardTick) processFriendship(session);
        // The pulse offset is 0 on the award tick and counts up from there.
        if (session.friendshipProcessed) HugContactReactionHandler.pulse(session, effectPosition(session), elapsed - config.friendshipAwardTick);
        // If friendshipAwardTick is at or above durationTicks, the session finishes before any
        // friendship is awarded.
        if (elapsed >= config.durationTicks) finish(session, false);
    }

    private static void faceParticipants(HugSession session, long elapsed) {
        class_3222 player = session.player; PokemonEntity pokemon = session.pokemon;
        float phase = HugMotionCurve.phase(elapsed, HugConfig.get().enableSmoothRootMotion ? HugConfig.get().alignmentTicks : 0);
        float bodyYaw = class_3532.method_17821(phase, session.initialPlayerBodyYaw, session.plan.playerYaw());
        // Progress is clamped to 0..1, so the negative elapsed values before the start count as 0.
        float progress = class_3532.method_15363((float) elapsed / HugConfig.get().durationTicks, 0.0F, 1.0F);
        // The parity of the session id hash fixes the gaze side for the whole hug: an even hash
        // gives -1 and an odd hash gives +1.
        float side = (session.id.hashCode() & 1) == 0 ? -1.0F : 1.0F;
        float headOffset = HugGazeSolver.targetYawOffsetDegrees(class_3532.method_15393(player.method_36454() - bodyYaw),
            progress, HugConfig.get().maxHeadLookDegrees, side);

        player.method_5636(bodyYaw); player.field_6220 = bodyYaw; player.method_5847(class_3532.method_15393(bodyYaw + headOffset));
        player.field_6259 = player.method_5791();
        // Every yaw value of the Pokémon gets the same angle, so its head and body turn together
        // without any gaze offset.
        float targetYaw = class_3532.method_17821(phase, session.initialPokemonYaw, session.pokemonYaw);
        pokemon.method_36456(targetYaw); pokemon.field_5982 = targetYaw; pokemon.method_5636(targetYaw);
        pokemon.field_6220 = targetYaw; pokemon.method_5847(targetYaw); pokemon.field_6259 = targetYaw;
    }

    private static void processFriendship(HugSession session) {
        session.friendshipProcessed = true; HugConfig config = HugConfig.get();
        int before = session.pokemon.getPokemon().getFriendship();
        if (config.friendshipGain > 0) session.pokemon.getPokemon().incrementFriendship(config.friendshipGain, true);
        // Friendship gained is measured as the difference in friendship, so a capped increase
        // reports the real amount. A gain of 0 falls through to the hug-complete message.
        int gained = session.pokemon.getPokemon().getFriendship() - before; applyCooldowns(session.player, session.pokemon.getPokemon(), config);
        class_3218 world = session.player.method_51469(); class_243 effectPosition = effectPosition(session);
        if (config.spawnHeartParticles) world.method_14199(class_2398.field_11201, effectPosition.field_1352, effectPosition.field_1351,
            effectPosition.field_1350, 5, 0.22D, 0.18D, 0.22D, 0.025D);
        HugContactReactionHandler.apply(session, effectPosition);
        world.method_8396(null, session.pokemon.method_24515(), class_3417.field_14628, class_3419.field_15248,
            0.65F, 1.12F);
        if (config.playPokemonCry) session.pokemon.cry();
        if (gained > 0) session.player.method_7353(class_2561.method_43469("cobblemon_hug.message.friendship_gained",
            session.pokemon.getPokemon().getDisplayName(false), gained), true);
        else session.player.method_7353(class_2561.method_43469("cobblemon_hug.message.hug_complete",
            session.pokemon.getPokemon().getDisplayName(false)), true);
    }

    /**
     * The hugged Pokémon gets cooldownTicks. Other party members get partyCooldownTicks and are
     * matched by UUID, so the hugged one keeps its own value.
     */
    private static void applyCooldowns(class_3222 player, Pokemon hugged, HugConfig config) {
        raiseCooldown(hugged, config.cooldownTicks); if (config.partyCooldownTicks <= 0) return;
        for (Pokemon companion : Cobblemon.INSTANCE.getStorage().getParty(player))
            if (!companion.getUuid().equals(hugged.getUuid())) raiseCooldown(companion, config.partyCooldownTicks);
    }

    /**
     * A cooldown is only ever raised. With a current value of 200, ticks 100 keeps 200 and ticks
     * 300 sets 300. Zero or negative ticks change nothing.
     */
    private static void raiseCooldown(Pokemon pokemon, int ticks) {
        if (ticks <= 0) return;
        Map<class_2960, Integer> cooldowns = pokemon.getInteractionCooldowns();
        Integer current = cooldowns.get(COOLDOWN_GROUP);
        if (current == null || current < ticks) cooldowns.put(COOLDOWN_GROUP, ticks);
    }

    private static class_243 effectPosition(HugSession session) {
        // The default point is above the Pokémon at 0.8 of its height, capped at 2.3. A Pokémon 4
        // blocks tall gets 2.3 instead of 3.2.
        class_243 base = session.pokemon.method_19538().method_1031(0.0D, Math.min(session.pokemon.method_17682() * 0.80D, 2.3D), 0.0D);
        if (session.plan.choreography() == HugChoreography.PICKUP || session.plan.choreography() == HugChoreography.JOY_LIFT_HUG) {
            // -sin and cos of the yaw give the facing direction. Yaw 0 puts the point 0.34 blocks
            // along +z from the player.
            double yaw = Math.toRadians(session.plan.playerYaw());
            double height = session.plan.choreography() == HugChoreography.JOY_LIFT_HUG ? 1.48D : 1.18D;
            return session.player.method_19538().method_1031(-Math.sin(yaw) * 0.34D, height,
                Math.cos(yaw) * 0.34D);
        }
        if (session.plan.choreography() == HugChoreography.SHOULDER_CUDDLE) {
            double yaw = Math.toRadians(session.plan.playerYaw());
            // A choreography side of 0 is treated as +1, so the shoulder point is always 0.30
            // blocks to one side.
            double side = session.plan.choreographySide() == 0.0F ? 1.0D : session.plan.choreographySide();
            return session.player.method_19538().method_1031(-Math.sin(yaw) * 0.06D + Math.cos(yaw) * side * 0.30D,
                1.58D, Math.cos(yaw) * 0.06D + Math.sin(yaw) * side * 0.30D);
        }
        return base;
    }

    public static void cancelForPlayer(UUID playerId) {
        // Debug state is cleared even when the player had no session.
        HugSession session = SESSIONS.get(playerId); if (session != null) finish(session, true);
        HugDebugState.remove(playerId);
    }

    public static void shutdown() { for (HugSession session : new ArrayList<>(SESSIONS.values())) finish(session, true); }

    private static void finish(HugSession session, boolean cancelled) {
        // The identity check makes finish run only once. A repeat call, or a stale session
        // replaced under the same key, returns here without undoing anything twice.
        if (SESSIONS.remove(session.player.method_5667()) != session) return;
        HugCollisionRegistry.stop(session.player.method_5628(), session.pokemon.method_5628());
        session.pokemon.getBusyLocks().remove(session.busyLock);
        // No end payload is sent if the bridge is missing or either entity has already been
        // removed.
        if (network != null && !session.player.method_31481() && !session.pokemon.method_31481())
            network.broadcastEnd(new HugEndPayload(session.id, session.player.method_5628(), cancelled), session.player, session.pokemon);
    }

    private static void reject(class_3222 player, String key) { player.method_7353(class_2561.method_43471(key), true); }

    /**
     * Each coordinate is clamped into the box, which gives the nearest box point. The result is 0
     * when the point lies inside.
     */
    private static double distanceToBoundsSqr(class_243 point, class_238 box) {
        double x = Math.max(box.field_1323, Math.min(point.field_1352, box.field_1320)),
            y = Math.max(box.field_1322, Math.min(point.field_1351, box.field_1325)),
            z = Math.max(box.field_1321, Math.min(point.field_1350, box.field_1324)); return point.method_1028(x, y, z);
    }
}
