// Stand-in for Minecraft's StreamCodec (intermediary class_9139): reads and writes one value.
package net.minecraft;

public interface class_9139<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);
}
