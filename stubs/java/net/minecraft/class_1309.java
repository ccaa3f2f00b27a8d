// Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, damage, effects, body and
// head yaw, line of sight and pushing.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public abstract class class_1309 extends class_1297 {
    public float field_6283;
    public float field_6220;
    private float yHeadRot;
    public float field_6259;
    private float health;
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();

    protected class_1309(int id, UUID uuid, float width, float height, float health) {
        super(id, uuid, width, height);
        this.health = health;
    }

    /** How this entity is named in the host's printed lines. */
    public abstract String describe();

    public float method_6032() { return health; }
    /**
     * Vanilla also clamps health to max health; this only floors it at zero.
     */
    public void setHealth(float health) { this.health = Math.max(0.0F, health); }

    @Override
    public boolean method_5805() { return super.method_5805() && health > 0.0F; }

    /**
     * There is no armor or invulnerability reduction; the full amount is subtracted.
     */
    public boolean method_5643(class_1282 source, float amount) {
        if (!method_5805() || amount <= 0.0F) return false;
        setHealth(health - amount);
        if (level != null) level.log(String.format(Locale.ROOT, "[hurt] %s took %.1f (%s), health %.1f", describe(), amount, source.name(), health));
        return true;
    }

    /**
     * This always replaces the old effect and returns true; vanilla may refuse or merge.
     */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.effect(), effect);
        if (level != null) level.log("[effect] " + describe() + " gains " + effect.effect().name() + " for " + effect.duration() + " ticks");
        return true;
    }

    public Map<class_1291, class_1293> getActiveEffects() { return effects; }

    public void method_5636(float yaw) { field_6283 = yaw; }
    public void method_5847(float yaw) { yHeadRot = yaw; }
    public float method_5791() { return yHeadRot; }

    /**
     * There is no 128-block limit as in vanilla.
     */
    public boolean method_6057(class_1297 other) {
        if (other.method_37908() != level) return false;
        return level.method_17742(new class_3959(method_33571(), other.method_33571(), class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, this)).method_17783() == class_239.class_240.field_1333;
    }

    @Override
    public boolean method_5810() { return method_5805(); }

    @Override
    public void method_5697(class_1297 other) { super.method_5697(other); }

    @Override
    public void tick() {
        super.tick();
        field_6220 = field_6283;
        field_6259 = yHeadRot;
        effects.values().removeIf(effect -> effect.tickDown() <= 0);
    }
}
