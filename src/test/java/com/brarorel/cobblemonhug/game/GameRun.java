/*
 * Runs the game in-process for tests. play writes the optional config files, feeds the typed lines
 * to Launch.run as one reader and captures all output, the mod's System.err log included. The
 * output is split per prompt so at() can return the block answering a given line, and the static
 * helpers pull values out with regular expressions or read config JSON back.
 */
package com.brarorel.cobblemonhug.game;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.impl.launch.Launch;

/** One in-process run of the stand-in game: config files written first, lines typed, output kept. */
final class GameRun {
    final String all;
    private final List<String> lines;
    private final List<String> blocks;

    private GameRun(String all, List<String> lines) {
        this.all = all;
        this.lines = lines;
        // Splitting on a newline followed by "> " gives block 0 for output before the first typed
        // line and block n for line n. The -1 limit keeps trailing empty blocks so indices still
        // line up.
        this.blocks = Arrays.asList(all.split("\n> ", -1));
    }

    /** Null configs leave the file alone; the mod's log (System.err) is captured too. */
    static GameRun play(Path dir, String serverConfig, String clientConfig, String... lines) throws Exception {
        Path config = Files.createDirectories(dir.resolve("config"));
        if (serverConfig != null) Files.writeString(config.resolve("cobblemon_hug.json"), serverConfig);
        if (clientConfig != null) Files.writeString(config.resolve("cobblemon_hug-client.json"), clientConfig);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8);
        PrintStream err = System.err;
        // System.err is swapped only for the run and restored in finally, so a failing run leaves
        // later output alone.
        System.setErr(out);
        try {
            Launch.run(dir, new BufferedReader(new StringReader(String.join("\n", lines))), out);
        } finally {
            System.setErr(err);
        }
        return new GameRun(bytes.toString(StandardCharsets.UTF_8).replace("\r", ""), List.of(lines));
    }

    /** What the game printed in answer to the n-th typed line (1-based). */
    String at(int line) {
        String block = blocks.get(line);
        // Each block starts with the echoed line; one that does not means the output and the typed
        // lines have drifted apart.
        if (!block.startsWith(lines.get(line - 1))) throw new IllegalStateException("output out of step at " + line + ": " + block);
        return block;
    }

    /** What the game printed for the first typed line equal to text. */
    String of(String line) {
        return at(lines.indexOf(line) + 1);
    }

    static String find(String regex, String text) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        if (!matcher.find()) throw new AssertionError("no match for " + regex + " in:\n" + text);
        return matcher.group(1);
    }

    /** A field of a printed payload record, e.g. field("durationTicks", line). */
    static String field(String name, String text) {
        // A value is either a parenthesised tuple, kept whole, or text up to the next comma or
        // closing bracket; \b stops the name matching the tail of a longer field name.
        return find("\\b" + name + "=(\\([^)]*\\)|[^,\\]]+)", text);
    }

    static int count(String text, String part) {
        // The -1 limit keeps empty pieces at the end, so an occurrence at the very end counts: "x1
        // x1" split on "x1" gives 3 pieces, hence 2.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    static void assertHas(String text, String... parts) {
        for (String part : parts) assertTrue(text.contains(part), () -> "missing \"" + part + "\" in:\n" + text);
    }

    static void assertLacks(String text, String... parts) {
        for (String part : parts) assertFalse(text.contains(part), () -> "unexpected \"" + part + "\" in:\n" + text);
    }

    static JsonObject json(Path dir, String file) throws Exception {
        return JsonParser.parseString(Files.readString(dir.resolve("config").resolve(file))).getAsJsonObject();
    }
}
