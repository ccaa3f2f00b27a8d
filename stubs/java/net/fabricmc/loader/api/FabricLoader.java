// Stand-in for the Fabric loader's FabricLoader: where the running game keeps its config files.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static FabricLoader instance;
    private final Path gameDirectory;

    public FabricLoader(Path gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static FabricLoader getInstance() { return instance; }

    public Path getConfigDir() { return gameDirectory.resolve("config"); }
}
