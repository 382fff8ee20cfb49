// Stand-in for Minecraft's Blocks: the blocks the mod checks and the world needs.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block();
    public static final Block STONE = new Block();
    public static final Block HAY_BLOCK = new HayBlock();
    public static final Block BEEHIVE = new Block();
    public static final Block BEE_NEST = new Block();
    public static final Block CAMPFIRE = new CampfireBlock();
    public static final Block SOUL_CAMPFIRE = new CampfireBlock();
}
