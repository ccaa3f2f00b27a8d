/*
 * Applies the side effect of hugging a Pokémon that has a contact reaction. apply runs the main
 * reaction: capped damage or an added effect, plus a particle burst and a sound. pulse emits
 * smaller particle puffs on some later ticks. Both return early when HugConfig disables reactions
 * or the reaction is NONE. Both read session.player, session.pokemon and session.contactReaction,
 * and only apply writes session.acceptedPlayerHealth.
 */
package com.brarorel.cobblemonhug.server;

import com.brarorel.cobblemonhug.config.HugConfig;
import com.brarorel.cobblemonhug.model.HugContactReaction;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

final class HugContactReactionHandler {
    private HugContactReactionHandler() {
    }

    /**
     * Every enabled reaction sets up its own damage or effect, a particle burst and a sound at
     * effectPosition, and then all reactions share the two closing steps after the switch.
     */
    static void apply(HugSession session, class_243 effectPosition) {
        HugConfig config = HugConfig.get();
        HugContactReaction reaction = session.contactReaction;
        if (!config.enableContactReactions || reaction == HugContactReaction.NONE) {
            return;
        }

        class_3218 level = session.player.method_51469();
        // One configured length, in ticks, serves every effect-granting case, and the same setting
        // also bounds how long pulse keeps emitting.
        int duration = config.contactReactionEffectTicks;
        switch (reaction) {
            case STATIC_SHOCK -> {
                // Damage cases go through nonLethalDamage rather than hurting the player directly,
                // so the configured amount is trimmed to the player's remaining health.
                nonLethalDamage(session, level.method_48963().method_48809());
                particles(level, class_2398.field_29644, effectPosition, 22, 0.28D, 0.34D, 0.28D, 0.08D);
                sound(level, session, class_3417.field_14956, 0.42F, 1.75F);
            }
            case FROST_CHILL -> {
                // Effect cases add an effect lasting duration ticks. TOXIC_GOO and SPORE_TICKLE
                // pass the same effect constant, as do FROST_CHILL and STICKY_WEB; each pair
                // differs only in particles and sound.
                session.player.method_6092(new class_1293(class_1294.field_5909, duration, 0, false, false, true));
                particles(level, class_2398.field_28013, effectPosition, 28, 0.30D, 0.38D, 0.30D, 0.025D);
                sound(level, session, class_3417.field_15081, 0.38F, 1.65F);
            }
            case GHOST_DARKNESS -> {
                session.player.method_6092(new class_1293(class_1294.field_38092, duration, 0, false, false, true));
                particles(level, class_2398.field_23114, effectPosition, 18, 0.30D, 0.42D, 0.30D, 0.018D);
                sound(level, session, class_3417.field_38068, 0.34F, 1.35F);
            }
            case SEARING_HEAT -> {
                nonLethalDamage(session, level.method_48963().method_48794());
                particles(level, class_2398.field_11240, effectPosition, 20, 0.28D, 0.34D, 0.28D, 0.035D);
                sound(level, session, class_3417.field_15102, 0.42F, 1.55F);
            }
            case TOXIC_GOO -> {
                session.player.method_6092(new class_1293(class_1294.field_5916, duration, 0, false, false, true));
                particles(level, class_2398.field_11234, effectPosition, 20, 0.30D, 0.32D, 0.30D, 0.025D);
                sound(level, session, class_3417.field_15148, 0.48F, 0.82F);
            }
            case THORNY_PRICK -> {
                nonLethalDamage(session, level.method_48963().method_48826());
                particles(level, class_2398.field_11205, effectPosition, 16, 0.34D, 0.30D, 0.34D, 0.09D);
                sound(level, session, class_3417.field_17614, 0.44F, 1.22F);
            }
            case FAIRY_SPARKLE -> {
                session.player.method_6092(new class_1293(class_1294.field_5924, duration, 0, false, false, true));
                particles(level, class_2398.field_11207, effectPosition, 22, 0.34D, 0.42D, 0.34D, 0.025D);
                sound(level, session, class_3417.field_26980, 0.44F, 1.55F);
            }
            case PSYCHIC_PULSE -> {
                session.player.method_6092(new class_1293(class_1294.field_5912, duration, 0, false, false, true));
                particles(level, class_2398.field_11215, effectPosition, 28, 0.36D, 0.46D, 0.36D, 0.18D);
                sound(level, session, class_3417.field_14891, 0.40F, 1.42F);
            }
            case SPORE_TICKLE -> {
                session.player.method_6092(new class_1293(class_1294.field_5916, duration, 0, false, false, true));
                particles(level, class_2398.field_28803, effectPosition, 24, 0.36D, 0.40D, 0.36D, 0.015D);
                sound(level, session, class_3417.field_20607, 0.38F, 1.30F);
            }
            case SOAKED_SPLASH -> {
                session.player.method_20803(0);
                particles(level, class_2398.field_11202, effectPosition, 30, 0.38D, 0.38D, 0.38D, 0.12D);
                sound(level, session, class_3417.field_14834, 0.40F, 1.35F);
            }
            case STICKY_WEB -> {
                session.player.method_6092(new class_1293(class_1294.field_5909, duration, 0, false, false, true));
                particles(level, class_2398.field_11246, effectPosition, 18, 0.32D, 0.34D, 0.32D, 0.025D);
                sound(level, session, class_3417.field_14760, 0.44F, 0.82F);
            }
            case NONE -> {
            }
        }
        session.player.method_18799(class_243.field_1353);
        // Read after the switch so the snapshot already includes any damage dealt above; reading
        // it earlier would store the health from before the hit.
        session.acceptedPlayerHealth = session.player.method_6032();
    }

    /**
     * Emits a smaller puff for the same reaction and plays no sound. A zero or negative ageTicks
     * never emits.
     */
    static void pulse(HugSession session, class_243 effectPosition, long ageTicks) {
        HugConfig config = HugConfig.get();
        // Emits only on positive multiples of 4 up to min(32, effect ticks). With 20 effect ticks
        // it fires at 4, 8, 12, 16 and 20; with 100 the cap of 32 allows eight pulses, at 4
        // through 32.
        if (!config.enableContactReactions
                || session.contactReaction == HugContactReaction.NONE
                || ageTicks <= 0L
                || ageTicks > Math.min(32, config.contactReactionEffectTicks)
                || ageTicks % 4L != 0L) {
            return;
        }
        class_3218 level = session.player.method_51469();
        switch (session.contactReaction) {
            // Each case reuses the particle type that apply used for the same reaction, with a
            // smaller count and a lower speed than that first burst.
            case STATIC_SHOCK -> particles(level, class_2398.field_29644, effectPosition, 5, 0.24D, 0.28D, 0.24D, 0.04D);
            case FROST_CHILL -> particles(level, class_2398.field_28013, effectPosition, 7, 0.28D, 0.34D, 0.28D, 0.012D);
            case GHOST_DARKNESS -> particles(level, class_2398.field_23114, effectPosition, 4, 0.26D, 0.36D, 0.26D, 0.008D);
            case SEARING_HEAT -> particles(level, class_2398.field_11240, effectPosition, 5, 0.25D, 0.30D, 0.25D, 0.016D);
            case TOXIC_GOO -> particles(level, class_2398.field_11234, effectPosition, 5, 0.28D, 0.28D, 0.28D, 0.012D);
            case THORNY_PRICK -> particles(level, class_2398.field_11205, effectPosition, 3, 0.30D, 0.24D, 0.30D, 0.025D);
            case FAIRY_SPARKLE -> particles(level, class_2398.field_11207, effectPosition, 4, 0.30D, 0.36D, 0.30D, 0.012D);
            case PSYCHIC_PULSE -> particles(level, class_2398.field_11215, effectPosition, 6, 0.32D, 0.40D, 0.32D, 0.08D);
            case SPORE_TICKLE -> particles(level, class_2398.field_28803, effectPosition, 5, 0.32D, 0.34D, 0.32D, 0.008D);
            case SOAKED_SPLASH -> particles(level, class_2398.field_11202, effectPosition, 6, 0.32D, 0.30D, 0.32D, 0.05D);
            case STICKY_WEB -> particles(level, class_2398.field_11246, effectPosition, 4, 0.28D, 0.28D, 0.28D, 0.012D);
            case NONE -> {
            }
        }
    }

    // Damage is capped so the player is always left with at least one health point
    private static void nonLethalDamage(HugSession session, class_1282 source) {
        HugConfig config = HugConfig.get();
        // With health 3 and configured damage 4, this gives min(4, 2) = 2, leaving 1 health. With
        // health 1 or lower, the max clamps to 0.
        float damage = Math.min(config.contactReactionDamage, Math.max(0.0F, session.player.method_6032() - 1.0F));
        // Skips the hurt call entirely when the cap leaves nothing to deal, so no zero-damage hit
        // is sent.
        if (damage > 0.0F) {
            session.player.method_5643(source, damage);
        }
    }

    private static <T extends class_2394> void particles(
            class_3218 level,
            T particle,
            class_243 position,
            int count,
            double spreadX,
            double spreadY,
            double spreadZ,
            double speed
    ) {
        // Passes the position's three components, the count, the per-axis spread and the speed
        // unchanged to the level call.
        level.method_14199(particle, position.field_1352, position.field_1351, position.field_1350, count, spreadX, spreadY, spreadZ, speed);
    }

    private static void sound(class_3218 level, HugSession session, class_3414 sound, float volume, float pitch) {
        // The sound is anchored to session.pokemon, while the particles use the caller's
        // effectPosition.
        level.method_8396(null, session.pokemon.method_24515(), sound, class_3419.field_15248, volume, pitch);
    }
}
