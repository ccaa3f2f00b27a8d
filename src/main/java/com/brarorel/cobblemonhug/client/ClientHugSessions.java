/*
 * Tracks hug sessions on the client, keyed by player entity id, from start and end payloads, and
 * turns each session's elapsed game time into visual effects. start, end, tick and clear keep
 * BY_PLAYER, GAZE_STATES and HugCollisionRegistry in step. For sessions still live, tick moves the
 * local player along the root-motion curve and pins the player's and the Pokémon's yaw. It drops
 * sessions once they are 20 ticks past their duration. The render-side queries derive a progress
 * value from world time and shape it with smootherStep fade windows. All state sits in static
 * HashMaps with no locking.
 */
package com.brarorel.cobblemonhug.client;

import com.brarorel.cobblemonhug.config.HugClientConfig;
import com.brarorel.cobblemonhug.math.HugGazeSolver;
import com.brarorel.cobblemonhug.math.HugMotionCurve;
import com.brarorel.cobblemonhug.model.HugChoreography;
import com.brarorel.cobblemonhug.network.HugEndPayload;
import com.brarorel.cobblemonhug.network.HugStartPayload;
import com.brarorel.cobblemonhug.runtime.HugCollisionRegistry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_742;

public final class ClientHugSessions {
  /**
   * Holds the active session per player entity id, so each player has at most one session. A new
   * start for the same id replaces the old one.
   */
  private static final Map<Integer, HugStartPayload> BY_PLAYER = new HashMap<>();
  /**
   * Holds the smoothed head-yaw state per player id. It is created at start and removed whenever
   * the session leaves BY_PLAYER.
   */
  private static final Map<Integer, GazeState> GAZE_STATES = new HashMap<>();

  private ClientHugSessions() {}

  public static void start(HugStartPayload payload) {
    HugStartPayload replaced = BY_PLAYER.put(payload.playerEntityId(), payload);
    // When a payload replaces an earlier session for the same player, the previous pair is
    // released from the collision registry before the new pair is registered.
    if (replaced != null) {
      HugCollisionRegistry.stop(replaced.playerEntityId(), replaced.pokemonEntityId());
    }
    HugCollisionRegistry.start(payload.playerEntityId(), payload.pokemonEntityId());
    // Gaze resets to a fresh uninitialized state, so its first update snaps to the target instead
    // of easing from the old session's angle.
    GAZE_STATES.put(payload.playerEntityId(), new GazeState());
  }

  public static void end(HugEndPayload payload) {
    HugStartPayload active = BY_PLAYER.get(payload.playerEntityId());
    // Ignores an end payload whose session UUID differs from the active one, so a late end for a
    // replaced session cannot cancel the newer hug.
    if (active == null || !active.sessionUuid().equals(payload.sessionUuid())) return;
    BY_PLAYER.remove(payload.playerEntityId());
    GAZE_STATES.remove(payload.playerEntityId());
    HugCollisionRegistry.stop(active.playerEntityId(), active.pokemonEntityId());
  }

  public static HugStartPayload get(int playerEntityId) {
    return BY_PLAYER.get(playerEntityId);
  }

  /**
   * This is a linear scan. If several sessions name the same Pokémon, the first one found in
   * HashMap iteration order wins.
   */
  public static HugStartPayload getByPokemon(int pokemonEntityId) {
    for (HugStartPayload session : BY_PLAYER.values()) {
      if (session.pokemonEntityId() == pokemonEntityId) return session;
    }
    return null;
  }

  /**
   * Progress is elapsed ticks plus partialTick, divided by durationTicks, with no clamping. For
   * example, start 1000, duration 80, game time 1040 and partial 0.5 give 40.5/80 ≈ 0.506. It is
   * negative before the start and above 1 after the end. It returns 0 when no world is loaded.
   */
  public static float progress(HugStartPayload session, float partialTick) {
    class_310 minecraft = class_310.method_1551();
    if (minecraft.field_1687 == null) return 0.0F;
    return (minecraft.field_1687.method_8510() - session.startGameTime() + partialTick) / session.durationTicks();
  }

  public static void tick() {
    class_310 minecraft = class_310.method_1551();
    // With no world loaded, every session is dropped and its collision entry stopped.
    if (minecraft.field_1687 == null) {
      clear();
      return;
    }
    long now = minecraft.field_1687.method_8510();
    // removeIf on the values view deletes entries from BY_PLAYER itself. GAZE_STATES and the
    // collision registry are cleaned by hand in the same pass.
    BY_PLAYER.values().removeIf(session -> {
      // Sessions survive locally for 20 ticks past their nominal end. For example, start 1000 with
      // duration 80 expires only once the game time exceeds 1100.
      boolean expired = now > session.startGameTime() + session.durationTicks() + 20L;
      if (expired) {
        GAZE_STATES.remove(session.playerEntityId());
        HugCollisionRegistry.stop(session.playerEntityId(), session.pokemonEntityId());
      } else {
        applyLocalRootMotion(minecraft, session);
        lockVisualPose(minecraft, session);
      }
      return expired;
    });
  }

  public static void clear() {
    // Collision entries are stopped before the map is cleared, because the payloads supply each
    // player and Pokémon id pair.
    BY_PLAYER.values().forEach(session -> HugCollisionRegistry.stop(session.playerEntityId(), session.pokemonEntityId()));
    BY_PLAYER.clear();
    GAZE_STATES.clear();
  }

  public static boolean isLocalPlayerHugging() {
    class_310 minecraft = class_310.method_1551();
    return minecraft.field_1724 != null && BY_PLAYER.containsKey(minecraft.field_1724.method_5628());
  }

  /**
   * Blush fades in over progress 0.25–0.42 and out over 0.72–0.94, and the two factors are
   * multiplied. At 0.5 both factors are 1; at 0.335 the fade-in factor is 0.5. Matches without
   * blushEnabled are skipped, and no match yields 0.
   */
  public static float blushStrength(int pokemonEntityId, float partialTick) {
    class_310 minecraft = class_310.method_1551();
    if (minecraft.field_1687 == null) return 0.0F;
    for (HugStartPayload session : BY_PLAYER.values()) {
      if (session.pokemonEntityId() != pokemonEntityId || !session.blushEnabled()) continue;
      float progress = progress(session, partialTick);
      float enter = smootherStep(0.25F, 0.42F, progress);
      float exit = 1.0F - smootherStep(0.72F, 0.94F, progress);
      return enter * exit;
    }
    return 0.0F;
  }

  /**
   * The offset is a choreography-specific term plus a shared small lean-back response. A missing
   * entity, a missing session or no loaded world yields class_243.field_1353.
   */
  public static class_243 pokemonRenderOffset(int pokemonEntityId, float partialTick) {
    class_310 minecraft = class_310.method_1551();
    if (minecraft.field_1687 == null) return class_243.field_1353;
    for (HugStartPayload session : BY_PLAYER.values()) {
      if (session.pokemonEntityId() != pokemonEntityId) continue;
      class_1297 pokemon = minecraft.field_1687.method_8469(session.pokemonEntityId());
      class_1297 player = minecraft.field_1687.method_8469(session.playerEntityId());
      if (pokemon == null || player == null) return class_243.field_1353;

      float progress = progress(session, partialTick);
      class_243 playerPosition = interpolatedPosition(player, partialTick);
      class_243 pokemonPosition = interpolatedPosition(pokemon, partialTick);
      double yaw = Math.toRadians(session.playerBodyYaw());
      // forward is the horizontal facing for playerBodyYaw, (-sin, 0, cos). right is built from it
      // as (z, 0, -x), a quarter turn in the horizontal plane.
      class_243 forward = new class_243(-Math.sin(yaw), 0.0D, Math.cos(yaw));
      class_243 right = new class_243(forward.field_1350, 0.0D, -forward.field_1352);
      // settled fades in over 0.27–0.43 and out over 0.74–0.94, so it is 1 only through the middle
      // of the hug.
      float settled = smootherStep(0.27F, 0.43F, progress) * (1.0F - smootherStep(0.74F, 0.94F, progress));
      float participationStrength = HugClientConfig.get().pokemonParticipationStrength;
      // Larger targets lean less. Heights up to about 2.38 keep scale 1, while height 4.2 gives
      // 1/1.764 ≈ 0.57.
      double sizeScale = 1.0D / Math.max(1.0D, session.targetHeight() * 0.42D);
      double responseBob = Math.sin(progress * Math.PI * 4.0D) * 0.006D * settled * participationStrength;
      // sharedResponse pushes against forward by up to 0.026, scaled by settled, sizeScale and the
      // configured participation strength. It adds responseBob, a vertical wobble of amplitude
      // 0.006 that completes two cycles over progress 0..1.
      class_243 sharedResponse = forward.method_1021(-0.026D * settled * sizeScale * participationStrength).method_1031(0.0D, responseBob, 0.0D);

      // PICKUP, JOY_LIFT_HUG and SHOULDER_CUDDLE each build a desired point relative to the player
      // and return its difference from the Pokémon's interpolated position, weighted by their
      // amount curve. The remaining cases are small relative nudges scaled by settled or bell.
      class_243 choreographyOffset = switch (session.choreography()) {
        case PICKUP -> {
          float amount = pickupAmount(progress);
          if (amount <= 0.0F) yield class_243.field_1353;
          // The lift height is kept within 0.48..0.86. Target height 1 gives 1.22 − 0.5 = 0.72,
          // while height 2 gives 0.22 and is raised to 0.48.
          double baseY = class_3532.method_15350(1.22D - session.targetHeight() * 0.50D, 0.48D, 0.86D);
          // The bob uses clamped progress, so it freezes outside 0..1. It runs 2.5 cycles over the
          // hug, scaled by amount.
          double bob = Math.sin(class_3532.method_15363(progress, 0.0F, 1.0F) * Math.PI * 5.0D) * 0.012D * amount;
          class_243 desired = playerPosition.method_1019(forward.method_1021(0.37D)).method_1031(0.0D, baseY + bob, 0.0D);
          yield desired.method_1020(pokemonPosition).method_1021(amount);
        }
        case JOY_LIFT_HUG -> {
          float amount = joyLiftAmount(progress);
          double baseY = class_3532.method_15350(1.58D - session.targetHeight() * 0.50D, 0.80D, 1.32D);
          double delightedBob = Math.sin(class_3532.method_15363(progress, 0.0F, 1.0F) * Math.PI * 6.0D) * 0.018D * amount;
          class_243 desired = playerPosition.method_1019(forward.method_1021(0.31D)).method_1031(0.0D, baseY + delightedBob, 0.0D);
          yield desired.method_1020(pokemonPosition).method_1021(amount);
        }
        case SHOULDER_CUDDLE -> {
          float amount = shoulderCuddleAmount(progress);
          // A nonzero choreographySide picks the side. Zero falls back to the seed's low bit: even
          // seeds give -1 and odd seeds give +1.
          double side = session.choreographySide() != 0.0F ? session.choreographySide() : (session.variationSeed() & 1) == 0 ? -1.0D : 1.0D;
          double baseY = class_3532.method_15350(1.54D - session.targetHeight() * 0.45D, 0.86D, 1.42D);
          class_243 desired = playerPosition.method_1019(forward.method_1021(0.04D)).method_1019(right.method_1021(side * 0.30D)).method_1031(0.0D, baseY, 0.0D);
          yield desired.method_1020(pokemonPosition).method_1021(amount);
        }
        // bell peaks at its center and is zero beyond halfWidth. So STARTER_HEADPAT dips most at
        // progress 0.19 and not at all outside 0.05–0.33.
        case STARTER_HEADPAT -> new class_243(0.0D, -0.038D * bell(progress, 0.19F, 0.14F) - 0.010D * settled, 0.0D);
        case STARTER_PLAYFUL -> forward.method_1021(-0.025D * settled)
            .method_1031(0.0D, Math.sin(progress * Math.PI * 8.0D) * 0.032D * bell(progress, 0.19F, 0.15F), 0.0D);
        case STARTER_SIDE_CUDDLE -> forward.method_1021(-0.028D * settled).method_1031(0.0D, -0.012D * settled, 0.0D);
        case SHELL_SIDE_HUG -> forward.method_1021(-0.018D * settled);
        case WING_FOLD_HUG -> forward.method_1021(-0.022D * settled).method_1031(0.0D, Math.sin(progress * Math.PI * 5.0D) * 0.008D * settled, 0.0D);
        case HOVER_CATCH_HUG -> forward.method_1021(-0.042D * settled).method_1031(0.0D, Math.sin(progress * Math.PI * 5.0D) * 0.022D * settled, 0.0D);
        case FOREHEAD_NUZZLE -> forward.method_1021(-0.032D * settled).method_1031(0.0D, 0.012D * settled, 0.0D);
        // SIDE_LEAN_HUG and SIDE_BY_SIDE_HUG use choreographySide directly, with no seed fallback,
        // so a zero side gives no sideways component.
        case SIDE_LEAN_HUG -> forward.method_1021(-0.036D * settled).method_1019(right.method_1021(session.choreographySide() * 0.012D * settled));
        case APPENDAGE_HUG -> forward.method_1021(-0.022D * settled);
        case SIDE_BY_SIDE_HUG -> right.method_1021(session.choreographySide() * 0.018D * settled);
        // Choreographies without a case here get only sharedResponse.
        default -> class_243.field_1353;
      };
      return choreographyOffset.method_1019(sharedResponse);
    }
    return class_243.field_1353;
  }

  /**
   * Each amount curve multiplies a fade-in window by a fade-out window. For example, pickupAmount
   * is 1 from 0.34 to 0.72 and 0 before 0.12 and after 0.94. cameraFollowOffset reuses these
   * curves so the camera lift tracks the same timing.
   */
  public static float pickupAmount(float progress) {
    return smootherStep(0.12F, 0.34F, progress) * (1.0F - smootherStep(0.72F, 0.94F, progress));
  }

  public static float joyLiftAmount(float progress) {
    return smootherStep(0.14F, 0.38F, progress) * (1.0F - smootherStep(0.70F, 0.94F, progress));
  }

  public static float shoulderCuddleAmount(float progress) {
    return smootherStep(0.14F, 0.36F, progress) * (1.0F - smootherStep(0.72F, 0.95F, progress));
  }

  /**
   * Applies only when the camera entity is the local player and that player has a session. Each
   * pose weight is nonzero only for its own choreographies. The weights are summed into vertical
   * and forward shifts with third- or first-person coefficients, then scaled by the configured
   * follow strength.
   */
  public static class_243 cameraFollowOffset(class_1297 cameraEntity, float partialTick, boolean thirdPerson) {
    class_310 minecraft = class_310.method_1551();
    if (minecraft.field_1724 == null || minecraft.field_1687 == null || cameraEntity != minecraft.field_1724) return class_243.field_1353;
    HugStartPayload session = BY_PLAYER.get(cameraEntity.method_5628());
    if (session == null) return class_243.field_1353;

    // Progress is clamped here, unlike in pokemonRenderOffset, so the fade windows hold their end
    // values outside the hug.
    float progress = class_3532.method_15363(progress(session, partialTick), 0.0F, 1.0F);
    float prone = session.choreography() == HugChoreography.PRONE_TINY
        ? smootherStep(0.03F, 0.28F, progress) * (1.0F - smootherStep(0.76F, 0.98F, progress)) : 0.0F;
    float kneel = session.choreography() == HugChoreography.KNEEL_HUG || session.choreography() == HugChoreography.GROUND_CRADLE
        ? smootherStep(0.03F, 0.31F, progress) * (1.0F - smootherStep(0.73F, 0.98F, progress)) : 0.0F;
    float pickup = session.choreography() == HugChoreography.PICKUP ? pickupAmount(progress) : 0.0F;
    float oneKnee = session.choreography() == HugChoreography.ONE_KNEE_HUG || session.choreography() == HugChoreography.STARTER_HEADPAT
        ? smootherStep(0.04F, 0.30F, progress) * (1.0F - smootherStep(0.75F, 0.98F, progress)) : 0.0F;
    float seated = session.choreography() == HugChoreography.SEATED_HUG || session.choreography() == HugChoreography.STARTER_SIDE_CUDDLE
        ? smootherStep(0.04F, 0.32F, progress) * (1.0F - smootherStep(0.72F, 0.98F, progress)) : 0.0F;
    float joyLift = session.choreography() == HugChoreography.JOY_LIFT_HUG ? joyLiftAmount(progress) : 0.0F;
    float shoulder = session.choreography() == HugChoreography.SHOULDER_CUDDLE ? shoulderCuddleAmount(progress) : 0.0F;

    HugClientConfig visuals = HugClientConfig.get();
    if (visuals.reducedMotion) return class_243.field_1353;
    double strength = thirdPerson ? visuals.thirdPersonCameraFollow : visuals.firstPersonCameraFollow;
    double vertical = prone * (thirdPerson ? -0.70D : -0.78D)
        + kneel * (thirdPerson ? -0.30D : -0.43D)
        + oneKnee * (thirdPerson ? -0.19D : -0.28D)
        + seated * (thirdPerson ? -0.34D : -0.48D)
        + pickup * (thirdPerson ? 0.055D : 0.080D)
        + joyLift * (thirdPerson ? 0.075D : 0.110D)
        + shoulder * (thirdPerson ? 0.040D : 0.065D);
    double forwardAmount = prone * (thirdPerson ? 0.18D : 0.24D) + kneel * 0.045D + oneKnee * 0.035D + seated * 0.055D
        + pickup * 0.025D + joyLift * 0.035D + shoulder * 0.018D;
    // Returns early when no pose weight contributes, which is the case for choreographies not
    // listed above.
    if (Math.abs(vertical) < 0.00001D && Math.abs(forwardAmount) < 0.00001D) return class_243.field_1353;

    // Camera forward follows the phased body yaw at the partial-tick time, so it turns with the
    // body during alignment.
    float bodyYaw = phaseYaw(session, minecraft.field_1687.method_8510() + (double) partialTick);
    double yaw = Math.toRadians(bodyYaw);
    class_243 forward = new class_243(-Math.sin(yaw), 0.0D, Math.cos(yaw));
    return forward.method_1021(forwardAmount).method_1031(0.0D, vertical, 0.0D).method_1021(strength);
  }

  public static double firstPersonFovEase(float partialTick) {
    class_310 minecraft = class_310.method_1551();
    HugClientConfig visuals = HugClientConfig.get();
    if (minecraft.field_1724 == null || visuals.reducedMotion || !visuals.enableFovEase) return 0.0D;
    HugStartPayload session = BY_PLAYER.get(minecraft.field_1724.method_5628());
    if (session == null) return 0.0D;
    float progress = class_3532.method_15363(progress(session, partialTick), 0.0F, 1.0F);
    // The FOV ease reaches fovEaseDegrees between progress 0.40 and 0.70. For example,
    // fovEaseDegrees 4 at progress 0.30 gives 4 × 0.5 = 2.
    float settled = smootherStep(0.20F, 0.40F, progress) * (1.0F - smootherStep(0.70F, 0.96F, progress));
    return visuals.fovEaseDegrees * settled;
  }

  /**
   * Each axis is interpolated by partialTick, so offsets built from these positions follow the
   * frame rather than whole ticks.
   */
  private static class_243 interpolatedPosition(class_1297 entity, float partialTick) {
    return new class_243(
        class_3532.method_16436(partialTick, entity.field_6038, entity.method_23317()),
        class_3532.method_16436(partialTick, entity.field_5971, entity.method_23318()),
        class_3532.method_16436(partialTick, entity.field_5989, entity.method_23321()));
  }

  private static void applyLocalRootMotion(class_310 minecraft, HugStartPayload session) {
    // Root motion applies only to the session whose player is the local player.
    if (minecraft.field_1724 == null || minecraft.field_1724.method_5628() != session.playerEntityId()) return;
    double elapsed = minecraft.field_1687.method_8510() - session.startGameTime();
    // Place the local player on the session's root-motion path for the current tick.
    class_243 target = HugMotionCurve.rootPosition(
        elapsed, session.durationTicks(), session.alignmentTicks(), session.recoveryTicks(),
        session.initialPlayerPosition(), session.contactPlayerPosition(), session.recoveryPlayerPosition());

    // The player is moved only when off target by more than a tiny tolerance. The two lines after
    // it run on every live tick regardless.
    if (minecraft.field_1724.method_19538().method_1025(target) > 0.0000000001D) minecraft.field_1724.method_33574(target);
    minecraft.field_1724.method_18799(class_243.field_1353);
    minecraft.field_1724.field_6017 = 0.0F;
  }

  private static void lockVisualPose(class_310 minecraft, HugStartPayload session) {
    class_1297 playerEntity = minecraft.field_1687.method_8469(session.playerEntityId());
    if (playerEntity instanceof class_742 player) {
      long gameTime = minecraft.field_1687.method_8510();
      float bodyYaw = phaseYaw(session, gameTime);
      float previousBodyYaw = phaseYaw(session, gameTime - 1.0D);
      // This progress uses whole ticks, with no partialTick, and is clamped to 0..1 for the gaze
      // solver.
      float progress = class_3532.method_15363((float) (gameTime - session.startGameTime()) / session.durationTicks(), 0.0F, 1.0F);
      // The seed's low bit chooses the side the head favors: even gives -1 and odd gives +1.
      float affectionateSide = (session.variationSeed() & 1) == 0 ? -1.0F : 1.0F;
      float targetHeadOffset = HugGazeSolver.targetYawOffsetDegrees(
          class_3532.method_15393(player.method_36454() - bodyYaw), progress,
          session.headLookLimitDegrees(), affectionateSide);
      // computeIfAbsent guarantees update always has a state, even if no entry exists for a live
      // session.
      GazeState gaze = GAZE_STATES.computeIfAbsent(session.playerEntityId(), ignored -> new GazeState());
      gaze.update(targetHeadOffset);

      // Yaw at gameTime goes to method_5636 and method_5847, and yaw at gameTime − 1 goes to
      // field_6220 and field_6259. Each head value is the body yaw plus the current or previous
      // gaze offset.
      player.method_5636(bodyYaw);
      player.field_6220 = previousBodyYaw;
      player.method_5847(class_3532.method_15393(bodyYaw + gaze.current));
      player.field_6259 = class_3532.method_15393(previousBodyYaw + gaze.previous);
      player.method_18799(class_243.field_1353);
    }

    class_1297 pokemon = minecraft.field_1687.method_8469(session.pokemonEntityId());
    if (pokemon != null) {
      long elapsed = minecraft.field_1687.method_8510() - session.startGameTime();
      float amount = phaseAmount(elapsed, session.alignmentTicks());
      // SIDE_BY_SIDE_HUG and SHOULDER_CUDDLE turn the Pokémon to the player's own heading. Every
      // other choreography turns it 180 degrees from that heading.
      float desiredPokemonYaw = session.choreography() == HugChoreography.SIDE_BY_SIDE_HUG
          || session.choreography() == HugChoreography.SHOULDER_CUDDLE
          ? session.playerBodyYaw() : class_3532.method_15393(session.playerBodyYaw() + 180.0F);
      // The Pokémon turns from its initial yaw over alignmentTicks, using the same phase curve as
      // the player's body.
      float yaw = class_3532.method_17821(amount, session.initialPokemonYaw(), desiredPokemonYaw);
      pokemon.method_36456(yaw);
      pokemon.field_5982 = yaw;
      // For class_1309 entities, the additional yaw fields all get the same value as the entity
      // yaw each tick.
      if (pokemon instanceof class_1309 living) {
        living.method_5636(yaw);
        living.field_6220 = yaw;
        living.method_5847(yaw);
        living.field_6259 = yaw;
      }
      pokemon.method_18799(class_243.field_1353);
    }
  }

  /**
   * Computes the quintic 6t⁵ − 15t⁴ + 10t³ on t clamped to 0..1. When edge0 > edge1, as in bell,
   * the curve runs backwards, giving 1 at edge1 and 0 at edge0.
   */
  private static float smootherStep(float edge0, float edge1, float value) {
    float t = class_3532.method_15363((value - edge0) / (edge1 - edge0), 0.0F, 1.0F);
    return t * t * t * (t * (t * 6.0F - 15.0F) + 10.0F);
  }

  /**
   * Body yaw eases from initialPlayerBodyYaw to playerBodyYaw as HugMotionCurve.phase advances
   * over alignmentTicks. gameTime is a double so callers can pass partial ticks.
   */
  private static float phaseYaw(HugStartPayload session, double gameTime) {
    float amount = phaseAmount(gameTime - session.startGameTime(), session.alignmentTicks());
    return class_3532.method_17821(amount, session.initialPlayerBodyYaw(), session.playerBodyYaw());
  }

  private static float phaseAmount(double elapsed, int duration) {
    return HugMotionCurve.phase(elapsed, duration);
  }

  /**
   * Returns 1 at center, falls smoothly to 0 at center ± halfWidth, and stays 0 beyond that. For
   * example, center 0.19, halfWidth 0.14 and value 0.26 give distance 0.5 and result 0.5.
   */
  private static float bell(float value, float center, float halfWidth) {
    float distance = Math.abs(value - center) / halfWidth;
    if (distance >= 1.0F) return 0.0F;
    return smootherStep(1.0F, 0.0F, distance);
  }

  /**
   * Holds one player's head-yaw offset along with the previous tick's value, so both head-yaw
   * fields can be written.
   */
  private static final class GazeState {
    private float previous;
    private float current;
    private boolean initialized;

    private void update(float target) {
      // The first update snaps to the target instead of sweeping in from zero.
      if (!initialized) {
        previous = target;
        current = target;
        initialized = true;
        return;
      }
      previous = current;
      // Each later tick closes 32% of the remaining gap. For example, easing from 0 toward 10
      // gives 3.2, then 5.376.
      current = class_3532.method_17821(0.32F, current, target);
    }
  }
}
