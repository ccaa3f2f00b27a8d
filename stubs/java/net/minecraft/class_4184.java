// Stand-in for Minecraft's Camera (intermediary class_4184): placed at the entity's eyes, or four
// blocks behind them when detached.
package net.minecraft;

public class class_4184 {
    private class_1297 entity;
    private class_243 position = class_243.field_1353;

    public void method_19321(class_1922 level, class_1297 entity, boolean detached, boolean mirrored, float partialTick) {
        this.entity = entity;
        class_243 eyes = new class_243(class_3532.method_16436(partialTick, entity.field_6038, entity.method_23317()),
                class_3532.method_16436(partialTick, entity.field_5971, entity.method_23318()) + entity.method_5751(),
                class_3532.method_16436(partialTick, entity.field_5989, entity.method_23321()));
        // The level is ignored, so the camera always sits four blocks back, whereas Minecraft's
        // Camera shortens this when blocks are in the way.
        method_19327(detached ? eyes.method_1020(entity.method_5828(partialTick).method_1021(mirrored ? -4.0 : 4.0)) : eyes);
    }

    public class_1297 method_19331() { return entity; }
    public class_243 method_19326() { return position; }
    protected void method_19327(class_243 position) { this.position = position; }
}
