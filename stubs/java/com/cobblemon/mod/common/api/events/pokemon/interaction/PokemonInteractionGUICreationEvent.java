// Stand-in for Cobblemon's PokemonInteractionGUICreationEvent: fired as a Pokémon's interaction wheel
// opens, collecting the options mods add to it.
package com.cobblemon.mod.common.api.events.pokemon.interaction;

import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PokemonInteractionGUICreationEvent {
    private final UUID pokemonID;
    private final List<InteractWheelOption> options = new ArrayList<>();

    public PokemonInteractionGUICreationEvent(UUID pokemonID) {
        this.pokemonID = pokemonID;
    }

    public UUID getPokemonID() { return pokemonID; }
    public void addFillingOption(InteractWheelOption option) { options.add(option); }
    public List<InteractWheelOption> options() { return options; }
}
