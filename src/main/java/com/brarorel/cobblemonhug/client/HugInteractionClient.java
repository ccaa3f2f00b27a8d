/*
 * Adds a hug option to Cobblemon's Pokémon interaction wheel. Choosing it sends a
 * HugRequestPayload carrying the Pokémon's id through the caller-supplied sender, then closes the
 * open screen.
 */
package com.brarorel.cobblemonhug.client;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.brarorel.cobblemonhug.CobblemonHug;
import com.brarorel.cobblemonhug.network.HugRequestPayload;

import java.util.function.Consumer;

import kotlin.Unit;

import net.minecraft.class_310;

public final class HugInteractionClient {
  private HugInteractionClient() {}

  public static void initialize(Consumer<HugRequestPayload> requestSender) {
    CobblemonEvents.POKEMON_INTERACTION_GUI_CREATION.subscribe(event -> event.addFillingOption(new InteractWheelOption(
        CobblemonHug.id("textures/gui/hug_wheel.png"), null, true,
        "cobblemon_hug.ui.hug", () -> null, () -> {
          requestSender.accept(new HugRequestPayload(event.getPokemonID()));
          // Close the interaction wheel once the hug has been requested.
          class_310.method_1551().method_1507(null);
          // The action returns Unit.INSTANCE because the wheel option takes a Kotlin function that
          // returns Unit.
          return Unit.INSTANCE;
        })));
  }
}
