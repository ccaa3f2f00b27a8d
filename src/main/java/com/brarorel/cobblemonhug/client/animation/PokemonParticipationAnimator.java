/*
 * Poses a Pokémon's model parts while a client hug session names that Pokémon, adding offsets on
 * top of whatever the model already set. Session progress drives two curves: an envelope that
 * rises, holds and fades, and a squeeze that peaks mid-hug. Both curves scale with the configured
 * participation strength. Parts are found by alias lists and get offsets chosen per choreography
 * and mirrored left and right, so a part the model lacks is just skipped.
 */
package com.brarorel.cobblemonhug.client.animation;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.brarorel.cobblemonhug.client.ClientHugSessions;
import com.brarorel.cobblemonhug.config.HugClientConfig;
import com.brarorel.cobblemonhug.model.HugChoreography;
import com.brarorel.cobblemonhug.model.HugProfile;
import com.brarorel.cobblemonhug.network.HugStartPayload;

import java.util.Locale;
import java.util.Map;

import net.minecraft.class_3532;
import net.minecraft.class_630;

/**
 * A deliberately small treatment for Cobblemon models. It does not try to
 * replace every species-specific pose; it blends a consistent host reaction into
 * whichever parts the model provides while keeping existing idle animations
 * active.
 */
public final class PokemonParticipationAnimator {
    private PokemonParticipationAnimator() {}

    public static void apply(PokemonEntity pokemon, PosableModel model, float partialTick) {
        // No session for this entity id means no hug is playing, so the model is left untouched.
        HugStartPayload session = ClientHugSessions.getByPokemon(pokemon.method_5628());
        if (session == null) return;
        float progress = class_3532.method_15363(ClientHugSessions.progress(session, partialTick), 0f, 1f);
        float strength = HugClientConfig.get().pokemonParticipationStrength;
        // The envelope ramps in over progress 0.25 to 0.43 and out over 0.73 to 0.96. At 0.34 the
        // first factor is 0.5, and between 0.43 and 0.73 the envelope equals the strength.
        float envelope = smootherStep(0.25f, 0.43f, progress)
                * (1f - smootherStep(0.73f, 0.96f, progress)) * strength;
        // Returning here skips every part lookup outside the active window and whenever strength
        // is 0.
        if (envelope <= 0.001f) return;
        // Squeeze is nonzero only for progress between 0.32 and 0.72 and peaks at 0.52; at 0.62 it
        // is half the strength.
        float squeeze = bell(progress, 0.52f, 0.20f) * strength;
        Map<String, class_630> parts = model.getRelevantPartsByName();
        // Seed parity picks the side the head tilts toward: an even seed gives -1 and an odd seed
        // gives +1.
        float side = (session.variationSeed() & 1) == 0 ? -1f : 1f;
        class_630 head = find(parts, "head", "head_ai", "skull", "face", "neck");
        if (head != null) {
            // Nuzzle depth per choreography; with FOREHEAD_NUZZLE at full envelope the head offset
            // varies between 0.158 and 0.22 as the pulse moves.
            float nuzzle = switch (session.choreography()) {
                case HOVER_CATCH_HUG, JOY_LIFT_HUG -> 0.12f;
                case SHOULDER_CUDDLE, SIDE_LEAN_HUG -> 0.15f;
                case FOREHEAD_NUZZLE -> 0.22f;
                case BELLY_HUG, SHELL_SIDE_HUG -> 0.10f;
                case FLUFFY_NUZZLE, STARTER_SIDE_CUDDLE -> 0.18f;
                case STARTER_HEADPAT -> 0.13f;
                default -> 0.065f;
            };
            // Nuzzle strength pulses between 0.72 and 1.0 over the hug.
            float nuzzlePulse = 0.86f + 0.14f * (float) Math.sin(progress * Math.PI * 3.0);
            head.field_3654 -= nuzzle * envelope * nuzzlePulse;
            head.field_3675 += side * 0.035f * squeeze;
            head.field_3674 += side * nuzzle * 0.55f * envelope;
        }
        class_630 tail = find(parts, "tail", "tail_base", "tail1", "tail_root");
        if (tail != null) {
            // Nine half-turns of the sine over the session give four and a half wag cycles, and
            // the seed shifts the phase so separate sessions do not wag in step.
            float wag = (float) Math.sin((progress * 9f + session.variationSeed() * 0.01f) * Math.PI);
            tail.field_3675 += wag * (0.15f * envelope + 0.055f * squeeze);
        }
        // Wings fold for the wing choreography or for any flying profile, with opposite signs so
        // the fold stays symmetric.
        if (session.choreography() == HugChoreography.WING_FOLD_HUG || session.profile() == HugProfile.FLYING) {
            class_630 leftWing = find(parts, "wing_left", "left_wing", "wing_l");
            class_630 rightWing = find(parts, "wing_right", "right_wing", "wing_r");
            if (leftWing != null) leftWing.field_3674 -= 0.18f * envelope;
            if (rightWing != null) rightWing.field_3674 += 0.18f * envelope;
        }
        class_630 leftArm = find(parts, "arm_left", "left_arm", "front_left", "leg_front_left", "paw_left");
        class_630 rightArm = find(parts, "arm_right", "right_arm", "front_right", "leg_front_right", "paw_right");
        // Sets how strongly the front limbs pull in for each choreography; any choreography not
        // listed uses 0.095.
        float returnHug = switch (session.choreography()) {
            case SIDE_LEAN_HUG, APPENDAGE_HUG -> 0.08f;
            case LEG_HUG -> 0.07f;
            case SHELL_SIDE_HUG -> 0.07f;
            case SHOULDER_CUDDLE, JOY_LIFT_HUG -> 0.16f;
            case FOREHEAD_NUZZLE -> 0.16f;
            case FLUFFY_NUZZLE, STARTER_SIDE_CUDDLE -> 0.14f;
            case STARTER_PLAYFUL, PICKUP -> 0.14f;
            case BELLY_HUG -> 0.07f;
            case ONE_KNEE_HUG, SEATED_HUG, SIDE_BY_SIDE_HUG -> 0.13f;
            case HOVER_CATCH_HUG -> 0.11f;
            default -> 0.095f;
        };
        // Both arms get the same first offset while the other two are negated between sides, which
        // keeps the pose mirrored.
        if (leftArm != null) {
            leftArm.field_3654 -= returnHug * envelope;
            leftArm.field_3675 += 0.045f * squeeze;
            leftArm.field_3674 += 0.035f * envelope;
        }
        if (rightArm != null) {
            rightArm.field_3654 -= returnHug * envelope;
            rightArm.field_3675 -= 0.045f * squeeze;
            rightArm.field_3674 -= 0.035f * envelope;
        }
        class_630 leftEar = find(parts, "ear_left", "left_ear", "ear_l");
        class_630 rightEar = find(parts, "ear_right", "right_ear", "ear_r");
        if (leftEar != null) leftEar.field_3674 += 0.055f * envelope;
        if (rightEar != null) rightEar.field_3674 -= 0.055f * envelope;
    }

    /**
     * Returns the first alias found as an exact key. Failing that, it returns the first entry
     * whose lower-cased name equals an alias or ends with an underscore plus an alias, so
     * body_arm_left matches arm_left. It returns null when nothing matches.
     */
    private static class_630 find(Map<String, class_630> parts, String... aliases) {
        for (String alias : aliases) {
            class_630 exact = parts.get(alias);
            if (exact != null) return exact;
        }
        // Entries are visited in map order, so when several parts match different aliases the
        // map's order decides, not the alias order.
        for (Map.Entry<String, class_630> entry : parts.entrySet()) {
            String name = entry.getKey().toLowerCase(Locale.ROOT);
            for (String alias : aliases) if (name.equals(alias) || name.endsWith("_" + alias)) return entry.getValue();
        }
        return null;
    }

    /**
     * Quintic curve that gives 0 at edge0 and 1 at edge1 and flattens at both ends; an edge0
     * greater than edge1 gives a falling curve.
     */
    private static float smootherStep(float edge0, float edge1, float value) {
        float t = class_3532.method_15363((value - edge0) / (edge1 - edge0), 0f, 1f);
        return t * t * t * (t * (t * 6f - 15f) + 10f);
    }

    /**
     * Returns 1 at the center and falls smoothly to 0 at center ± halfWidth, staying 0 beyond;
     * value 0.62 with center 0.52 and halfWidth 0.2 gives distance 0.5 and result 0.5.
     */
    private static float bell(float value, float center, float halfWidth) {
        float distance = Math.abs(value - center) / halfWidth;
        return distance >= 1f ? 0f : smootherStep(1f, 0f, distance);
    }

}
