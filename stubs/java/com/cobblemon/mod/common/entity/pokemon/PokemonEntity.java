// Stand-in for Cobblemon's PokemonEntity: a Pokémon in the world, with its form, aspects, pose,
// battle state and busy locks.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1309;
import net.minecraft.class_1408;

public class PokemonEntity extends class_1309 {
    private final Pokemon pokemon;
    private final FormData form;
    private final Set<String> aspects;
    private final PoseType poseType;
    private final List<Object> busyLocks = new ArrayList<>();
    private final class_1408 navigation = new class_1408();
    private boolean battling;

    public PokemonEntity(int id, Pokemon pokemon, float width, float height, FormData form, Set<String> aspects, PoseType poseType) {
        super(id, pokemon.getUuid(), width, height, 20.0F);
        this.pokemon = pokemon;
        this.form = form;
        this.aspects = aspects;
        this.poseType = poseType;
    }

    @Override
    public String describe() { return pokemon.getSpecies().getResourceIdentifier().method_12832(); }

    public Pokemon getPokemon() { return pokemon; }
    public FormData getForm() { return form; }
    public Set<String> getAspects() { return aspects; }
    public PoseType getCurrentPoseType() { return poseType; }
    public class_1408 getNavigation() { return navigation; }
    public List<Object> getBusyLocks() { return busyLocks; }
    public boolean isBusy() { return !busyLocks.isEmpty(); }
    /**
     * Always false here, whereas Cobblemon reports a Pokémon that is mid-evolution.
     */
    public boolean isEvolving() { return false; }
    public boolean isBattling() { return battling; }
    public void setBattling(boolean battling) { this.battling = battling; }

    /**
     * Only writes a log line here; Cobblemon's cry plays the species' cry.
     */
    public void cry() {
        level.log("[cry] " + describe());
    }
}
