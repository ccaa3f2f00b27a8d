/*
 * Message that starts a hug. It carries the session and entity ids, the chosen profile and pose,
 * timing (start game time, duration, alignment and recovery ticks), contact geometry, yaws, a
 * head-look limit, a blush flag, a variation seed and three player positions. The codec writes the
 * fields in a fixed order and decode reads them back in the same order. Any field added, removed
 * or reordered must change encode, decode and the record together.
 */
package com.brarorel.cobblemonhug.network;

import com.brarorel.cobblemonhug.CobblemonHug;
import com.brarorel.cobblemonhug.model.HugChoreography;
import com.brarorel.cobblemonhug.model.HugProfile;

import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record HugStartPayload(
        UUID sessionUuid,
        int playerEntityId,
        int pokemonEntityId,
        HugProfile profile,
        HugChoreography choreography,
        long startGameTime,
        int durationTicks,
        float contactWorldY,
        float reachDistance,
        float targetHalfWidth,
        float targetHeight,
        float playerBodyYaw,
        float headLookLimitDegrees,
        boolean blushEnabled,
        float choreographySide,
        int variationSeed,
        float initialPlayerBodyYaw,
        float initialPokemonYaw,
        int alignmentTicks,
        int recoveryTicks,
        class_243 initialPlayerPosition,
        class_243 contactPlayerPosition,
        class_243 recoveryPlayerPosition
) implements class_8710 {
    public static final class_8710.class_9154<HugStartPayload> TYPE = new class_8710.class_9154<>(CobblemonHug.id("start_hug"));
    public static final class_9139<class_2540, HugStartPayload> CODEC = new class_9139<>() {
        @Override
        public HugStartPayload decode(class_2540 buffer) {
            // Argument order mirrors both the record components and the write order in encode.
            // Profile and choreography come back by indexing values() with an unsigned byte, so an
            // ordinal the local enum lacks throws ArrayIndexOutOfBoundsException.
            return new HugStartPayload(
                    buffer.method_10790(),
                    buffer.method_10816(),
                    buffer.method_10816(),
                    HugProfile.values()[buffer.readUnsignedByte()],
                    HugChoreography.values()[buffer.readUnsignedByte()],
                    buffer.readLong(),
                    buffer.method_10816(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readBoolean(),
                    buffer.readFloat(),
                    buffer.readInt(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.method_10816(),
                    buffer.method_10816(),
                    readVec3(buffer),
                    readVec3(buffer),
                    readVec3(buffer)
            );
        }

        @Override
        public void encode(class_2540 buffer, HugStartPayload payload) {
            buffer.method_10797(payload.sessionUuid());
            buffer.method_10804(payload.playerEntityId());
            buffer.method_10804(payload.pokemonEntityId());
            // Each enum is sent as its ordinal in one byte, so both ends need the same constant
            // order, and only ordinals up to 255 survive readUnsignedByte.
            buffer.method_52997(payload.profile().ordinal());
            buffer.method_52997(payload.choreography().ordinal());
            buffer.method_52974(payload.startGameTime());
            buffer.method_10804(payload.durationTicks());
            buffer.method_52941(payload.contactWorldY());
            buffer.method_52941(payload.reachDistance());
            buffer.method_52941(payload.targetHalfWidth());
            buffer.method_52941(payload.targetHeight());
            buffer.method_52941(payload.playerBodyYaw());
            buffer.method_52941(payload.headLookLimitDegrees());
            buffer.method_52964(payload.blushEnabled());
            buffer.method_52941(payload.choreographySide());
            // The seed uses a different write call from the ids and tick counts, and decode
            // matches it with readInt; changing one side alone would shift every field after it.
            buffer.method_53002(payload.variationSeed());
            buffer.method_52941(payload.initialPlayerBodyYaw());
            buffer.method_52941(payload.initialPokemonYaw());
            buffer.method_10804(payload.alignmentTicks());
            buffer.method_10804(payload.recoveryTicks());
            // Positions go last: the initial, contact and recovery positions, each as three
            // doubles.
            writeVec3(buffer, payload.initialPlayerPosition());
            writeVec3(buffer, payload.contactPlayerPosition());
            writeVec3(buffer, payload.recoveryPlayerPosition());
        }
    };

    /**
     * Reads the three components in the order writeVec3 writes them, as doubles rather than
     * floats, so positions keep full precision.
     */
    private static class_243 readVec3(class_2540 buffer) {
        return new class_243(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
    }

    private static void writeVec3(class_2540 buffer, class_243 value) {
        buffer.method_52940(value.field_1352);
        buffer.method_52940(value.field_1351);
        buffer.method_52940(value.field_1350);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
