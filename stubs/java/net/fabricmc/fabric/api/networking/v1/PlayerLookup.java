// Stand-in for Fabric API's PlayerLookup: the players near enough to an entity to see it.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

public final class PlayerLookup {
    private static final double TRACKING_RANGE = 64.0;

    private PlayerLookup() {
    }

    public static Collection<class_3222> tracking(class_1297 entity) {
        return entity.method_37908().method_8390(class_3222.class, entity.method_5829().method_1014(TRACKING_RANGE),
                player -> player != entity && !player.method_31481());
    }
}
