// Stand-in for the Fabric loader's launcher: reads each fabric.mod.json on the class path, applies
// the mods' mixin configs with the real Mixin library, then starts the stand-in game through a class
// loader that transforms the game, stand-in and mod classes, and hands it the entrypoints.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launch {
    private static IMixinTransformer transformer;

    private Launch() {
    }

    /** Plays the lines of standard input; the one argument is the game folder, "run" by default. */
    public static void main(String[] args) throws Exception {
        run(Path.of(args.length > 0 ? args[0] : "run"),
                new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    public static void run(Path gameDirectory, BufferedReader input, PrintStream output) throws Exception {
        List<String> modIds = new ArrayList<>();
        List<String> mainEntrypoints = new ArrayList<>();
        List<String> clientEntrypoints = new ArrayList<>();
        List<String> mixinConfigs = new ArrayList<>();
        for (URL url : Collections.list(Launch.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                modIds.add(mod.get("id").getAsString());
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                strings(entrypoints == null ? null : entrypoints.get("main"), mainEntrypoints);
                strings(entrypoints == null ? null : entrypoints.get("client"), clientEntrypoints);
                strings(mod.get("mixins"), mixinConfigs);
            }
        }
        GameClassLoader loader = new GameClassLoader(Launch.class.getClassLoader(), transformer(mixinConfigs));
        StandInMixinService.useLoader(loader);
        Class<?> game = Class.forName("net.minecraft.host.Game", true, loader);
        game.getMethod("play", Path.class, List.class, List.class, List.class, BufferedReader.class, PrintStream.class)
                .invoke(null, gameDirectory, modIds, mainEntrypoints, clientEntrypoints, input, output);
    }

    private static void strings(JsonElement element, List<String> into) {
        if (element != null) element.getAsJsonArray().forEach(value -> into.add(value.getAsString()));
    }

    /** Mixin is set up once a process; later runs reuse the transformer with a fresh class loader. */
    private static synchronized IMixinTransformer transformer(List<String> mixinConfigs) throws Exception {
        if (transformer == null) {
            MixinBootstrap.init();
            mixinConfigs.forEach(Mixins::addConfiguration);
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = StandInMixinService.transformerFactory().createTransformer();
        }
        return transformer;
    }
}
