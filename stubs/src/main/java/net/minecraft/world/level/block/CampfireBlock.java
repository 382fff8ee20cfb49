// Stand-in for Minecraft's CampfireBlock: campfires and soul campfires, lit when placed.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends Block {

    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    @Override
    public BlockState defaultBlockState() {
        return new BlockState(this, Map.of(LIT, true));
    }
}
