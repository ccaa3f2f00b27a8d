// Stand-in for Minecraft's LivingEntityRenderer (intermediary class_922): poses its model for the
// entity and draws it in white.
package net.minecraft;

public class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> {
    protected final M field_4737;

    public class_922(M model) {
        this.field_4737 = model;
    }

    public M model() { return field_4737; }

    public void method_4054(T entity, float yaw, float partialTick, class_4587 poseStack, class_4597 buffers, int packedLight) {
        float bodyYaw = class_3532.method_17821(partialTick, entity.field_6220, entity.field_6283);
        float headYaw = class_3532.method_17821(partialTick, entity.field_6259, entity.method_5791());
        field_4737.method_2819(entity, 0.0F, 0.0F, entity.field_6012 + partialTick, headYaw - bodyYaw, entity.method_36455());
        field_4737.method_60879(poseStack, null, packedLight, 0, -1);
    }
}
