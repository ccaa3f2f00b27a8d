/*
 * Builds the contact frame used for a hug: the height ratio, depth, half-width scale, lateral
 * offset and exclusion radius, plus wing, shell and spike flags, a confidence value, the matched
 * key and a source label. resolve starts from per-choreography defaults. It then refines them from
 * eye height (STANDARD only) and from model geometry when that is enabled and found. A species
 * depth override and a semantic config override are applied last, in that order, so config has the
 * final word. lookupKeys supplies keys ordered from most to least specific, and both the override
 * search and preferredCalibrationKey depend on that order.
 */
package com.brarorel.cobblemonhug.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.brarorel.cobblemonhug.config.HugConfig;
import com.brarorel.cobblemonhug.model.HugChoreography;
import com.brarorel.cobblemonhug.model.HugProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.class_3532;

/** Resolves the living entity's current semantic and model-geometry contact frame. */
public final class HugSemanticAnchorResolver {
    private HugSemanticAnchorResolver() {
    }

    /**
     * Each stage overwrites or blends the previous one, and every field is clamped to a fixed
     * range at the end, so out-of-range config or geometry values cannot escape.
     */
    public static HugSemanticAnchor resolve(PokemonEntity pokemon, HugProfile profile, HugChoreography choreography) {
        float baseHeight = authoredHeightRatio(profile, choreography);
        float height = baseHeight;
        float depth = defaultContactDepth(choreography);
        float width = 1.0F;
        // The sideways offset is non-zero only for leg, shell-side, appendage and side-style hugs;
        // later stages may replace it.
        float lateral = switch (choreography) {
            case LEG_HUG -> 0.33F;
            case SHELL_SIDE_HUG -> 0.20F;
            case APPENDAGE_HUG -> 0.30F;
            case SIDE_LEAN_HUG, SIDE_BY_SIDE_HUG -> 0.22F;
            default -> 0.0F;
        };
        float exclusionRadius = 0.0F;
        boolean wings = false;
        boolean shell = false;
        boolean spikes = false;
        // Confidence rises with the evidence used: 0.42 from bounds alone, 0.52 with eye height,
        // the geometry's own value with a model match, and 1.0 from config.
        float confidence = 0.42F;
        String key = speciesKey(pokemon);
        String source = "live-bounds";
        // Example: eye height 1.5 on a 1.8-tall form gives a ratio of 0.833, and 0.833 × 0.70 =
        // 0.583, which lies inside 0.30–0.70; with a base of 0.50, lerp(0.28, 0.50, 0.583) ≈
        // 0.523. The 0.1 floor on height keeps the division finite.
        if (choreography == HugChoreography.STANDARD) {
            float eyeRatio = pokemon.method_5751() / Math.max(0.1F, pokemon.method_17682());
            float eyeHeight = class_3532.method_15363(eyeRatio * 0.70F, 0.30F, 0.70F);
            height = class_3532.method_16439(0.28F, baseHeight, eyeHeight);
            source = "form-eye-height";
            confidence = 0.52F;
        }

        Optional<ModelGeometryAnchor> model = HugConfig.get().enableModelGeometryAnchors
            ? HugModelGeometryIndex.resolve(pokemon)
            : Optional.empty();
        if (model.isPresent()) {
            ModelGeometryAnchor geometry = model.get();
            // Grounded, leg, seated and lifting poses keep most of their authored height (18%
            // toward the model), while other poses move 44% toward it.
            float blend = switch (choreography) {
                case LEG_HUG, APPENDAGE_HUG, PRONE_TINY, PICKUP, GROUND_CRADLE, ONE_KNEE_HUG, SEATED_HUG, JOY_LIFT_HUG, SHOULDER_CUDDLE -> 0.18F;
                default -> 0.44F;
            };
            height = class_3532.method_16439(blend, height, geometry.contactHeightRatio());
            width = geometry.contactHalfWidthScale();
            // The model's front inset is scaled by entity width, capped at 0.35 and blended 55%
            // into the default depth.
            float modelDepth = geometry.frontInsetRatio() * pokemon.method_17681() * 0.52F;
            depth = class_3532.method_16439(0.55F, depth, class_3532.method_15363(modelDepth, 0.0F, 0.35F));
            wings = geometry.hasWings();
            shell = geometry.hasShellOrBackPlate();
            spikes = geometry.hasSpikesOrHorns();
            // Only one radius applies, chosen in priority order: shell first, then wings, then
            // spikes.
            exclusionRadius = shell ? 0.14F : wings ? 0.09F : spikes ? 0.07F : 0.0F;
            // A centred pose on a spiked or horned body is shifted slightly to one side.
            if (spikes && Math.abs(lateral) < 0.001F) lateral = 0.14F;
            source = geometry.source();
            confidence = geometry.confidence();
        }
        // Matches on the bare species key only, so form-specific depth must go through the
        // semantic overrides below.
        Double speciesDepth = HugConfig.get().speciesContactDepthOverrides.get(speciesKey(pokemon));
        if (speciesDepth != null) {
            depth = speciesDepth.floatValue();
            source = source + "+depth-override";
        }

        // The most specific configured key wins; a disabled entry stops the search without applying.
        Map<String, HugConfig.HugAnchorOverride> overrides = HugConfig.get().semanticAnchorOverrides;
        for (String lookupKey : lookupKeys(pokemon)) {
            HugConfig.HugAnchorOverride candidate = overrides.get(lookupKey);
            if (candidate == null) continue;
            if (!candidate.enabled) break;
            key = lookupKey;
            source = "config:" + lookupKey;
            confidence = 1.0F;
            // A negative ratio, depth or width in config means keep the computed value, but
            // lateral offset and exclusion radius are always taken from the entry.
            if (candidate.contactHeightRatio >= 0.0D) height = (float) candidate.contactHeightRatio;
            if (candidate.contactDepth >= 0.0D) depth = (float) candidate.contactDepth;
            if (candidate.halfWidthScale >= 0.0D) width = (float) candidate.halfWidthScale;
            lateral = (float) candidate.lateralOffsetScale;
            exclusionRadius = (float) candidate.exclusionRadius;
            break;
        }

        return new HugSemanticAnchor(
            class_3532.method_15363(height, 0.10F, 0.92F),
            class_3532.method_15363(depth, 0.0F, 0.45F),
            class_3532.method_15363(width, 0.24F, 1.25F),
            class_3532.method_15363(lateral, -0.80F, 0.80F),
            class_3532.method_15363(exclusionRadius, 0.0F, 0.80F),
            wings, shell, spikes, confidence, key, source
        );
    }

    /**
     * Returns the finest authoring key for calibration, ignoring a trailing
     * visual-aspect modifier only when an explicit form variant exists.
     */
    public static String preferredCalibrationKey(PokemonEntity pokemon) {
        // Example: keys [s#f@a, s#f, s] give s#f; keys [s] give s.
        List<String> keys = lookupKeys(pokemon);
        if (keys.getFirst().contains("@") && keys.size() > 1) return keys.get(1);
        return keys.getFirst();
    }

    /** Returns fully-specific runtime keys before generic species fallback. */
    public static List<String> lookupKeys(PokemonEntity pokemon) {
        // Form names and aspects go through normalize, so keys are lowercase and use only a–z, 0–9
        // and '_'.
        String species = speciesKey(pokemon);
        String form = normalize(pokemon.getForm().getName());
        // Aspects are sorted, so the same set always yields the same key, e.g. {"B","a"} becomes
        // "a,b".
        String aspects = pokemon.getAspects().stream()
            .map(HugSemanticAnchorResolver::normalize)
            .filter(value -> !value.isBlank())
            .sorted()
            .collect(Collectors.joining(","));
        List<String> keys = new ArrayList<>();
        // A blank or "normal" form adds no form keys, so only the species key is returned; an
        // aspect key is produced only alongside a form.
        if (!form.isBlank() && !form.equals("normal")) {
            if (!aspects.isBlank()) keys.add(species + "#" + form + "@" + aspects);
            keys.add(species + "#" + form);
        }
        keys.add(species);
        return keys;
    }

    private static String speciesKey(PokemonEntity pokemon) {
        return pokemon.getPokemon().getSpecies().getResourceIdentifier().toString().toLowerCase(Locale.ROOT);
    }

    private static String normalize(String value) {
        // Null becomes empty. For example, "Alt-Form 2!" becomes "alt_form_2".
        return value == null ? "" : value.toLowerCase(Locale.ROOT).replace('-', '_').replace(' ', '_')
            .replaceAll("[^a-z0-9_]", "");
    }

    /**
     * PICKUP, OPEN_WIDE and STANDARD fall to the profile's own ratio.
     */
    private static float authoredHeightRatio(HugProfile profile, HugChoreography choreography) {
        return switch (choreography) {
            case LEG_HUG -> 0.32F;
            case SHELL_SIDE_HUG -> 0.47F;
            case APPENDAGE_HUG -> 0.32F;
            case SIDE_LEAN_HUG -> 0.60F;
            case SIDE_BY_SIDE_HUG -> 0.62F;
            case PRONE_TINY -> 0.52F;
            case GROUND_CRADLE -> 0.36F;
            case ONE_KNEE_HUG -> 0.52F;
            case SEATED_HUG -> 0.42F;
            case JOY_LIFT_HUG -> 0.56F;
            case SHOULDER_CUDDLE -> 0.68F;
            case BELLY_HUG -> 0.45F;
            case FLUFFY_NUZZLE -> 0.58F;
            case KNEEL_HUG -> 0.48F;
            case NECK_HUG -> 0.72F;
            case SERPENT_SIDE_HUG -> 0.56F;
            case CAREFUL_AIR_HUG -> 0.52F;
            case STARTER_HEADPAT -> 0.64F;
            case STARTER_PLAYFUL -> 0.55F;
            case STARTER_SIDE_CUDDLE -> 0.52F;
            case WING_FOLD_HUG -> 0.64F;
            case HOVER_CATCH_HUG -> 0.56F;
            case FOREHEAD_NUZZLE -> 0.72F;
            default -> profile.contactHeightRatio();
        };
    }

    /**
     * The switch has no default and lists every choreography, so adding an enum constant requires
     * a case here before it will compile.
     */
    private static float defaultContactDepth(HugChoreography choreography) {
        return switch (choreography) {
            case LEG_HUG -> 0.12F;
            case SHELL_SIDE_HUG -> 0.14F;
            case APPENDAGE_HUG, HOVER_CATCH_HUG -> 0.12F;
            case SIDE_LEAN_HUG -> 0.20F;
            case SIDE_BY_SIDE_HUG -> 0.16F;
            case PRONE_TINY -> 0.18F;
            case PICKUP -> 0.16F;
            case GROUND_CRADLE -> 0.16F;
            case ONE_KNEE_HUG, SEATED_HUG -> 0.18F;
            case JOY_LIFT_HUG -> 0.17F;
            case SHOULDER_CUDDLE -> 0.14F;
            case BELLY_HUG -> 0.22F;
            case FLUFFY_NUZZLE -> 0.18F;
            case KNEEL_HUG -> 0.17F;
            case NECK_HUG -> 0.15F;
            case SERPENT_SIDE_HUG -> 0.15F;
            case CAREFUL_AIR_HUG -> 0.00F;
            case STARTER_HEADPAT -> 0.18F;
            case STARTER_PLAYFUL -> 0.18F;
            case STARTER_SIDE_CUDDLE -> 0.19F;
            case WING_FOLD_HUG -> 0.16F;
            case FOREHEAD_NUZZLE -> 0.18F;
            case OPEN_WIDE -> 0.12F;
            case STANDARD -> 0.13F;
        };
    }
}
