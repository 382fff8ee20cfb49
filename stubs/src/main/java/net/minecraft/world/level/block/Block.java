// Stand-in for Minecraft's Block: a kind of block, with no properties unless a subclass adds some.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class Block {

    public BlockState defaultBlockState() {
        return new BlockState(this, Map.of());
    }
}
