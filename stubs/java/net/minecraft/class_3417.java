// Stand-in for Minecraft's SoundEvents (intermediary class_3417): the sounds the mod plays, named by
// their intermediary fields.
package net.minecraft;

public final class class_3417 {
    /**
     * Each sound here is only a record holding its field name, whereas Minecraft's fields are
     * registered sound events.
     */
    public static final class_3414 field_14628 = new class_3414("field_14628");
    public static final class_3414 field_14956 = new class_3414("field_14956");
    public static final class_3414 field_15081 = new class_3414("field_15081");
    public static final class_3414 field_38068 = new class_3414("field_38068");
    public static final class_3414 field_15102 = new class_3414("field_15102");
    public static final class_3414 field_15148 = new class_3414("field_15148");
    public static final class_3414 field_17614 = new class_3414("field_17614");
    public static final class_3414 field_26980 = new class_3414("field_26980");
    public static final class_3414 field_14891 = new class_3414("field_14891");
    public static final class_3414 field_20607 = new class_3414("field_20607");
    public static final class_3414 field_14834 = new class_3414("field_14834");
    public static final class_3414 field_14760 = new class_3414("field_14760");

    private class_3417() {
    }
}
