// Stand-in for Minecraft's MobEffects (intermediary class_1294): the effects the mod applies.
package net.minecraft;

public final class class_1294 {
    public static final class_1291 field_5909 = new class_1291("slowness");
    public static final class_1291 field_38092 = new class_1291("darkness");
    public static final class_1291 field_5916 = new class_1291("nausea");
    public static final class_1291 field_5924 = new class_1291("regeneration");
    public static final class_1291 field_5912 = new class_1291("glowing");

    private class_1294() {
    }
}
