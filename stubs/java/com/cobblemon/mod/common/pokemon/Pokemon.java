// Stand-in for Cobblemon's Pokemon: the stored Pokémon behind an entity, with its owner, friendship
// (0 to 255), fainted state and interaction cooldowns that count down each tick.
package com.cobblemon.mod.common.pokemon;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class Pokemon {
    public static final int MAX_FRIENDSHIP = 255;
    private final UUID uuid;
    private final Species species;
    private final UUID owner;
    private int friendship;
    private boolean fainted;
    private final Map<class_2960, Integer> interactionCooldowns = new HashMap<>();

    public Pokemon(UUID uuid, Species species, UUID owner, int friendship, boolean fainted) {
        this.uuid = uuid;
        this.species = species;
        this.owner = owner;
        this.friendship = friendship;
        this.fainted = fainted;
    }

    public UUID getUuid() { return uuid; }
    public Species getSpecies() { return species; }
    /**
     * Ignores showTitle and any nickname, unlike Cobblemon; the result is the capitalised species
     * name.
     */
    public class_2561 getDisplayName(boolean showTitle) { return class_2561.method_43470(species.getName()); }

    public boolean isWild() { return owner == null; }
    public boolean belongsTo(class_3222 player) { return player.method_5667().equals(owner); }
    public boolean isFainted() { return fainted; }

    public int getFriendship() { return friendship; }

    /** Adds to friendship within 0..255; false when nothing changed. */
    public boolean incrementFriendship(int amount, boolean canDecrease) {
        if (amount < 0 && !canDecrease) return false;
        int before = friendship;
        friendship = Math.max(0, Math.min(MAX_FRIENDSHIP, friendship + amount));
        return friendship != before;
    }

    public Map<class_2960, Integer> getInteractionCooldowns() { return interactionCooldowns; }

    public boolean isOnInteractionCooldown(class_2960 group) { return interactionCooldowns.getOrDefault(group, 0) > 0; }

    public void tickCooldowns() {
        interactionCooldowns.replaceAll((group, ticks) -> ticks - 1);
        interactionCooldowns.values().removeIf(ticks -> ticks <= 0);
    }
}
