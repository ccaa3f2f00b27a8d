// Stand-in for Minecraft's EntityRenderer (intermediary class_897): where an entity is drawn.
package net.minecraft;

public class class_897<T extends class_1297> {
    public class_243 method_23169(T entity, float partialTick) {
        return class_243.field_1353;
    }
}
