// Stand-in for Minecraft's ParticleTypes (intermediary class_2398): the particles the mod sends,
// named by their intermediary fields.
package net.minecraft;

public final class class_2398 {
    /**
     * Each particle here is only a record holding its field name, whereas Minecraft's fields are
     * registered particle types.
     */
    public static final class_2394 field_11201 = new class_2394("field_11201");
    public static final class_2394 field_29644 = new class_2394("field_29644");
    public static final class_2394 field_28013 = new class_2394("field_28013");
    public static final class_2394 field_23114 = new class_2394("field_23114");
    public static final class_2394 field_11240 = new class_2394("field_11240");
    public static final class_2394 field_11234 = new class_2394("field_11234");
    public static final class_2394 field_11205 = new class_2394("field_11205");
    public static final class_2394 field_11207 = new class_2394("field_11207");
    public static final class_2394 field_11215 = new class_2394("field_11215");
    public static final class_2394 field_28803 = new class_2394("field_28803");
    public static final class_2394 field_11202 = new class_2394("field_11202");
    public static final class_2394 field_11246 = new class_2394("field_11246");
    public static final class_2394 field_11249 = new class_2394("field_11249");

    private class_2398() {
    }
}
