/*
 * Registers the procedural hug animation under the mod's id with the player animation factory,
 * passing 2000 and building each instance with HugPlayerAnimation.
 */
package com.brarorel.cobblemonhug.client.animation;

import com.zigythebird.playeranim.api.PlayerAnimationFactory;
import com.brarorel.cobblemonhug.CobblemonHug;

public final class HugAnimationRegistration {
    private HugAnimationRegistration() {}

    public static void register() {
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                CobblemonHug.id("procedural_hug"), 2000, HugPlayerAnimation::new);
    }
}
