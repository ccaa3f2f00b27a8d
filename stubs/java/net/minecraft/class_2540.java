// Stand-in for Minecraft's FriendlyByteBuf (intermediary class_2540): Netty's ByteBuf with
// Minecraft's VarInt and UUID layout.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

public class class_2540 {
    private final ByteBuf source;

    public class_2540(ByteBuf source) {
        this.source = source;
    }

    public ByteBuf unwrap() {
        return source;
    }

    public boolean readBoolean() { return source.readBoolean(); }
    public short readUnsignedByte() { return source.readUnsignedByte(); }
    public long readLong() { return source.readLong(); }
    public float readFloat() { return source.readFloat(); }
    public int readInt() { return source.readInt(); }
    public double readDouble() { return source.readDouble(); }

    public class_2540 method_52964(boolean value) { source.writeBoolean(value); return this; }
    public class_2540 method_52997(int value) { source.writeByte(value); return this; }
    public class_2540 method_52974(long value) { source.writeLong(value); return this; }
    public class_2540 method_52941(float value) { source.writeFloat(value); return this; }
    public class_2540 method_53002(int value) { source.writeInt(value); return this; }
    public class_2540 method_52940(double value) { source.writeDouble(value); return this; }

    /** Writes seven bits a byte, low bits first, with the high bit set on every byte but the last. */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = source.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    /** The most significant half first, then the least significant half. */
    public class_2540 method_10797(UUID value) {
        source.writeLong(value.getMostSignificantBits());
        source.writeLong(value.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() {
        return new UUID(source.readLong(), source.readLong());
    }
}
