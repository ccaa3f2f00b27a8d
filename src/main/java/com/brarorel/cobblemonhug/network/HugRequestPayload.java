/*
 * Message asking for a hug with the Pokémon identified by a UUID; its codec carries only that one
 * UUID.
 */
package com.brarorel.cobblemonhug.network;

import com.brarorel.cobblemonhug.CobblemonHug;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record HugRequestPayload(UUID pokemonUuid) implements class_8710 {
    /**
     * The name given to CobblemonHug.id sets this payload apart from the "start_hug" and "end_hug"
     * payloads.
     */
    public static final class_8710.class_9154<HugRequestPayload> TYPE = new class_8710.class_9154<>(CobblemonHug.id("request_hug"));
    /**
     * Encode and decode are symmetric: the one UUID written is the one read back, and nothing else
     * is in the buffer.
     */
    public static final class_9139<class_2540, HugRequestPayload> CODEC = new class_9139<>() {
        @Override
        public HugRequestPayload decode(class_2540 buffer) {
            return new HugRequestPayload(buffer.method_10790());
        }

        @Override
        public void encode(class_2540 buffer, HugRequestPayload payload) {
            buffer.method_10797(payload.pokemonUuid());
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
