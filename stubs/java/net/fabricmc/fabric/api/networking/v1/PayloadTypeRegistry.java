// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, per direction, used
// to turn payloads into bytes and back.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B extends class_2540> {
    /**
     * Fabric API also has configuration-phase registries; only the play ones exist here.
     */
    private static final PayloadTypeRegistry<class_2540> C2S = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_2540> S2C = new PayloadTypeRegistry<>();
    private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

    /**
     * Both play registries use plain class_2540 here, whereas Fabric API's play registries take
     * the registry-aware buffer.
     */
    public static PayloadTypeRegistry<class_2540> playC2S() { return C2S; }
    public static PayloadTypeRegistry<class_2540> playS2C() { return S2C; }

    public <T extends class_8710> class_8710.class_9154<T> register(class_8710.class_9154<T> type, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(type.comp_2242(), codec) != null) throw new IllegalArgumentException("Payload type " + type + " is already registered");
        return type;
    }

    @SuppressWarnings("unchecked")
    public byte[] encode(class_8710 payload) {
        var codec = (class_9139<class_2540, class_8710>) codecs.get(payload.method_56479().comp_2242());
        if (codec == null) throw new IllegalStateException("Payload type " + payload.method_56479() + " is not registered");
        ByteBuf buffer = Unpooled.buffer();
        codec.encode(new class_2540(buffer), payload);
        byte[] bytes = new byte[buffer.readableBytes()];
        buffer.readBytes(bytes);
        return bytes;
    }

    public class_8710 decode(class_2960 id, byte[] bytes) {
        ByteBuf buffer = Unpooled.wrappedBuffer(bytes);
        class_8710 payload = codecs.get(id).decode((B) new class_2540(buffer));
        if (buffer.isReadable()) throw new IllegalStateException("Payload " + id + " left " + buffer.readableBytes() + " bytes unread");
        return payload;
    }
}
