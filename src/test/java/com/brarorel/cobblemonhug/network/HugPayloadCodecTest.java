/*
 * Round-trips each hug packet record through its stream codec on an unpooled buffer. The decoded
 * record must equal the original, and the buffer must be fully read.
 */
package com.brarorel.cobblemonhug.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brarorel.cobblemonhug.model.HugChoreography;
import com.brarorel.cobblemonhug.model.HugProfile;

import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_9139;

import org.junit.jupiter.api.Test;

class HugPayloadCodecTest {
    private static <T> T roundTrip(class_9139<class_2540, T> codec, T payload) {
        class_2540 buffer = new class_2540(Unpooled.buffer());
        codec.encode(buffer, payload);
        T decoded = codec.decode(buffer);
        // Leftover bytes would be read as the start of whatever comes next in the buffer.
        assertEquals(0, buffer.unwrap().readableBytes(), "decode must consume exactly what encode wrote");
        return decoded;
    }

    @Test
    void requestAndEndPayloadsSurviveTheWire() {
        // A negative low half checks that both longs of the UUID survive intact.
        HugRequestPayload request = new HugRequestPayload(new UUID(0x0123456789ABCDEFL, -42L));
        assertEquals(request, roundTrip(HugRequestPayload.CODEC, request));

        // A large int and a true flag check the end packet's fields beyond small or default
        // values.
        HugEndPayload ended = new HugEndPayload(UUID.randomUUID(), 300_000, true);
        assertEquals(ended, roundTrip(HugEndPayload.CODEC, ended));
    }

    @Test
    void startPayloadKeepsEveryFieldInPlace() {
        // Distinct values everywhere, so a swapped pair of same-typed fields shows up.
        HugProfile[] profiles = HugProfile.values();
        HugChoreography[] choreographies = HugChoreography.values();
        // The last constant of each enum gives an ordinal above zero. A large long, a negative
        // int, negative floats and vectors with fractional, negative and 1e9 components exercise
        // each field's range.
        HugStartPayload payload = new HugStartPayload(
                UUID.randomUUID(), 1_000_001, 2_000_002,
                profiles[profiles.length - 1], choreographies[choreographies.length - 1],
                123_456_789_012L, 82,
                1.5F, 2.5F, 3.5F, 4.5F, -170.25F, 24.0F, true, -1.0F, -559_038_737,
                33.0F, -66.0F, 14, 12,
                new class_243(1.25, 64.0, -3.5),
                new class_243(-7.125, 65.5, 9.0),
                new class_243(0.001, -12.0, 1e9));
        assertEquals(payload, roundTrip(HugStartPayload.CODEC, payload));
    }
}
