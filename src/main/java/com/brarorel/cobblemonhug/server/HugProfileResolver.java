/*
 * Resolves a Pokémon's hug profile, choreography and contact reaction, first looking up config
 * maps keyed by the species identifier string. An override that fails to parse is logged and
 * ignored, after which the profile falls back to a shape classification and the choreography falls
 * back to an ordered chain of rules. In that chain, model geometry (when enabled) is checked
 * before profile-based rules, so a matching shell or wing shape takes priority over the profile.
 * Contact reactions have no fallback and default to NONE.
 */
package com.brarorel.cobblemonhug.server;

import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.brarorel.cobblemonhug.CobblemonHug;
import com.brarorel.cobblemonhug.config.HugConfig;
import com.brarorel.cobblemonhug.model.HugChoreography;
import com.brarorel.cobblemonhug.model.HugContactReaction;
import com.brarorel.cobblemonhug.model.HugProfile;

import java.util.Optional;

public final class HugProfileResolver {
    private HugProfileResolver() {
    }

    public static HugProfile resolve(PokemonEntity pokemon) {
        String species = pokemon.getPokemon().getSpecies().getResourceIdentifier().toString();
        String override = HugConfig.get().speciesProfileOverrides.get(species);
        if (override != null) {
            try {
                return HugProfile.parse(override);
            } catch (IllegalArgumentException exception) {
                CobblemonHug.LOGGER.warn("Ignoring unknown hug profile '{}' for {}", override, species);
            }
        }

        PoseType pose = pokemon.getCurrentPoseType();
        // Any of the three airborne poses marks the Pokémon as flying for the classifier, along
        // with its two method values.
        boolean flying = pose == PoseType.FLY || pose == PoseType.HOVER || pose == PoseType.GLIDE;
        return HugShapeClassifier.classify(pokemon.method_17681(), pokemon.method_17682(), flying);
    }

    public static HugChoreography resolveChoreography(PokemonEntity pokemon, HugProfile profile) {
        String species = pokemon.getPokemon().getSpecies().getResourceIdentifier().toString();
        String override = HugConfig.get().speciesChoreographyOverrides.get(species);
        if (override != null) {
            try {
                return HugChoreography.parse(override);
            } catch (IllegalArgumentException exception) {
                CobblemonHug.LOGGER.warn(
                        "Ignoring unknown hug choreography '{}' for {}",
                        override,
                        species
                );
            }
        }

        // The geometry rules are skipped entirely when the config flag is off or the index has no
        // entry for this Pokémon.
        if (HugConfig.get().enableModelGeometryAnchors) {
            Optional<ModelGeometryAnchor> geometry = HugModelGeometryIndex.resolve(pokemon);
            if (geometry.isPresent()) {
                // Shell is tested before wings, so a Pokémon with both and method_17681 of at
                // least 0.95 gets SHELL_SIDE_HUG.
                if (geometry.get().hasShellOrBackPlate()
                        && pokemon.method_17681() >= 0.95F) {
                    return HugChoreography.SHELL_SIDE_HUG;
                }
                if (geometry.get().hasWings()
                        && (pokemon.method_17681() >= 1.20F || pokemon.method_17682() >= 1.45F)) {
                    return HugChoreography.WING_FOLD_HUG;
                }
            }
        }

        if (profile == HugProfile.TINY) {
            return HugChoreography.PRONE_TINY;
        }
        if (profile == HugProfile.SHORT_WIDE) {
            return HugChoreography.SEATED_HUG;
        }
        // A SMALL profile kneels only when method_17682 is at most 1.03; a taller SMALL one falls
        // through to STANDARD.
        if (profile == HugProfile.TINY_TALL
                || (profile == HugProfile.SMALL && pokemon.method_17682() <= 1.03F)) {
            return HugChoreography.ONE_KNEE_HUG;
        }
        if (profile == HugProfile.FLYING) {
            return HugChoreography.HOVER_CATCH_HUG;
        }
        if (profile == HugProfile.LARGE_NARROW) {
            return HugChoreography.NECK_HUG;
        }
        // COMPACT_LARGE with method_17682 of 2.25 or more becomes BELLY_HUG; shorter ones reach
        // OPEN_WIDE below.
        if (profile == HugProfile.COMPACT_LARGE && pokemon.method_17682() >= 2.25F) {
            return HugChoreography.BELLY_HUG;
        }
        return profile == HugProfile.WIDE || profile == HugProfile.COMPACT_LARGE
                ? HugChoreography.OPEN_WIDE
                : HugChoreography.STANDARD;
    }

    public static HugContactReaction resolveContactReaction(PokemonEntity pokemon) {
        String species = pokemon.getPokemon().getSpecies().getResourceIdentifier().toString();
        String configuredReaction = HugConfig.get().speciesContactReactionOverrides.get(species);
        // With no configured reaction the species simply has none, and an unparseable value below
        // is treated the same way after a warning.
        if (configuredReaction == null) {
            return HugContactReaction.NONE;
        }
        try {
            return HugContactReaction.parse(configuredReaction);
        } catch (IllegalArgumentException exception) {
            CobblemonHug.LOGGER.warn(
                    "Ignoring unknown hug contact reaction '{}' for {}",
                    configuredReaction,
                    species
            );
            return HugContactReaction.NONE;
        }
    }
}
