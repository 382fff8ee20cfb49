/*
 * Mixin accessor on class_3940 that reads and writes its float field_17867, named scale here, for
 * code that casts an instance to this interface.
 */
package net.velritor.bettersmoke.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3940;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_3940.class)
public interface BillboardParticleAccessor {
	@Accessor("field_17867") float bettersmoke$getScale();
	@Accessor("field_17867") void bettersmoke$setScale(float value);
}
