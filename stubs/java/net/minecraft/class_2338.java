// Stand-in for Minecraft's BlockPos (intermediary class_2338): integer block coordinates.
package net.minecraft;

public record class_2338(int x, int y, int z) {
    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
