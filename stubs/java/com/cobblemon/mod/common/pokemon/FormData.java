// Stand-in for Cobblemon's FormData: a species form, known by name.
package com.cobblemon.mod.common.pokemon;

public record FormData(String getName) {
}
