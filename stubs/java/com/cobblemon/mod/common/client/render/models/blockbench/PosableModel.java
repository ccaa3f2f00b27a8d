// Stand-in for Cobblemon's PosableModel: a Pokémon model's named parts.
package com.cobblemon.mod.common.client.render.models.blockbench;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_630;

public class PosableModel {
    private final Map<String, class_630> parts = new LinkedHashMap<>();

    public PosableModel(Iterable<String> partNames) {
        partNames.forEach(name -> parts.put(name, new class_630()));
    }

    public Map<String, class_630> getRelevantPartsByName() { return parts; }
}
