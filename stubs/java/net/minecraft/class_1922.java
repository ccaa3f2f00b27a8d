// Stand-in for Minecraft's BlockGetter (intermediary class_1922): something that holds blocks.
package net.minecraft;

public interface class_1922 {
    boolean isSolid(int x, int y, int z);
}
