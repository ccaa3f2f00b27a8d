/*
 * Message that ends a hug session, carrying the session id, the player's entity id and whether the
 * hug was cancelled. Its codec writes these three fields and reads them back in one fixed order.
 */
package com.brarorel.cobblemonhug.network;

import com.brarorel.cobblemonhug.CobblemonHug;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record HugEndPayload(UUID sessionUuid, int playerEntityId, boolean cancelled) implements class_8710 {
    public static final class_8710.class_9154<HugEndPayload> TYPE = new class_8710.class_9154<>(CobblemonHug.id("end_hug"));
    /**
     * decode must read in exactly the order encode writes: session UUID, player entity id, then
     * the cancelled flag; changing one side alone misreads every later field.
     */
    public static final class_9139<class_2540, HugEndPayload> CODEC = new class_9139<>() {
        @Override
        public HugEndPayload decode(class_2540 buffer) {
            return new HugEndPayload(buffer.method_10790(), buffer.method_10816(), buffer.readBoolean());
        }

        @Override
        public void encode(class_2540 buffer, HugEndPayload payload) {
            buffer.method_10797(payload.sessionUuid());
            buffer.method_10804(payload.playerEntityId());
            buffer.method_52964(payload.cancelled());
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
