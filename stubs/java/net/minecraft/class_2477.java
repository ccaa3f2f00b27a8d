// Stand-in for Minecraft's Language (intermediary class_2477): the translation table the host
// loads from the mods' en_us lang files.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2477 {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private class_2477() {
    }

    public static void add(Map<String, String> entries) { TRANSLATIONS.putAll(entries); }

    public static String translate(String key) { return TRANSLATIONS.getOrDefault(key, key); }
}
