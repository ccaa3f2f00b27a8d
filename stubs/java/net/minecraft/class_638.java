// Stand-in for Minecraft's ClientLevel (intermediary class_638): the client's copy of the world.
package net.minecraft;

import java.util.Set;
import java.util.function.Consumer;

public class class_638 extends class_1937 {
    public class_638(Set<class_2338> placedBlocks, Consumer<String> log) {
        super(placedBlocks, log);
    }
}
