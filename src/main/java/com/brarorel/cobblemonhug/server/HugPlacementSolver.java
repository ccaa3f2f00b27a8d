/*
 * Chooses where and how a player stands to hug a Pokémon. solve derives one contact distance from
 * the profile, choreography and semantic anchor and asks candidate for up to twelve placements
 * around the Pokémon. Each placement is dropped if a HugContactConstraintSolver clearance,
 * corridor or footprint check fails, and solve also drops any that would move the player farther
 * than the configured maximumAlignmentMove. score ranks the rest, and the lowest wins; an empty
 * Optional means no placement passed.
 */
package com.brarorel.cobblemonhug.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.brarorel.cobblemonhug.config.HugConfig;
import com.brarorel.cobblemonhug.model.HugChoreography;
import com.brarorel.cobblemonhug.model.HugPlan;
import com.brarorel.cobblemonhug.model.HugProfile;

import java.util.Comparator;
import java.util.Optional;
import java.util.stream.IntStream;

import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

public final class HugPlacementSolver {
    /**
     * Twelve indices with 30 degree steps cover offsets 0, ±30 up to ±150 and +180, so every
     * direction around the Pokémon is tried once.
     */
    private static final int CANDIDATE_COUNT = 12;

    private HugPlacementSolver() {
    }

    public static Optional<HugPlan> solve(
            class_3222 player,
            PokemonEntity pokemon,
            HugProfile profile,
            HugChoreography choreography
    ) {
        class_243 center = pokemon.method_19538();
        class_243 currentPlayer = player.method_19538();
        // Angle from the Pokémon's method_19538 point to the player's in the field_1352/field_1350
        // plane; candidate index 0 lies on this angle, and score penalises drifting away from it.
        double preferredAngle = Math.atan2(currentPlayer.field_1350 - center.field_1350,
                currentPlayer.field_1352 - center.field_1352);
        HugSemanticAnchor semanticAnchor = HugSemanticAnchorResolver.resolve(pokemon, profile, choreography);
        double semanticContactDepth = semanticAnchor.contactDepth();

        // Worked example for the default branch: method_17681 values 1.0 for the Pokémon and 0.6
        // for the player with contactDepth 0.1 give 0.5 + 0.3 - 0.1 = 0.7. Leg and appendage hugs
        // ignore the Pokémon's method_17681 and cap the depth credit at 0.18.
        double suitedDistance;
        if (profile == HugProfile.NO_CONTACT || choreography == HugChoreography.CAREFUL_AIR_HUG) {
            suitedDistance = pokemon.method_17681() * 0.5 + player.method_17681() * 0.5 + 0.72;
        } else if (choreography == HugChoreography.LEG_HUG || choreography == HugChoreography.APPENDAGE_HUG) {
            double allowedAppendageDepth = choreography == HugChoreography.LEG_HUG ? 0.34 : 0.42;
            suitedDistance = player.method_17681() * 0.5 + allowedAppendageDepth
                    - Math.min(semanticContactDepth, 0.18);
        } else {
            suitedDistance = pokemon.method_17681() * 0.5 + player.method_17681() * 0.5
                    - semanticContactDepth;
        }
        if (choreography == HugChoreography.PRONE_TINY) {
            suitedDistance += 0.68;
        }
        // Only spacing above 0.96 widens the distance: extraSpacing 1.2 adds 0.24 * 0.18 = 0.0432,
        // and anything at or below 0.96 adds nothing; the result is then floored at 0.34.
        suitedDistance += Math.max(0.0, profile.extraSpacing() - 0.96F) * 0.18;
        suitedDistance = Math.max(0.34, suitedDistance);

        // A lambda can only capture an effectively final local, and suitedDistance is reassigned
        // above.
        final double contactDistance = suitedDistance;
        // Blocked candidates come back empty and vanish in flatMap; if every candidate is blocked
        // or too far away, min yields an empty Optional.
        return IntStream.range(0, CANDIDATE_COUNT)
                .mapToObj(index -> candidate(
                        player,
                        pokemon,
                        profile,
                        choreography,
                        semanticAnchor,
                        preferredAngle,
                        index,
                        contactDistance
                ))
                .flatMap(Optional::stream)
                .filter(plan -> plan.playerPosition().method_1022(currentPlayer) <= HugConfig.get().maximumAlignmentMove)
                .min(Comparator.comparingDouble(plan -> score(plan, currentPlayer, preferredAngle, center)));
    }

    private static Optional<HugPlan> candidate(
            class_3222 player,
            PokemonEntity pokemon,
            HugProfile profile,
            HugChoreography choreography,
            HugSemanticAnchor semanticAnchor,
            double preferredAngle,
            int index,
            double distance
    ) {
        class_3218 level = player.method_51469();
        class_243 center = pokemon.method_19538();
        // Candidates alternate around the preferred direction in 30 degree steps.
        int ring = index == 0 ? 0 : (index + 1) / 2;
        // Odd indices turn positive and even indices negative: index 1 gives +30°, 2 gives -30°, 3
        // gives +60°, 4 gives -60°, and 11 gives ring 6, +180°.
        double directionOffset = index == 0 ? 0.0 : ((index % 2 == 0) ? -1 : 1) * ring * (Math.PI / 6.0);
        double angle = preferredAngle + directionOffset;
        class_243 outward = new class_243(Math.cos(angle), 0.0, Math.sin(angle));
        class_243 lateral = new class_243(-Math.sin(angle), 0.0, Math.cos(angle));
        float semanticSide = 0.0F;
        double semanticLateralOffset = 0.0;
        // The side is taken from the low bit of the method_5667 value, so the same value always
        // shifts to the same side; with a near-zero scale, side and offset stay 0.
        if (Math.abs(semanticAnchor.lateralOffsetScale()) > 0.001F) {
            semanticSide = (pokemon.method_5667().getLeastSignificantBits() & 1L) == 0L ? -1.0F : 1.0F;
            double maximumAnchorShift = switch (choreography) {
                case LEG_HUG, APPENDAGE_HUG -> 0.78;
                case SIDE_LEAN_HUG, SIDE_BY_SIDE_HUG -> 0.68;
                default -> 0.58;
            };
            // Offset size is the larger of exclusionRadius and method_17681 times the scale,
            // capped per choreography; for example, LEG_HUG with radius 0.3, method_17681 2.0 and
            // scale 0.25 gives min(0.78, 0.5) = 0.5.
            semanticLateralOffset = semanticSide * Math.min(maximumAnchorShift,
                    Math.max(
                            semanticAnchor.exclusionRadius(),
                            pokemon.method_17681() * Math.abs(semanticAnchor.lateralOffsetScale())
                    ));
        }
        // The facing target is the centre shifted only sideways, so with a lateral offset the
        // player faces the anchored side point rather than the centre.
        class_243 semanticContactRoot = center.method_1019(lateral.method_1021(semanticLateralOffset));
        class_243 anchoredCenter = center.method_1019(outward.method_1021(distance))
                .method_1019(lateral.method_1021(semanticLateralOffset));
        // The candidate keeps the player's own method_23318 value, so placement never changes that
        // component.
        class_243 candidate = new class_243(anchoredCenter.field_1352, player.method_23318(), anchoredCenter.field_1350);
        // Both the standing spot and the swept path from the player's current point must be clear
        // before any contact geometry is computed.
        if (!HugContactConstraintSolver.hasStandingClearance(level, player, candidate)
                || !HugContactConstraintSolver.hasSweptRootClearance(level, player, player.method_19538(), candidate)) {
            return Optional.empty();
        }

        // Degrees of the direction from the candidate to the contact root, minus 90, then passed
        // through method_15393.
        float yaw = (float) (Math.toDegrees(Math.atan2(
                semanticContactRoot.field_1350 - candidate.field_1350,
                semanticContactRoot.field_1352 - candidate.field_1352
        )) - 90.0);
        yaw = class_3532.method_15393(yaw);
        // A side-by-side hug turns 72 degrees toward the semantic side, defaulting to +72 when no
        // side was chosen.
        if (choreography == HugChoreography.SIDE_BY_SIDE_HUG) {
            float parallelYawSide = semanticSide == 0.0F ? 1.0F : semanticSide;
            yaw = class_3532.method_15393(yaw + (parallelYawSide * 72.0F));
        }
        // The anchor ratio times method_17682 is clamped to between 0.12 and method_17682 minus
        // 0.08 (never below 0.12); for example, 1.5 * 0.6 = 0.9 stays unchanged.
        float contactHeight = (float) (center.field_1351 + class_3532.method_15363(
                pokemon.method_17682() * semanticAnchor.contactHeightRatio(),
                0.12F,
                Math.max(0.12F, pokemon.method_17682() - 0.08F)));
        // Leg and appendage hugs replace the anchor height with a fixed fraction of method_17682,
        // capped at 1.05 and 1.15. Standing choreographies are instead capped at the player's
        // method_23318 plus 2.05, while the low-posture ones keep the anchor height.
        if (choreography == HugChoreography.LEG_HUG) {
            contactHeight = (float) (center.field_1351 + Math.min(1.05F, pokemon.method_17682() * 0.34F));
        } else if (choreography == HugChoreography.APPENDAGE_HUG) {
            contactHeight = (float) (center.field_1351 + Math.min(1.15F, pokemon.method_17682() * 0.33F));
        } else if (choreography != HugChoreography.PRONE_TINY
                && choreography != HugChoreography.KNEEL_HUG
                && choreography != HugChoreography.GROUND_CRADLE
                && choreography != HugChoreography.ONE_KNEE_HUG
                && choreography != HugChoreography.SEATED_HUG) {
            contactHeight = Math.min(contactHeight, (float) player.method_23318() + 2.05F);
        }
        // The soft contact sits along the same outward and lateral directions as the candidate,
        // but closer in, at least 0.08 for leg and appendage hugs and 0.05 otherwise.
        double contactProjectionDistance = choreography == HugChoreography.LEG_HUG
                || choreography == HugChoreography.APPENDAGE_HUG
                ? Math.max(0.08, (choreography == HugChoreography.LEG_HUG ? 0.34 : 0.42)
                - semanticAnchor.contactDepth())
                : Math.max(0.05, pokemon.method_17681() * 0.5 - semanticAnchor.contactDepth());
        class_243 softContactProjection = center.method_1019(outward.method_1021(contactProjectionDistance))
                .method_1019(lateral.method_1021(semanticLateralOffset));
        class_243 softContact = new class_243(softContactProjection.field_1352, contactHeight,
                softContactProjection.field_1350);
        // The hand path and the whole performance footprint must also be clear; otherwise this
        // direction is discarded.
        if (!HugContactConstraintSolver.hasContactCorridor(level, player, candidate, softContact)
                || !HugContactConstraintSolver.hasPerformanceFootprint(level, player, candidate, softContact, choreography)) {
            return Optional.empty();
        }

        // Choreographies listed here use a fixed reach, and any other choreography uses the
        // profile's own armReach.
        float armReach = switch (choreography) {
            case LEG_HUG -> 0.40F;
            case APPENDAGE_HUG -> 0.46F;
            case SIDE_LEAN_HUG -> 0.62F;
            case SIDE_BY_SIDE_HUG -> 0.52F;
            case PRONE_TINY -> 0.62F;
            case PICKUP -> 0.43F;
            case KNEEL_HUG, GROUND_CRADLE -> 0.54F;
            case NECK_HUG -> 0.64F;
            case SERPENT_SIDE_HUG -> 0.60F;
            case CAREFUL_AIR_HUG -> 0.46F;
            case STARTER_HEADPAT -> 0.54F;
            case STARTER_PLAYFUL -> 0.57F;
            case STARTER_SIDE_CUDDLE -> 0.56F;
            case SHELL_SIDE_HUG -> 0.60F;
            case WING_FOLD_HUG -> 0.58F;
            case ONE_KNEE_HUG -> 0.56F;
            case SEATED_HUG -> 0.57F;
            case JOY_LIFT_HUG -> 0.46F;
            case SHOULDER_CUDDLE -> 0.48F;
            case HOVER_CATCH_HUG -> 0.55F;
            case FOREHEAD_NUZZLE -> 0.50F;
            default -> profile.armReach();
        };
        // The side-by-side width is a smaller fraction of method_17681 and is capped at 0.72; the
        // default case spans half of method_17681 scaled by the anchor.
        float contactHalfWidth = switch (choreography) {
            case LEG_HUG -> 0.34F;
            case APPENDAGE_HUG -> 0.38F;
            case SIDE_BY_SIDE_HUG -> Math.min(0.72F, pokemon.method_17681() * 0.32F * semanticAnchor.halfWidthScale());
            default -> pokemon.method_17681() * 0.5F * semanticAnchor.halfWidthScale();
        };

        // Recovery position slightly further out, falling back to the standing spot when blocked.
        class_243 reachedCenter = candidate.method_1019(outward.method_1021(0.18));
        class_243 safeReachedCenter = HugContactConstraintSolver.hasStandingClearance(level, player, reachedCenter)
                ? reachedCenter
                : candidate;
        return Optional.of(new HugPlan(
                profile,
                choreography,
                candidate,
                safeReachedCenter,
                softContact,
                yaw,
                contactHeight,
                armReach,
                contactHalfWidth,
                pokemon.method_17682(),
                semanticSide,
                semanticAnchor.exclusionRadius(),
                semanticAnchor.confidence(),
                semanticAnchor.key(),
                semanticAnchor.source()
        ));
    }

    /**
     * Movement from method_1025 plus a direction penalty: the wrapped angle difference is divided
     * by 180 and weighted by 0.22, so a 90 degree turn adds 0.11.
     */
    private static double score(HugPlan plan, class_243 currentPlayer, double preferredAngle, class_243 center) {
        double movement = plan.playerPosition().method_1025(currentPlayer);
        double approachAngle = Math.atan2(plan.playerPosition().field_1350 - center.field_1350,
                plan.playerPosition().field_1352 - center.field_1352);
        double angularDifference = Math.abs(class_3532.method_15393((float) Math.toDegrees(approachAngle - preferredAngle))) / 180.0;
        return movement + angularDifference * 0.22;
    }
}
