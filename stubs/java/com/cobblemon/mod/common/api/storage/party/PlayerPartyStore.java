// Stand-in for Cobblemon's PlayerPartyStore: the Pokémon a player carries.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PlayerPartyStore implements Iterable<Pokemon> {
    private final List<Pokemon> members = new ArrayList<>();

    /**
     * Appends without the six-slot limit that Cobblemon's party keeps.
     */
    public void add(Pokemon pokemon) { members.add(pokemon); }

    @Override
    public Iterator<Pokemon> iterator() { return members.iterator(); }
}
