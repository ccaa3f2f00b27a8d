// Stand-in for Cobblemon's CobblemonEvents: the interaction-wheel event the mod subscribes to.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.pokemon.interaction.PokemonInteractionGUICreationEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class CobblemonEvents {
    public static final EventObservable<PokemonInteractionGUICreationEvent> POKEMON_INTERACTION_GUI_CREATION = new EventObservable<>();

    private CobblemonEvents() {
    }

    public static final class EventObservable<T> {
        private final List<Consumer<T>> handlers = new ArrayList<>();

        public void subscribe(Consumer<T> handler) { handlers.add(handler); }

        public void post(T event) { handlers.forEach(handler -> handler.accept(event)); }
    }
}
