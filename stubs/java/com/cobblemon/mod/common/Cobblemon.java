// Stand-in for Cobblemon's main object: the storage that holds each player's party.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();
    private final Storage storage = new Storage();

    private Cobblemon() {
    }

    public Storage getStorage() { return storage; }

    public static final class Storage {
        private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();

        public PlayerPartyStore getParty(class_3222 player) { return getParty(player.method_5667()); }

        public PlayerPartyStore getParty(UUID playerId) { return parties.computeIfAbsent(playerId, ignored -> new PlayerPartyStore()); }

        public Iterable<PlayerPartyStore> parties() { return parties.values(); }
    }
}
