/*
 * Registers a cobblemonhug command tree and implements its four subcommands. inspect, calibrate
 * and reset_anchor each start by picking a Pokémon through target(); when none qualifies they
 * report that no Pokémon was found and return 0. inspect only reports the resolved profile,
 * choreography, contact reaction and anchor values. calibrate and reset_anchor write an override
 * into HugConfig under the Pokémon's preferred calibration key and then save the config. debug
 * flips a per-player flag held in HugDebugState.
 */
package com.brarorel.cobblemonhug.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.brarorel.cobblemonhug.config.HugConfig;
import com.brarorel.cobblemonhug.model.HugChoreography;
import com.brarorel.cobblemonhug.model.HugContactReaction;
import com.brarorel.cobblemonhug.model.HugProfile;

import java.util.Comparator;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Debug and operator commands for inspecting and calibrating hug anchors.
 */
public final class HugDebugCommands {
    private HugDebugCommands() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // calibrate needs all five doubles in the order shown, and Brigadier rejects any value
        // outside its doubleArg range before calibrate runs, so a stored heightRatio always lies
        // between 0.10 and 0.92. Only calibrate and reset_anchor carry a requires check,
        // method_9259(2); debug and inspect have none.
        dispatcher.register(class_2170.method_9247("cobblemonhug")
                .then(class_2170.method_9247("debug").executes(context -> toggleDebug(context.getSource())))
                .then(class_2170.method_9247("inspect").executes(context -> inspect(context.getSource())))
                .then(class_2170.method_9247("calibrate")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("heightRatio", DoubleArgumentType.doubleArg(0.10, 0.92))
                                .then(class_2170.method_9244("depth", DoubleArgumentType.doubleArg(0.0, 0.45))
                                        .then(class_2170.method_9244("widthScale", DoubleArgumentType.doubleArg(0.24, 1.25))
                                                .then(class_2170.method_9244("lateralScale", DoubleArgumentType.doubleArg(-0.8, 0.8))
                                                        .then(class_2170.method_9244("exclusionRadius", DoubleArgumentType.doubleArg(0.0, 0.8))
                                                                .executes(context -> calibrate(
                                                                        context.getSource(),
                                                                        DoubleArgumentType.getDouble(context, "heightRatio"),
                                                                        DoubleArgumentType.getDouble(context, "depth"),
                                                                        DoubleArgumentType.getDouble(context, "widthScale"),
                                                                        DoubleArgumentType.getDouble(context, "lateralScale"),
                                                                        DoubleArgumentType.getDouble(context, "exclusionRadius")))))))))
                .then(class_2170.method_9247("reset_anchor")
                        .requires(source -> source.method_9259(2))
                        .executes(context -> resetAnchor(context.getSource()))));
    }

    /**
     * The command result follows the new state: 1 after turning debug on, 0 after turning it off.
     */
    private static int toggleDebug(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        boolean enabled = HugDebugState.toggle(player);
        source.method_9226(() -> class_2561.method_43470("Cobblemon Hug debug "
                + (enabled ? "enabled" : "disabled")), false);
        return enabled ? 1 : 0;
    }

    /**
     * Nothing is stored here. The profile is resolved first because the choreography and anchor
     * resolvers both take it as input.
     */
    private static int inspect(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        PokemonEntity pokemon = target(player);
        if (pokemon == null) {
            source.method_9213(class_2561.method_43470("Look toward a Pokémon within 10 blocks."));
            return 0;
        }
        HugProfile profile = HugProfileResolver.resolve(pokemon);
        HugChoreography choreography = HugProfileResolver.resolveChoreography(pokemon, profile);
        HugContactReaction contactReaction = HugProfileResolver.resolveContactReaction(pokemon);
        HugSemanticAnchor anchor = HugSemanticAnchorResolver.resolve(pokemon, profile, choreography);
        String form = pokemon.getForm().getName();
        // Confidence is a fraction scaled only for display, so 0.84 prints as 84%; the two values
        // from method_17681 and method_17682 are printed to two decimals.
        source.method_9226(() -> class_2561.method_43470(String.format(
                "%s [%s] %.2fx%.2f | %s / %s / %s | anchor %s %.0f%% h=%.3f d=%.3f w=%.3f lat=%.3f excl=%.3f",
                pokemon.getPokemon().getSpecies().getName(),
                form,
                pokemon.method_17681(),
                pokemon.method_17682(),
                profile,
                choreography,
                contactReaction,
                anchor.source(),
                anchor.confidence() * 100.0F,
                anchor.contactHeightRatio(),
                anchor.contactDepth(),
                anchor.halfWidthScale(),
                anchor.lateralOffsetScale(),
                anchor.exclusionRadius())), false);
        return 1;
    }

    /**
     * Each argument has already been range-checked by the command tree.
     */
    private static int calibrate(class_2168 source, double height, double depth,
                                 double width, double lateral, double exclusion)
            throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        PokemonEntity pokemon = target(player);
        if (pokemon == null) {
            source.method_9213(class_2561.method_43470("Look toward a Pokémon within 10 blocks."));
            return 0;
        }

        // put replaces any earlier override for the same key, so running calibrate on the same
        // Pokémon twice keeps only the latest five values.
        String key = HugSemanticAnchorResolver.preferredCalibrationKey(pokemon);
        HugConfig.get().semanticAnchorOverrides.put(key,
                new HugConfig.HugAnchorOverride(height, depth, width, lateral, exclusion));
        // save runs after the put, so the saved config includes the new entry.
        HugConfig.save();
        source.method_9226(() -> class_2561.method_43470(
                "Saved hug anchor " + key + ". It will be used on the next hug."), true);
        return 1;
    }

    /**
     * The key stays in the map with enabled set to false rather than being removed, and any
     * earlier calibration values under it are replaced.
     */
    private static int resetAnchor(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        PokemonEntity pokemon = target(player);
        if (pokemon == null) {
            source.method_9213(class_2561.method_43470("Look toward a Pokémon within 10 blocks."));
            return 0;
        }

        String key = HugSemanticAnchorResolver.preferredCalibrationKey(pokemon);
        HugConfig.HugAnchorOverride disabled = new HugConfig.HugAnchorOverride();
        disabled.enabled = false;
        HugConfig.get().semanticAnchorOverrides.put(key, disabled);
        HugConfig.save();
        source.method_9226(() -> class_2561.method_43470(
                "Reset " + key + " to automatic model/form anchors."), true);
        return 1;
    }

    // Picks the visible Pokémon nearest to the player's line of sight, weighting off-axis distance most.
    private static PokemonEntity target(class_3222 player) {
        class_243 eye = player.method_33571();
        class_243 view = player.method_5828(1.0F).method_1029();
        // Candidates come from the player's box grown by 10 in every direction. The filter then
        // keeps those whose center direction has a dot product above 0.72 with the view, a cone of
        // about 44 degrees.
        return player.method_51469().method_8390(PokemonEntity.class,
                        player.method_5829().method_1014(10.0),
                        candidate -> candidate.method_5805() && player.method_6057(candidate))
                .stream()
                .filter(candidate -> candidate.method_5829().method_1005().method_1020(eye).method_1029().method_1026(view) > 0.72)
                .min(Comparator.comparingDouble(candidate -> {
                    // The score is four times the distance from the view ray plus 0.12 times the
                    // straight distance. A Pokémon 9 blocks dead ahead scores 1.08, while one 3
                    // blocks away but 0.5 off the ray scores about 2.36, so the one on the ray
                    // wins.
                    class_243 offset = candidate.method_5829().method_1005().method_1020(eye);
                    double axial = Math.max(0.0, offset.method_1026(view));
                    double radial = offset.method_1020(view.method_1021(axial)).method_1033();
                    return radial * 4.0 + offset.method_1033() * 0.12;
                }))
                .orElse(null);
    }
}
