// Stand-in for Cobblemon's PosableEntityModel: sets every part back to its rest pose each frame
// before mods add to it.
package com.cobblemon.mod.common.client.render.models.blockbench;

import net.minecraft.class_1297;
import net.minecraft.class_583;
import net.minecraft.class_630;

public class PosableEntityModel<T extends class_1297> extends class_583<T> {
    private final PosableModel posableModel;

    public PosableEntityModel(PosableModel posableModel) {
        this.posableModel = posableModel;
    }

    public PosableModel getPosableModel() { return posableModel; }

    @Override
    public void method_2819(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        posableModel.getRelevantPartsByName().values().forEach(class_630::resetPose);
    }
}
