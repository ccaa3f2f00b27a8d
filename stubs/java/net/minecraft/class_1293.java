// Stand-in for Minecraft's MobEffectInstance (intermediary class_1293): an effect with a duration
// that counts down each tick.
package net.minecraft;

public final class class_1293 {
    private final class_1291 effect;
    private int duration;

    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
    }

    public class_1291 effect() { return effect; }
    public int duration() { return duration; }
    int tickDown() { return --duration; }
}
