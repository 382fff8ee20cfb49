// Stand-in for Minecraft's BlockStateProperties: the one property the mod reads.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    public static final BooleanProperty LIT = new BooleanProperty("lit");
}
