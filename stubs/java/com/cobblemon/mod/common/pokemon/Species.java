// Stand-in for Cobblemon's Species: a species' display name and identifier.
package com.cobblemon.mod.common.pokemon;

import net.minecraft.class_2960;

public final class Species {
    private final class_2960 identifier;

    public Species(String name) {
        this.identifier = class_2960.method_60655("cobblemon", name.toLowerCase(java.util.Locale.ROOT));
    }

    public class_2960 getResourceIdentifier() { return identifier; }

    /**
     * Cobblemon stores a name; here it is the identifier path with its first letter upper-cased.
     */
    public String getName() {
        String path = identifier.method_12832();
        return Character.toUpperCase(path.charAt(0)) + path.substring(1);
    }
}
