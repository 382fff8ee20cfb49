// Stand-in for Minecraft's Level: the blocks of a world, air wherever nothing was placed.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level {

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final RandomSource random = new RandomSource();
    private final boolean clientSide;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        if (state.is(Blocks.AIR)) blocks.remove(pos);
        else blocks.put(pos.immutable(), state);
    }

    /** The placed blocks other than air. */
    public Map<BlockPos, BlockState> getBlocks() {
        return blocks;
    }

    /** True when there is nothing but air at or above pos. */
    public boolean canSeeSky(BlockPos pos) {
        return blocks.keySet().stream().noneMatch(p ->
                p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() >= pos.getY());
    }

    public RandomSource getRandom() {
        return random;
    }
}
