// Stand-in for Minecraft's HayBlock: the hay bale.
package net.minecraft.world.level.block;

public class HayBlock extends Block {
}
