// Stand-in for the player-animation library's IAnimation: a procedural animation layer.
package com.zigythebird.playeranimcore.animation.layered;

import com.zigythebird.playeranimcore.animation.AnimationData;
import com.zigythebird.playeranimcore.api.firstPerson.FirstPersonConfiguration;
import com.zigythebird.playeranimcore.api.firstPerson.FirstPersonMode;
import com.zigythebird.playeranimcore.bones.PlayerAnimBone;

public interface IAnimation {
    void setupAnim(AnimationData state);

    boolean isActive();

    PlayerAnimBone get3DTransform(PlayerAnimBone bone);

    FirstPersonMode getFirstPersonMode();

    FirstPersonConfiguration getFirstPersonConfiguration();
}
