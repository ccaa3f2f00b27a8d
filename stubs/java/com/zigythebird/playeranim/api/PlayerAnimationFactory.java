// Stand-in for the player-animation library's PlayerAnimationFactory: the registered animation
// factories, asked for one animation per player, highest priority first.
package com.zigythebird.playeranim.api;

import com.zigythebird.playeranimcore.animation.layered.IAnimation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_2960;
import net.minecraft.class_742;

public final class PlayerAnimationFactory {
    public static final PlayerAnimationFactory ANIMATION_DATA_FACTORY = new PlayerAnimationFactory();
    private final List<Entry> factories = new ArrayList<>();
    private final Map<class_742, List<IAnimation>> animations = new HashMap<>();

    public void registerFactory(class_2960 id, int priority, Function<class_742, IAnimation> factory) {
        factories.add(new Entry(id, priority, factory));
        factories.sort(Comparator.comparingInt(Entry::priority).reversed());
    }

    /** Each player's animations, built once by every factory. */
    public List<IAnimation> animationsFor(class_742 player) {
        return animations.computeIfAbsent(player, key -> factories.stream().map(entry -> entry.factory().apply(key)).toList());
    }

    private record Entry(class_2960 id, int priority, Function<class_742, IAnimation> factory) {
    }
}
