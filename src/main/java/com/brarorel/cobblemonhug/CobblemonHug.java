/*
 * Bootstraps the mod. It loads the JSON config from the given directory, then initializes the
 * model geometry index and the session manager with the network bridge, and logs the configured
 * hug duration. id() builds class_2960 values under MOD_ID.
 */
package com.brarorel.cobblemonhug;

import com.brarorel.cobblemonhug.config.HugConfig;
import com.brarorel.cobblemonhug.network.HugNetworkBridge;
import com.brarorel.cobblemonhug.server.HugModelGeometryIndex;
import com.brarorel.cobblemonhug.server.HugSessionManager;

import java.nio.file.Path;

import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CobblemonHug {
  public static final String MOD_ID = "cobblemon_hug";
  public static final Logger LOGGER = LoggerFactory.getLogger("Cobblemon Hug");

  private CobblemonHug() {}

  public static class_2960 id(String path) {
    return class_2960.method_60655(MOD_ID, path);
  }

  /**
   * HugConfig.load must run before the log line, since that line reads
   * HugConfig.get().durationTicks.
   */
  public static void initialize(Path configDirectory, HugNetworkBridge network) {
    HugConfig.load(configDirectory.resolve("cobblemon_hug.json"));
    HugModelGeometryIndex.initialize();
    HugSessionManager.initialize(network);
    LOGGER.info("Cobblemon Hug initialized with {} tick hugs", HugConfig.get().durationTicks);
  }
}
