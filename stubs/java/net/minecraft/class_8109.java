// Stand-in for Minecraft's DamageSources (intermediary class_8109): the sources the mod deals.
package net.minecraft;

public final class class_8109 {
    public class_1282 method_48809() { return new class_1282("lightning"); }
    public class_1282 method_48794() { return new class_1282("hot_floor"); }
    public class_1282 method_48826() { return new class_1282("cactus"); }
    public class_1282 generic() { return new class_1282("generic"); }
}
