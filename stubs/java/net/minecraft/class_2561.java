// Stand-in for Minecraft's Component (intermediary class_2561): literal or translated text, resolved
// through the language table when read.
package net.minecraft;

import java.util.Arrays;
import java.util.IllegalFormatException;

public final class class_2561 {
    private final String text;
    private final boolean translated;
    private final Object[] args;

    private class_2561(String text, boolean translated, Object[] args) {
        this.text = text;
        this.translated = translated;
        this.args = args;
    }

    public static class_2561 method_43470(String text) { return new class_2561(text, false, new Object[0]); }
    public static class_2561 method_43471(String key) { return new class_2561(key, true, new Object[0]); }
    public static class_2561 method_43469(String key, Object... args) { return new class_2561(key, true, args); }

    public String method_10851() {
        if (!translated) return text;
        String pattern = class_2477.translate(text);
        Object[] values = Arrays.stream(args).map(String::valueOf).toArray();
        try {
            return String.format(pattern, values);
        } catch (IllegalFormatException exception) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        // This gives the resolved text, whereas Minecraft's components print their structure
        // instead.
        return method_10851();
    }
}
