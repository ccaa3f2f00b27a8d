/*
 * Shared table of entities currently paired in a hug. Each pair is stored in both directions, so
 * either id finds its partner; start adds a pair, stop removes it, and clear empties the table.
 */
package com.brarorel.cobblemonhug.runtime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HugCollisionRegistry {
    private static final Map<Integer, Integer> PAIRS = new ConcurrentHashMap<>();

    private HugCollisionRegistry() {
    }

    public static void start(int playerEntityId, int pokemonEntityId) {
        PAIRS.put(playerEntityId, pokemonEntityId);
        PAIRS.put(pokemonEntityId, playerEntityId);
    }

    public static void stop(int playerEntityId, int pokemonEntityId) {
        // The two-argument remove deletes an entry only if it still points at the given partner,
        // so a stale stop leaves a newer pairing intact.
        PAIRS.remove(playerEntityId, pokemonEntityId);
        PAIRS.remove(pokemonEntityId, playerEntityId);
    }

    public static boolean isParticipant(int entityId) {
        return PAIRS.containsKey(entityId);
    }

    public static boolean isPair(int firstEntityId, int secondEntityId) {
        return PAIRS.getOrDefault(firstEntityId, Integer.MIN_VALUE) == secondEntityId;
    }

    public static void clear() {
        PAIRS.clear();
    }
}
