/*
 * Poses a player's model bones procedurally for the length of a hug, recomputing every target from
 * how far the hug session has run each time a bone is queried. setupAnim stores the frame's
 * partial tick, and progress() adds it to the elapsed ticks since the session's startGameTime,
 * then divides by the session duration. isActive and get3DTransform both fetch the player's
 * session from ClientHugSessions. get3DTransform builds a Pose through calculatePose, which
 * combines envelope weights, per-choreography crouch, lean and head values and an
 * inverse-kinematics arm solution, and then sends each named bone to a body, torso, head, arm or
 * leg routine. First-person passes skip the head and legs and use a narrower arm routine.
 */
package com.brarorel.cobblemonhug.client.animation;

import com.zigythebird.playeranimcore.animation.AnimationData;
import com.zigythebird.playeranimcore.animation.layered.IAnimation;
import com.zigythebird.playeranimcore.api.firstPerson.FirstPersonConfiguration;
import com.zigythebird.playeranimcore.api.firstPerson.FirstPersonMode;
import com.zigythebird.playeranimcore.bones.PlayerAnimBone;
import com.brarorel.cobblemonhug.client.ClientHugSessions;
import com.brarorel.cobblemonhug.config.HugClientConfig;
import com.brarorel.cobblemonhug.math.ArmIkSolver;
import com.brarorel.cobblemonhug.math.HugGazeSolver;
import com.brarorel.cobblemonhug.model.HugChoreography;
import com.brarorel.cobblemonhug.model.HugProfile;
import com.brarorel.cobblemonhug.network.HugStartPayload;

import net.minecraft.class_742;

import org.jetbrains.annotations.NotNull;

/**
 * Procedural player pose for a hug. All targets are evaluated continuously from
 * the synchronized hug progress.
 */
public final class HugPlayerAnimation implements IAnimation {
    /**
     * Returned when the client config's showFirstPersonArms is set: the first two flags are true
     * and the last two false, while the hidden variant below has all four false.
     */
    private static final FirstPersonConfiguration FIRST_PERSON_ARMS =
            new FirstPersonConfiguration(true, true, false, false);
    private static final FirstPersonConfiguration FIRST_PERSON_HIDDEN =
            new FirstPersonConfiguration(false, false, false, false);
    /**
     * Upper and lower arm lengths handed to ArmIkSolver with the planar reach and vertical target,
     * so they share those units; equal lengths give a fully stretched reach of 0.76.
     */
    private static final float UPPER_ARM = 0.38F;
    private static final float LOWER_ARM = 0.38F;

    private final class_742 player;
    /**
     * Written only by setupAnim and read by progress(), so progress uses the partial tick from the
     * latest setupAnim call, or 0 before the first one.
     */
    private float partialTick;

    public HugPlayerAnimation(class_742 player) {
        this.player = player;
    }

    /**
     * Only caches the partial tick here; all pose work happens lazily in get3DTransform.
     */
    @Override
    public void setupAnim(AnimationData state) {
        this.partialTick = state.getPartialTick();
    }

    /**
     * The window runs a little past [0, 1], but get3DTransform clamps progress into [0, 1]. At
     * progress 0 the weight smootherStep(0.02, 0.27, 0) is 0, and at progress 1 exit(1) is 0, so
     * the extra margin only holds a zero-weight pose.
     */
    @Override
    public boolean isActive() {
        HugStartPayload session = ClientHugSessions.get(player.method_5628());
        // progress() reads from method_37908(), so a null there must end the check before progress
        // is computed.
        if (session == null || player.method_37908() == null) return false;
        float progress = progress(session);
        return progress >= -0.04F && progress <= 1.08F;
    }

    /**
     * calculatePose runs again for every bone query, so all bones of one frame share the same
     * session, progress and Pose values without any caching between calls.
     */
    @Override
    public PlayerAnimBone get3DTransform(@NotNull PlayerAnimBone bone) {
        HugStartPayload session = ClientHugSessions.get(player.method_5628());
        if (session == null) return bone;
        // Clamping keeps every envelope and lerp inside its authored range while isActive still
        // reports true slightly outside [0, 1].
        float progress = clamp(progress(session), 0.0F, 1.0F);
        Pose pose = calculatePose(session, progress);
        HugProfile profile = session.profile();
        boolean firstPerson = FirstPersonMode.isFirstPersonPass();

        switch (bone.getName()) {
            // Example: KNEEL_HUG at full weight with crouch 0.90 and kneel 1 gives bodyYOffset
            // -2.2, so posY = -0.90 * 4.5 - 2.2 = -6.25. approachLift is not multiplied by weight
            // because it acts during the approach, while weight is still rising.
            case "body" -> {
                bone.setPosY((-pose.crouch * 4.5F + pose.bodyYOffset) * pose.weight
                        - pose.approachLift * 0.42F);
                // The constant 0.24 forward offset is also scaled by weight, so it fades in and
                // out with the rest of the pose.
                bone.setPosZ((pose.bodyForward + 0.24F + pose.squeeze * 0.22F) * pose.weight);
                bone.setRotX(pose.bodyPitch * pose.weight);
            }
            case "torso" -> {
                bone.setRotX((pose.lean + pose.squeeze * 0.05F + pose.breathing) * pose.weight);
                bone.setRotZ((pose.torsoRoll + pose.restSide * pose.headRest * 0.055F) * pose.weight
                        + pose.approachStride * 0.045F);
                // torsoBendScale is 0 for kneeling, seated and prone choreographies and 0.16 for
                // small profiles, which removes or reduces the torso bend there.
                bone.setBend((pose.lean * 0.58F + pose.squeeze * 0.045F) * pose.torsoBendScale * pose.weight);
            }
            case "head" -> {
                // In first person the head bone is left alone.
                if (!firstPerson) applyHead(bone, session, pose);
            }
            // side is -1 for the right limbs and +1 for the left; the arm and leg routines compare
            // it with restSide to pick the leading, perching or planted limb.
            case "right_arm" -> {
                if (firstPerson) applyFirstPersonArm(bone, pose, profile, -1.0F);
                else applyArm(bone, pose, profile, -1.0F);
            }
            case "left_arm" -> {
                if (firstPerson) applyFirstPersonArm(bone, pose, profile, 1.0F);
                else applyArm(bone, pose, profile, 1.0F);
            }
            case "right_leg" -> {
                if (!firstPerson) applyLeg(bone, pose, profile, -1.0F);
            }
            case "left_leg" -> {
                if (!firstPerson) applyLeg(bone, pose, profile, 1.0F);
            }
            // Any other bone is returned unchanged.
            default -> {
            }
        }
        return bone;
    }

    /**
     * Derives every per-frame quantity from the choreography, profile and progress. Where it
     * applies, a choreography-specific value is chosen first and a profile-based default is used
     * otherwise.
     */
    private Pose calculatePose(HugStartPayload session, float progress) {
        HugProfile profile = session.profile();
        HugChoreography choreography = session.choreography();
        // Fades in between progress 0.02 and 0.27 and out between 0.77 and 0.99. At progress
        // 0.145, t is 0.5 and smootherStep gives 0.5, so the pose is half applied.
        float weight = smootherStep(0.02F, 0.27F, progress) * exit(progress);
        // Non-zero only for progress 0.28 to 0.68, peaking at 1 at 0.48.
        float squeeze = bell(progress, 0.48F, 0.20F);
        // sin(progress * 5.2π) completes 2.6 cycles over the hug, at an amplitude of 0.016. The
        // seed shifts the phase by seed * 0.001π, so different sessions do not breathe in sync.
        float breathing = (float) Math.sin((progress * 5.2F + session.variationSeed() * 0.001F) * Math.PI) * 0.016F;
        float pickup = choreography == HugChoreography.PICKUP ? ClientHugSessions.pickupAmount(progress) : 0.0F;
        // Prone, kneel, one-knee and seated envelopes share one shape, rising early and falling
        // late, with slightly staggered windows. Each is zero unless its choreography matches.
        float prone = choreography == HugChoreography.PRONE_TINY
                ? smootherStep(0.03F, 0.28F, progress) * (1.0F - smootherStep(0.76F, 0.98F, progress))
                : 0.0F;
        float kneel = choreography == HugChoreography.KNEEL_HUG
                || choreography == HugChoreography.GROUND_CRADLE
                ? smootherStep(0.03F, 0.31F, progress) * (1.0F - smootherStep(0.73F, 0.98F, progress))
                : 0.0F;
        float oneKnee = choreography == HugChoreography.ONE_KNEE_HUG
                || choreography == HugChoreography.STARTER_HEADPAT
                ? smootherStep(0.04F, 0.30F, progress) * (1.0F - smootherStep(0.75F, 0.98F, progress))
                : 0.0F;
        float seated = choreography == HugChoreography.SEATED_HUG
                || choreography == HugChoreography.STARTER_SIDE_CUDDLE
                ? smootherStep(0.04F, 0.32F, progress) * (1.0F - smootherStep(0.72F, 0.98F, progress))
                : 0.0F;
        float joyLift = choreography == HugChoreography.JOY_LIFT_HUG ? ClientHugSessions.joyLiftAmount(progress) : 0.0F;
        float shoulderCuddle = choreography == HugChoreography.SHOULDER_CUDDLE
                ? ClientHugSessions.shoulderCuddleAmount(progress) : 0.0F;
        // bell(progress, 0.19, 0.14) is non-zero only between progress 0.05 and 0.33, so the
        // starter gestures happen early and then hand back to the hug pose.
        float starterGesture = switch (choreography) {
            case STARTER_HEADPAT -> bell(progress, 0.19F, 0.14F);
            case STARTER_PLAYFUL -> bell(progress, 0.19F, 0.14F);
            default -> 0.0F;
        };
        // Share of the duration spent aligning. For example, 10 alignment ticks out of 80 gives
        // 0.125, so progress 0.0625 maps to approachPhase 0.5. With no alignment ticks the phase
        // is pinned at 1 and the envelope is 0.
        float alignmentFraction = session.alignmentTicks() <= 0
                ? 0.0F : (float) session.alignmentTicks() / session.durationTicks();
        float approachPhase = alignmentFraction <= 0.0F
                ? 1.0F : clamp(progress / alignmentFraction, 0.0F, 1.0F);
        // Travel between the initial and contact player positions, divided by 1.35 so that travel
        // of 1.35 or more gives full stride amplitude.
        float travelDistance = (float) session.initialPlayerPosition()
                .method_1020(session.contactPlayerPosition())
                .method_37267();
        float travelScale = clamp(travelDistance / 1.35F, 0.0F, 1.0F);
        // sin(phase * π) is zero at both ends of the approach and peaks halfway. Stride uses one
        // full sine cycle, so the legs swing forward and then back. Lift takes its absolute value,
        // giving two non-negative bumps. At phase 0.25 with travelScale 1, the envelope is 0.707,
        // the stride is 0.509 and the lift is 0.240.
        float approachEnvelope = alignmentFraction <= 0.0F
                ? 0.0F : (float) Math.sin(approachPhase * Math.PI) * travelScale;
        float approachStride = (float) Math.sin(approachPhase * Math.PI * 2.0D)
                * approachEnvelope * 0.72F;
        float approachLift = Math.abs((float) Math.sin(approachPhase * Math.PI * 2.0D))
                * approachEnvelope * 0.34F;

        // Depth of the crouch. PICKUP and JOY_LIFT_HUG scale theirs down as their lift amount
        // approaches 1, so the player rises while lifting.
        float crouch = switch (choreography) {
            case GROUND_CRADLE -> 0.96F;
            case KNEEL_HUG -> 0.90F;
            case PICKUP -> 0.62F * (1.0F - pickup);
            case PRONE_TINY -> 0.00F;
            case LEG_HUG -> 0.18F;
            case APPENDAGE_HUG -> 0.24F;
            case SHELL_SIDE_HUG -> 0.18F;
            case WING_FOLD_HUG -> 0.04F;
            case SERPENT_SIDE_HUG -> 0.25F;
            case FLUFFY_NUZZLE -> 0.42F;
            case STARTER_HEADPAT -> 0.52F;
            case STARTER_PLAYFUL -> 0.44F;
            case ONE_KNEE_HUG -> 0.76F;
            case SEATED_HUG -> 0.88F;
            case JOY_LIFT_HUG -> 0.52F * (1.0F - joyLift);
            case SHOULDER_CUDDLE -> 0.12F;
            case STARTER_SIDE_CUDDLE -> 0.58F;
            case SIDE_LEAN_HUG -> 0.08F;
            case HOVER_CATCH_HUG -> 0.18F;
            case FOREHEAD_NUZZLE -> 0.06F;
            case SIDE_BY_SIDE_HUG -> 0.06F;
            case CAREFUL_AIR_HUG, NECK_HUG -> 0.00F;
            default -> switch (profile) {
                case TINY -> 0.72F;
                case SHORT_WIDE, TINY_TALL -> 0.62F;
                case SMALL -> 0.52F;
                case MEDIUM -> 0.12F;
                case WIDE, COMPACT_LARGE -> 0.10F;
                case SERPENTINE -> 0.28F;
                default -> 0.0F;
            };
        };

        // Forward lean, which also feeds torso rotation and bend and is partly subtracted from the
        // head pitch in applyHead.
        float lean = switch (choreography) {
            case GROUND_CRADLE -> 0.31F;
            case KNEEL_HUG -> 0.24F;
            case PICKUP -> 0.16F + pickup * 0.08F;
            case PRONE_TINY -> 0.03F;
            case LEG_HUG -> 0.26F;
            case APPENDAGE_HUG -> 0.27F;
            case SHELL_SIDE_HUG -> 0.24F;
            case CAREFUL_AIR_HUG -> 0.08F;
            case SERPENT_SIDE_HUG -> 0.20F;
            case FLUFFY_NUZZLE -> 0.31F;
            case FOREHEAD_NUZZLE -> 0.14F;
            case STARTER_HEADPAT -> 0.28F;
            case STARTER_PLAYFUL -> 0.22F;
            case ONE_KNEE_HUG -> 0.26F;
            case SEATED_HUG -> 0.30F;
            case JOY_LIFT_HUG -> 0.20F + joyLift * 0.07F;
            case SHOULDER_CUDDLE -> 0.12F;
            case STARTER_SIDE_CUDDLE -> 0.30F;
            case SIDE_LEAN_HUG -> 0.29F;
            case HOVER_CATCH_HUG -> 0.18F;
            case WING_FOLD_HUG -> 0.17F;
            case SIDE_BY_SIDE_HUG -> 0.10F;
            case NECK_HUG -> 0.18F;
            case BELLY_HUG -> 0.23F;
            default -> switch (profile) {
                case TINY -> 0.46F;
                case SMALL -> 0.35F;
                case SHORT_WIDE, TINY_TALL -> 0.30F;
                case TALL, GIANT, LARGE_NARROW -> 0.23F;
                case WIDE, COMPACT_LARGE -> 0.20F;
                case SERPENTINE -> 0.23F;
                case NO_CONTACT -> 0.08F;
                default -> 0.17F;
            };
        };

        // Shoulder height falls by 0.58 per unit of crouch. For example, crouch 0.90 places it
        // 1.43 - 0.522 = 0.908 above method_23318(). verticalTarget is negative when the contact
        // point lies below the shoulder.
        float shoulderWorldY = (float) player.method_23318() + 1.43F - crouch * 0.58F;
        float verticalTarget = session.contactWorldY() - shoulderWorldY;
        // No-contact and careful hugs ignore the measured contact height and reach to a fixed
        // point just below the shoulder.
        if (profile == HugProfile.NO_CONTACT || choreography == HugChoreography.CAREFUL_AIR_HUG) {
            verticalTarget = -0.18F;
        }
        // Lifting choreographies blend from the measured height to fixed targets as their amount
        // grows; PRONE_TINY always uses a fixed target.
        if (choreography == HugChoreography.PICKUP) {
            verticalTarget = lerp(verticalTarget, -0.10F, pickup);
        } else if (choreography == HugChoreography.JOY_LIFT_HUG) {
            verticalTarget = lerp(verticalTarget, 0.12F, joyLift);
        } else if (choreography == HugChoreography.SHOULDER_CUDDLE) {
            verticalTarget = lerp(verticalTarget, 0.18F, shoulderCuddle);
        } else if (choreography == HugChoreography.PRONE_TINY) {
            verticalTarget = -0.08F;
        }

        // Fraction of the target's half-width the hands reach out sideways.
        float lateralFactor = switch (choreography) {
            case KNEEL_HUG -> profile == HugProfile.SHORT_WIDE ? 0.88F : 0.66F;
            case GROUND_CRADLE -> 0.74F;
            case PICKUP -> 0.54F;
            case LEG_HUG -> 0.62F;
            case APPENDAGE_HUG -> 0.66F;
            case SHELL_SIDE_HUG -> 0.78F;
            case CAREFUL_AIR_HUG -> 0.46F;
            case WING_FOLD_HUG -> 0.46F;
            case SERPENT_SIDE_HUG -> 0.72F;
            case FLUFFY_NUZZLE -> 0.58F;
            case FOREHEAD_NUZZLE -> 0.55F;
            case STARTER_HEADPAT -> 0.64F;
            case STARTER_PLAYFUL -> 0.68F;
            case ONE_KNEE_HUG -> 0.68F;
            case SEATED_HUG -> 0.78F;
            case JOY_LIFT_HUG -> 0.52F;
            case SHOULDER_CUDDLE -> 0.38F;
            case STARTER_SIDE_CUDDLE -> 0.62F;
            case SIDE_LEAN_HUG -> 0.74F;
            case HOVER_CATCH_HUG -> 0.62F;
            case SIDE_BY_SIDE_HUG -> 0.44F;
            case OPEN_WIDE -> 0.82F;
            case NECK_HUG -> 0.60F;
            default -> switch (profile) {
                case SHORT_WIDE, WIDE, LARGE -> 0.82F;
                case COMPACT_LARGE, GIANT -> 0.78F;
                case NO_CONTACT -> 0.20F;
                default -> 0.68F;
            };
        };
        // The lateral reach is clamped to [0.14, 0.60], and contactWidth rescales that span to [0,
        // 1]. For example, half-width 0.5 with factor 0.68 gives 0.34 and a contactWidth of 0.20 /
        // 0.46 = 0.435.
        float lateralReach = clamp(session.targetHalfWidth() * lateralFactor, 0.14F, 0.60F);
        float contactWidth = clamp((lateralReach - 0.14F) / 0.46F, 0.0F, 1.0F);
        float forwardReach = clamp(session.reachDistance(), 0.30F, 0.62F);
        // The forward and lateral reach are merged into one horizontal distance for the planar IK.
        // With 0.45 forward and 0.34 lateral, this gives sqrt(0.3181) = 0.564.
        float planarReach = (float) Math.sqrt(forwardReach * forwardReach + lateralReach * lateralReach);
        // The solver's shoulder pitch and elbow bend are clamped to ranges the model can show,
        // whatever the solver returns.
        ArmIkSolver.Solution ik = ArmIkSolver.solve(planarReach, verticalTarget, UPPER_ARM, LOWER_ARM);
        float armPitch = clamp(ik.shoulderPitch(), -2.72F, -0.68F);
        float armBend = clamp(ik.elbowBend(), 0.06F, 1.25F);
        // Spread is the horizontal angle of the reach. atan2(0.34, 0.45) is about 0.647, which
        // lies within the [0.18, 1.22] clamp.
        float armSpread = clamp((float) Math.atan2(lateralReach, forwardReach), 0.18F, 1.22F);

        // outwardness maps a half-width of 0.42 to 0 and 1.14 to 1. For broad contacts the spread
        // is at least 0.78, and the bend, capped at 0.42, straightens toward 0.10. At outwardness
        // 0.5 a bend of 0.42 becomes 0.26.
        float outwardness = clamp((session.targetHalfWidth() - 0.42F) / 0.72F, 0.0F, 1.0F);
        boolean broadContact = isBroadContact(profile, choreography, session.targetHalfWidth());
        if (broadContact) {
            armSpread = Math.max(armSpread, 0.78F);
            armBend = lerp(Math.min(armBend, 0.42F), 0.10F, outwardness);
        }

        // How strongly the head leans onto the partner. The lifting choreographies scale it by
        // their lift amount, and MEDIUM only leans onto targets at least 1.35 tall.
        float headRest = switch (choreography) {
            case GROUND_CRADLE -> 0.30F;
            case KNEEL_HUG -> 0.48F;
            case PICKUP -> 0.62F * pickup;
            case PRONE_TINY -> 0.20F;
            case LEG_HUG -> 0.70F;
            case CAREFUL_AIR_HUG -> 0.18F;
            case WING_FOLD_HUG -> 0.58F;
            case SERPENT_SIDE_HUG -> 0.64F;
            case FLUFFY_NUZZLE -> 0.88F;
            case STARTER_HEADPAT -> 0.62F;
            case STARTER_PLAYFUL -> 0.54F;
            case ONE_KNEE_HUG -> 0.68F;
            case SEATED_HUG -> 0.78F;
            case JOY_LIFT_HUG -> 0.76F * joyLift;
            case SHOULDER_CUDDLE -> 0.88F * shoulderCuddle;
            case STARTER_SIDE_CUDDLE -> 0.82F;
            case SIDE_LEAN_HUG -> 0.86F;
            case HOVER_CATCH_HUG -> 0.38F;
            case FOREHEAD_NUZZLE -> 0.96F;
            case SIDE_BY_SIDE_HUG -> 0.66F;
            case NECK_HUG -> 0.86F;
            case SHELL_SIDE_HUG -> 0.84F;
            case APPENDAGE_HUG -> 0.72F;
            case BELLY_HUG -> 0.92F;
            default -> switch (profile) {
                case SHORT_WIDE, WIDE, COMPACT_LARGE -> 0.42F;
                case MEDIUM -> session.targetHeight() >= 1.35F ? 0.36F : 0.0F;
                case GIANT -> 0.82F;
                case TALL, LARGE_NARROW -> 0.88F;
                case LARGE -> 0.74F;
                case FLYING -> 0.34F;
                default -> 0.0F;
            };
        };
        // Head rest only takes effect between progress 0.30 and 0.50 and releases between 0.73 and
        // 0.94, after the arms have closed and before they open.
        headRest *= smootherStep(0.30F, 0.50F, progress) * (1.0F - smootherStep(0.73F, 0.94F, progress));
        boolean authoredSide = choreography == HugChoreography.SHELL_SIDE_HUG
                || choreography == HugChoreography.SIDE_LEAN_HUG
                || choreography == HugChoreography.APPENDAGE_HUG
                || choreography == HugChoreography.SHOULDER_CUDDLE
                || choreography == HugChoreography.SIDE_BY_SIDE_HUG;
        // Authored-side choreographies use the session's side when it is non-zero. Otherwise the
        // seed's lowest bit picks the side: even gives -1 and odd gives +1.
        float restSide = authoredSide && session.choreographySide() != 0.0F
                ? session.choreographySide()
                : ((session.variationSeed() & 1) == 0 ? -1.0F : 1.0F);
        // The arm on restSide leads and ramps in over 0.025 to 0.245. The other arm lags by 0.06
        // of progress. Both share the same exit fade.
        float leadingArmWeight = smootherStep(0.025F, 0.245F, progress) * exit(progress);
        float followingArmWeight = smootherStep(0.085F, 0.315F, progress) * exit(progress);
        // The hand-plant envelope drives the small asymmetric pitch offset added in both arm
        // routines.
        float handPlant = smootherStep(0.18F, 0.36F, progress)
                * (1.0F - smootherStep(0.73F, 0.95F, progress));
        // Bits 3 to 5 of the seed give 0 to 7, and subtracting 3 gives -3 to 4, so variation
        // ranges from -0.024 to 0.032.
        float variation = (((session.variationSeed() >>> 3) & 7) - 3) * 0.008F;
        float torsoRoll = switch (profile) {
            case SERPENTINE, GIANT -> 0.075F + variation;
            case WIDE, COMPACT_LARGE, SHORT_WIDE -> variation * 0.5F;
            default -> 0.0F;
        };
        // Side-oriented choreographies add a roll toward restSide on top of the profile roll.
        if (choreography == HugChoreography.SERPENT_SIDE_HUG) torsoRoll += restSide * 0.10F;
        else if (choreography == HugChoreography.STARTER_SIDE_CUDDLE
                || choreography == HugChoreography.SHELL_SIDE_HUG) torsoRoll += restSide * 0.075F;
        else if (choreography == HugChoreography.SIDE_LEAN_HUG) torsoRoll += restSide * 0.14F;
        else if (choreography == HugChoreography.SHOULDER_CUDDLE
                || choreography == HugChoreography.SIDE_BY_SIDE_HUG) torsoRoll += restSide * 0.10F;
        // Only PRONE_TINY pitches and moves the body forward; the other choreographies only lower
        // it, by their kneel, one-knee or seated amount.
        float bodyPitch = choreography == HugChoreography.PRONE_TINY ? 1.36F * prone : 0.0F;
        float bodyYOffset = choreography == HugChoreography.PRONE_TINY
                ? -6.7F * prone
                : -2.2F * kneel - 1.15F * oneKnee - 2.75F * seated;
        float bodyForward = choreography == HugChoreography.PRONE_TINY ? 2.2F * prone : 0.0F;
        float torsoBendScale = switch (choreography) {
            case PRONE_TINY, KNEEL_HUG, GROUND_CRADLE, ONE_KNEE_HUG,
                    SEATED_HUG, STARTER_SIDE_CUDDLE, STARTER_HEADPAT -> 0.0F;
            default -> profile == HugProfile.SMALL || profile == HugProfile.TINY
                    || profile == HugProfile.SHORT_WIDE || profile == HugProfile.TINY_TALL ? 0.16F : 1.0F;
        };

        // The argument order must match the Pose record's component order exactly, because every
        // component is a float except choreography, so a swap would still compile.
        return new Pose(weight, squeeze, breathing, crouch, lean, armPitch, armBend, armSpread,
                headRest, restSide, torsoRoll, variation, bodyPitch, bodyYOffset, bodyForward,
                torsoBendScale, pickup, prone, kneel, oneKnee, seated, joyLift, shoulderCuddle,
                outwardness, contactWidth, starterGesture, progress, approachEnvelope, approachStride,
                approachLift, leadingArmWeight, followingArmWeight, handPlant, choreography,
                session.choreographySide());
    }

    /**
     * Aims the head at the contact height while giving the player's own view pitch back during the
     * parts of the hug where focus is low.
     */
    private void applyHead(PlayerAnimBone bone, HugStartPayload session, Pose pose) {
        // bodyYOffset, which also moves the body bone, is divided by 16 here before being added to
        // a height measured from method_23318().
        float standingHeadY = (float) player.method_23318() + 1.56F - pose.crouch * 0.48F
                + pose.bodyYOffset / 16.0F;
        // When prone, the head height blends down to 0.48 above method_23318().
        float headY = lerp(standingHeadY, (float) player.method_23318() + 0.48F, pose.proneAmount);
        float targetY = session.contactWorldY();
        if (session.choreography() == HugChoreography.PICKUP) {
            targetY = lerp(targetY, (float) player.method_23318() + 1.08F, pose.pickupAmount);
        } else if (session.choreography() == HugChoreography.JOY_LIFT_HUG) {
            targetY = lerp(targetY, (float) player.method_23318() + 1.46F, pose.joyLiftAmount);
        } else if (session.choreography() == HugChoreography.SHOULDER_CUDDLE) {
            targetY = lerp(targetY, (float) player.method_23318() + 1.58F, pose.shoulderCuddleAmount);
        }
        // The reach distance is floored at 0.30 so a very close target cannot force a
        // near-vertical angle. For example, a drop of 0.3 over 0.45 gives atan2 = 0.588.
        float targetWorldPitch = (float) Math.atan2(headY - targetY,
                Math.max(0.30F, session.reachDistance()));
        // Subtracting the body pitch and a third of the lean turns the world angle into one
        // relative to the tilted torso.
        float targetLocalPitch = clamp(targetWorldPitch - pose.bodyPitch - pose.lean * 0.34F,
                -1.12F, 0.82F);
        float viewPitch = (float) Math.toRadians(player.method_36455());
        // The player's own pitch is soft-limited to 88% of the session's look limit before being
        // blended with the target pitch.
        float limitedViewPitch = (float) Math.toRadians(HugGazeSolver.softLimitDegrees(
                player.method_36455(), session.headLookLimitDegrees() * 0.88F));
        float focus = HugGazeSolver.focusWeight(pose.progress);
        float desiredVisualPitch = lerp(limitedViewPitch, targetLocalPitch, focus);
        // The bone receives the difference between the desired pitch and method_36455() in radians
        // rather than an absolute angle.
        float pitchCorrection = desiredVisualPitch - viewPitch;
        // The head dips forward and rolls toward restSide in proportion to headRest, and variation
        // adds a per-session roll offset.
        bone.setRotX((pitchCorrection - pose.headRest * 0.035F) * pose.weight);
        bone.setRotY(pose.restSide * pose.headRest * 0.045F * pose.weight);
        bone.setRotZ(((pose.restSide * pose.headRest * 0.27F) - pose.variation) * pose.weight);
        bone.setPosX(pose.restSide * pose.headRest * 0.42F * pose.weight);
        bone.setPosZ(-pose.headRest * 0.18F * pose.weight);
    }

    /**
     * Uses fixed per-choreography targets and tighter clamps than applyArm, and clamps spread to
     * at most 0.78 and bend to at most 0.92.
     */
    private static void applyFirstPersonArm(PlayerAnimBone bone, Pose pose,
                                            HugProfile profile, float side) {
        float weight = armWeight(pose, side);
        float spread = clamp(pose.armSpread, 0.16F, 0.78F);
        float bend = clamp(pose.armBend, 0.10F, 0.92F);
        float pitch;
        // The default roll tilts each arm toward the middle: -side flips its sign for the right
        // arm.
        float roll = -side * (0.22F + spread * 0.22F);

        if (pose.choreography == HugChoreography.PRONE_TINY) {
            pitch = lerp(-1.38F, -1.52F, pose.contactWidth);
            spread = lerp(0.16F, 0.52F, pose.contactWidth);
            bend = lerp(0.30F, 0.10F, pose.contactWidth);
            roll = -side * lerp(0.18F, 0.48F, pose.contactWidth);
        } else if (pose.choreography == HugChoreography.PICKUP) {
            pitch = lerp(-1.18F, -1.48F, pose.pickupAmount);
            spread = lerp(0.42F, 0.25F, pose.pickupAmount);
            bend = lerp(0.42F, 0.78F, pose.pickupAmount);
        } else if (pose.choreography == HugChoreography.JOY_LIFT_HUG) {
            pitch = lerp(-1.28F, -1.82F, pose.joyLiftAmount);
            spread = lerp(0.44F, 0.24F, pose.joyLiftAmount);
            bend = lerp(0.48F, 0.72F, pose.joyLiftAmount);
        } else if (pose.choreography == HugChoreography.SHOULDER_CUDDLE) {
            // The arm on restSide reaches higher and closer to the body.
            boolean perchSide = side * pose.restSide > 0.0F;
            pitch = perchSide ? -1.86F : -1.42F;
            spread = perchSide ? 0.24F : 0.48F;
            bend = perchSide ? 0.66F : 0.54F;
        } else if (pose.choreography == HugChoreography.NECK_HUG
                || profile == HugProfile.TALL || profile == HugProfile.LARGE_NARROW) {
            pitch = -1.82F;
            spread = clamp(spread, 0.22F, 0.52F);
            bend = clamp(bend, 0.20F, 0.62F);
        } else if (isBroadContact(profile, pose.choreography, 0.42F + pose.outwardness * 0.72F)) {
            pitch = -1.24F;
            spread = lerp(0.34F, 0.68F, pose.outwardness);
            bend = lerp(0.34F, 0.08F, pose.outwardness);
            roll = -side * lerp(0.48F, 0.82F, pose.outwardness);
        } else {
            pitch = clamp(pose.armPitch, -1.68F, -1.06F);
        }
        // A small pitch offset, whose sign depends on restSide, is applied only while the hand is
        // planted.
        float organicOffset = side * pose.restSide * 0.025F * pose.handPlant;
        bone.setRotX(((pitch + organicOffset) - pose.squeeze * 0.035F) * weight);
        bone.setRotY(side * spread * 0.72F * weight);
        bone.setRotZ(roll * weight);
        bone.setBend(bend * weight);
    }

    /**
     * Starts from the IK pitch, spread and bend, and then lets the first matching branch replace
     * them. Choreography branches come before the profile-based ones, so a TALL target in
     * SHELL_SIDE_HUG uses the shell branch. Each branch sets rotY itself because the sign of the
     * yaw differs between branches.
     */
    private static void applyArm(PlayerAnimBone bone, Pose pose, HugProfile profile, float side) {
        float weight = armWeight(pose, side);
        float pitch = pose.armPitch;
        float spread = pose.armSpread;
        float bend = pose.armBend;
        // The default roll includes variation, so the arms differ slightly from session to
        // session.
        float roll = -side * (0.09F + spread * 0.10F + pose.variation);
        HugChoreography choreography = pose.choreography;

        if (choreography == HugChoreography.PRONE_TINY) {
            // Prone arms stretch further overhead and spread wider as contactWidth grows.
            pitch = lerp(-2.78F, -2.58F, pose.contactWidth);
            spread = lerp(0.13F, 0.58F, pose.contactWidth);
            bend = lerp(0.16F, 0.05F, pose.contactWidth);
            roll = -side * lerp(0.12F, 0.46F, pose.contactWidth);
            bone.setRotY(-side * spread * 0.24F * weight);
        } else if (choreography == HugChoreography.PICKUP) {
            // PICKUP blends from the IK pose toward a fixed carrying pose as pickupAmount rises.
            pitch = lerp(pitch, -1.42F, pose.pickupAmount);
            spread = lerp(spread, 0.30F, pose.pickupAmount);
            bend = lerp(bend, 0.76F, pose.pickupAmount);
            bone.setRotY(side * spread * weight);
        } else if (choreography == HugChoreography.JOY_LIFT_HUG) {
            pitch = lerp(-1.26F, -1.94F, pose.joyLiftAmount);
            spread = lerp(0.43F, 0.22F, pose.joyLiftAmount);
            bend = lerp(0.52F, 0.78F, pose.joyLiftAmount);
            roll = -side * lerp(0.38F, 0.24F, pose.joyLiftAmount);
            bone.setRotY(side * spread * weight);
        } else if (choreography == HugChoreography.SHOULDER_CUDDLE) {
            boolean perchSide = side * pose.restSide > 0.0F;
            pitch = perchSide ? -2.12F : -1.34F;
            spread = perchSide ? 0.18F : 0.50F;
            bend = perchSide ? 0.80F : 0.58F;
            roll = -side * (perchSide ? 0.18F : 0.52F);
            bone.setRotY(side * spread * weight);
        } else if (choreography == HugChoreography.STARTER_HEADPAT) {
            // The gesture targets are blended in by starterGesture, so outside progress 0.05 to
            // 0.33 this arm follows the IK pose.
            boolean pattingArm = side * pose.restSide > 0.0F;
            float gesturePitch = pattingArm ? -2.18F : -1.16F;
            float gestureYaw = pattingArm ? 0.14F : 0.34F;
            float gestureBend = pattingArm ? 0.58F : 0.82F;
            pitch = lerp(pitch, gesturePitch, pose.starterGesture);
            spread = lerp(spread, gestureYaw, pose.starterGesture);
            bend = lerp(bend, gestureBend, pose.starterGesture);
            roll = lerp(roll, -side * (pattingArm ? 0.18F : 0.28F), pose.starterGesture);
            bone.setRotY(side * spread * weight);
        } else if (choreography == HugChoreography.STARTER_PLAYFUL) {
            boolean greetingArm = side * pose.restSide > 0.0F;
            float gesturePitch = greetingArm ? -1.54F : -0.88F;
            float gestureYaw = greetingArm ? 0.08F : 0.50F;
            float gestureBend = greetingArm ? 0.10F : 0.36F;
            pitch = lerp(pitch, gesturePitch, pose.starterGesture);
            spread = lerp(spread, gestureYaw, pose.starterGesture);
            bend = lerp(bend, gestureBend, pose.starterGesture);
            roll = lerp(roll, -side * (greetingArm ? 0.08F : 0.52F), pose.starterGesture);
            // For the non-greeting arm, the yaw sign moves from +1 to -1 as the gesture grows; at
            // starterGesture 0.5 it is 0, so that arm has no yaw at that point.
            float yawDirection = lerp(1.0F, greetingArm ? 1.0F : -1.0F, pose.starterGesture);
            bone.setRotY(side * yawDirection * spread * weight);
        } else if (choreography == HugChoreography.STARTER_SIDE_CUDDLE) {
            // The arm on restSide pitches 0.22 higher and bends less than the other arm.
            boolean upperArm = side * pose.restSide > 0.0F;
            pitch += upperArm ? -0.22F : 0.14F;
            spread *= upperArm ? 0.72F : 0.88F;
            bend = clamp(bend + (upperArm ? 0.22F : 0.38F), 0.18F, 1.05F);
            roll = -side * (upperArm ? 0.28F : 0.18F);
            bone.setRotY(side * spread * weight);
        } else if (choreography == HugChoreography.SHELL_SIDE_HUG) {
            // Shell, leg and appendage hugs bias by choreographySide rather than restSide. A zero
            // side makes bias 0, which selects the non-positive values.
            float towardShellSide = side * pose.choreographySide;
            pitch = -1.48F + towardShellSide * 0.16F;
            spread = towardShellSide > 0.0F ? 0.38F : 0.52F;
            bend = towardShellSide > 0.0F ? 0.50F : 0.26F;
            roll = -side * (towardShellSide > 0.0F ? 0.62F : 0.78F);
            // The negative sign turns these arms' yaw inward, the opposite of the default +side
            // yaw.
            bone.setRotY(-side * spread * weight);
        } else if (choreography == HugChoreography.WING_FOLD_HUG) {
            pitch = Math.min(pitch, -1.88F);
            spread = 0.27F;
            bend = 0.48F;
            roll = -side * 0.26F;
            bone.setRotY(side * spread * weight);
        } else if (choreography == HugChoreography.LEG_HUG) {
            float bias = side * pose.choreographySide;
            pitch = -1.34F + bias * 0.08F;
            spread = bias > 0.0F ? 0.30F : 0.38F;
            bend = bias > 0.0F ? 0.50F : 0.42F;
            roll = -side * (bias > 0.0F ? 0.72F : 0.62F);
            bone.setRotY(-side * spread * weight);
        } else if (choreography == HugChoreography.APPENDAGE_HUG) {
            float bias = side * pose.choreographySide;
            pitch = -1.30F + bias * 0.12F;
            spread = bias > 0.0F ? 0.34F : 0.48F;
            bend = bias > 0.0F ? 0.62F : 0.38F;
            roll = -side * (bias > 0.0F ? 0.68F : 0.82F);
            bone.setRotY(-side * spread * weight);
        } else if (choreography == HugChoreography.ONE_KNEE_HUG) {
            boolean highArm = side * pose.restSide > 0.0F;
            pitch = highArm ? -1.58F : -1.34F;
            spread = highArm ? 0.42F : 0.54F;
            bend = highArm ? 0.58F : 0.72F;
            roll = -side * (highArm ? 0.44F : 0.34F);
            bone.setRotY(side * spread * weight);
        } else if (choreography == HugChoreography.SEATED_HUG) {
            pitch = -1.18F + side * pose.restSide * 0.08F;
            spread = clamp(spread, 0.42F, 0.72F);
            bend = 0.76F;
            roll = -side * 0.30F;
            bone.setRotY(side * spread * weight);
        } else if (choreography == HugChoreography.SIDE_LEAN_HUG) {
            boolean overBack = side * pose.restSide > 0.0F;
            pitch = overBack ? -1.80F : -1.18F;
            spread = overBack ? 0.44F : 0.60F;
            bend = overBack ? 0.34F : 0.58F;
            roll = -side * (overBack ? 0.92F : 0.62F);
            bone.setRotY(-side * spread * weight);
        } else if (choreography == HugChoreography.HOVER_CATCH_HUG) {
            pitch = -1.32F;
            spread = clamp(spread, 0.36F, 0.62F);
            bend = 0.64F;
            roll = -side * 0.36F;
            bone.setRotY(side * spread * weight);
        } else if (choreography == HugChoreography.FOREHEAD_NUZZLE) {
            boolean upper = side * pose.restSide > 0.0F;
            pitch = upper ? -1.88F : -1.50F;
            spread = upper ? 0.32F : 0.48F;
            bend = upper ? 0.50F : 0.68F;
            roll = -side * (upper ? 0.38F : 0.46F);
            bone.setRotY(side * spread * weight);
        } else if (choreography == HugChoreography.SIDE_BY_SIDE_HUG) {
            boolean wrapping = side * pose.restSide > 0.0F;
            pitch = wrapping ? -1.56F : -0.82F;
            spread = wrapping ? 0.52F : 0.18F;
            bend = wrapping ? 0.46F : 0.14F;
            roll = -side * (wrapping ? 0.72F : 0.12F);
            // The wrapping arm yaws inward (-side) and the other yaws outward (+side).
            bone.setRotY((wrapping ? -side : side) * spread * weight);
        } else if (choreography == HugChoreography.NECK_HUG
                || profile == HugProfile.TALL || profile == HugProfile.LARGE_NARROW) {
            pitch = Math.min(pitch, -2.08F);
            spread = clamp(spread, 0.26F, 0.58F);
            bend = clamp(bend, 0.28F, 0.68F);
            roll = -side * 0.34F;
            bone.setRotY(side * spread * weight);
        } else if (choreography == HugChoreography.SERPENT_SIDE_HUG
                || profile == HugProfile.SERPENTINE) {
            float asymmetry = side * pose.restSide;
            pitch = -1.46F + asymmetry * 0.15F;
            spread = asymmetry > 0.0F ? 0.42F : 0.57F;
            bend = asymmetry > 0.0F ? 0.52F : 0.30F;
            roll = -side * (asymmetry > 0.0F ? 0.50F : 0.68F);
            bone.setRotY(-side * spread * 0.72F * weight);
        } else if (choreography == HugChoreography.CAREFUL_AIR_HUG
                || profile == HugProfile.NO_CONTACT) {
            pitch = -1.24F;
            spread = 0.34F;
            roll = -side * 0.54F;
            bend = 0.92F;
            bone.setRotY(-side * spread * weight);
        } else if (isBroadContact(profile, choreography, 0.42F + pose.outwardness * 0.72F)) {
            pitch = clamp(pitch, -1.88F, -1.28F);
            spread = lerp(0.26F, 0.50F, pose.outwardness);
            bend = lerp(0.34F, 0.08F, pose.outwardness);
            roll = -side * lerp(0.62F, 1.02F, pose.outwardness);
            bone.setRotY(-side * spread * weight);
        } else if (choreography == HugChoreography.GROUND_CRADLE) {
            pitch = -1.22F;
            spread = clamp(spread, 0.34F, 0.68F);
            bend = 0.72F;
            roll = -side * 0.24F;
            bone.setRotY(side * spread * weight);
        } else {
            bone.setRotY(side * spread * weight);
        }

        // The hand-plant offset and the squeeze pull-in are added after the branch, so they apply
        // to every choreography.
        pitch += side * pose.restSide * 0.028F * pose.handPlant;
        bone.setRotX((pitch - pose.squeeze * 0.06F) * weight);
        bone.setRotZ(roll * weight);
        bone.setBend(bend * weight);
    }

    /**
     * The arm on restSide takes the leading weight. With restSide +1, the left arm (side +1) leads
     * and the right arm follows.
     */
    private static float armWeight(Pose pose, float side) {
        return side * pose.restSide > 0.0F ? pose.leadingArmWeight : pose.followingArmWeight;
    }

    /**
     * While the approach envelope is above 0.001, the walking stride overrides every choreography.
     * Opposite sides make the legs swing in opposite directions. The backward-swinging leg bends
     * more: with stride 0.509 and envelope 0.707, the right leg's step is -0.509 and its bend is
     * (0.244 + 0.051) * 0.707 = 0.209.
     */
    private static void applyLeg(PlayerAnimBone bone, Pose pose, HugProfile profile, float side) {
        if (pose.approachEnvelope > 0.001F) {
            float step = pose.approachStride * side;
            bone.setRotX(step);
            bone.setRotY(side * 0.025F * pose.approachEnvelope);
            bone.setBend((Math.max(0.0F, -step) * 0.48F + Math.abs(step) * 0.10F)
                    * pose.approachEnvelope);
            return;
        }
        if (pose.choreography == HugChoreography.PRONE_TINY) {
            bone.setRotX(0.06F * pose.proneAmount * pose.weight);
            bone.setRotY(side * 0.035F * pose.weight);
            bone.setBend(0.08F * pose.proneAmount * pose.weight);
            return;
        }
        if (pose.choreography == HugChoreography.KNEEL_HUG
                || pose.choreography == HugChoreography.GROUND_CRADLE) {
            float stagger = side * 0.035F;
            bone.setRotX((-1.02F + stagger) * pose.kneelAmount * pose.weight);
            bone.setRotY(side * 0.075F * pose.kneelAmount * pose.weight);
            bone.setBend(1.48F * pose.kneelAmount * pose.weight);
            return;
        }
        if (pose.choreography == HugChoreography.ONE_KNEE_HUG
                || pose.choreography == HugChoreography.STARTER_HEADPAT) {
            // The knee opposite restSide goes down, while the leg on the restSide is raised less
            // and bends less.
            boolean plantedKnee = side * pose.restSide < 0.0F;
            float thigh = plantedKnee ? -1.08F : -0.38F;
            float bend = plantedKnee ? 1.46F : 0.68F;
            bone.setRotX(thigh * pose.oneKneeAmount * pose.weight);
            bone.setRotY(side * (plantedKnee ? 0.10F : 0.045F) * pose.oneKneeAmount * pose.weight);
            bone.setBend(bend * pose.oneKneeAmount * pose.weight);
            return;
        }
        if (pose.choreography == HugChoreography.SEATED_HUG
                || pose.choreography == HugChoreography.STARTER_SIDE_CUDDLE) {
            bone.setRotX((-1.18F + side * 0.025F) * pose.seatedAmount * pose.weight);
            bone.setRotY(side * 0.11F * pose.seatedAmount * pose.weight);
            bone.setBend(1.62F * pose.seatedAmount * pose.weight);
            return;
        }
        if (pose.choreography == HugChoreography.JOY_LIFT_HUG) {
            // Two dips, at progress 0.20 and 0.82, with the second at 65% strength.
            float dip = bell(pose.progress, 0.20F, 0.12F) + bell(pose.progress, 0.82F, 0.11F) * 0.65F;
            bone.setRotX(-0.46F * dip * pose.weight);
            bone.setRotY(side * 0.08F * dip * pose.weight);
            bone.setBend(0.58F * dip * pose.weight);
            return;
        }
        // Default legs scale by crouch alone: a wider stance for broad profiles, and a shallower
        // pitch and bend for small ones.
        float stance = switch (profile) {
            case SHORT_WIDE, WIDE, COMPACT_LARGE, GIANT, LARGE -> 0.11F;
            default -> 0.04F;
        };
        boolean small = profile == HugProfile.SMALL || profile == HugProfile.TINY
                || profile == HugProfile.TINY_TALL;
        float legPitch = small ? -0.50F : -0.72F;
        float legBend = small ? 0.58F : 0.82F;
        bone.setRotX(legPitch * pose.crouch * pose.weight);
        bone.setRotY(side * (stance + pose.crouch * 0.08F) * pose.weight);
        bone.setBend(legBend * pose.crouch * pose.weight);
    }

    /**
     * Elapsed whole ticks plus the partial tick, divided by the duration. For example, start 1000,
     * current 1040, partial 0.5 and duration 80 give 40.5 / 80 = 0.506.
     */
    private float progress(HugStartPayload session) {
        return ((player.method_37908().method_8510() - session.startGameTime()) + partialTick)
                / session.durationTicks();
    }

    /**
     * 1 up to progress 0.77, then falling smoothly to 0 at 0.99.
     */
    private static float exit(float progress) {
        return 1.0F - smootherStep(0.77F, 0.99F, progress);
    }

    /**
     * Evaluates 6t^5 - 15t^4 + 10t^3, which starts and ends with zero slope and zero curvature.
     * Passing edge0 greater than edge1 reverses the curve, and bell relies on this. At t = 0.5 the
     * result is 0.5.
     */
    private static float smootherStep(float edge0, float edge1, float value) {
        float t = clamp((value - edge0) / (edge1 - edge0), 0.0F, 1.0F);
        return t * t * t * (t * (t * 6.0F - 15.0F) + 10.0F);
    }

    /**
     * With edges (1, 0), t is 1 - distance. So the result is 1 at the center, 0.5 at half the
     * half-width and 0 from the half-width outward.
     */
    private static float bell(float value, float center, float halfWidth) {
        float distance = Math.abs(value - center) / halfWidth;
        return distance >= 1.0F ? 0.0F : smootherStep(1.0F, 0.0F, distance);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The amount is clamped, so results always stay between from and to.
     */
    private static float lerp(float from, float to, float amount) {
        return from + (to - from) * clamp(amount, 0.0F, 1.0F);
    }

    /**
     * Broad when the choreography or profile is one of the listed ones, or when the half-width is
     * at least 0.72, even for other profiles.
     */
    private static boolean isBroadContact(HugProfile profile, HugChoreography choreography,
                                          float targetHalfWidth) {
        return choreography == HugChoreography.OPEN_WIDE
                || choreography == HugChoreography.BELLY_HUG
                || choreography == HugChoreography.SIDE_LEAN_HUG
                || profile == HugProfile.WIDE
                || profile == HugProfile.SHORT_WIDE
                || profile == HugProfile.COMPACT_LARGE
                || profile == HugProfile.GIANT
                || targetHalfWidth >= 0.72F;
    }

    @Override
    public @NotNull FirstPersonMode getFirstPersonMode() {
        return FirstPersonMode.THIRD_PERSON_MODEL;
    }

    /**
     * The config is read on every call, so changing showFirstPersonArms applies on the next frame.
     */
    @Override
    public @NotNull FirstPersonConfiguration getFirstPersonConfiguration() {
        return HugClientConfig.get().showFirstPersonArms
                ? FIRST_PERSON_ARMS : FIRST_PERSON_HIDDEN;
    }

    /**
     * An immutable snapshot produced by calculatePose for each bone query. Amounts such as
     * kneelAmount are zero unless their choreography matches, and progress is already clamped to
     * [0, 1].
     */
    private record Pose(float weight, float squeeze, float breathing, float crouch, float lean,
                        float armPitch, float armBend, float armSpread, float headRest, float restSide,
                        float torsoRoll, float variation, float bodyPitch, float bodyYOffset,
                        float bodyForward, float torsoBendScale, float pickupAmount,
                        float proneAmount, float kneelAmount, float oneKneeAmount,
                        float seatedAmount, float joyLiftAmount, float shoulderCuddleAmount,
                        float outwardness, float contactWidth, float starterGesture,
                        float progress, float approachEnvelope, float approachStride,
                        float approachLift, float leadingArmWeight, float followingArmWeight,
                        float handPlant, HugChoreography choreography,
                        float choreographySide) {
    }
}
