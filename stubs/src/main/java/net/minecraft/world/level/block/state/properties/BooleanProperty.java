// Stand-in for Minecraft's BooleanProperty: a true-or-false property of a block state.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty {

    private final String name;

    public BooleanProperty(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
