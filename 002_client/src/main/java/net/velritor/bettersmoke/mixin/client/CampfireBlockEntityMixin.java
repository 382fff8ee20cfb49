/*
 * Replaces a lit campfire's client-side smoke with its own particles and merges neighbouring
 * campfires into one wider plume. The handler runs at the head of method_31668. If the mod is off
 * or a guard fails, it lets the original run; otherwise it cancels it. It then gathers connected
 * lit campfires breadth-first. A lone campfire spawns its own particles, while in a group only the
 * member with the lowest x, then lowest z, spawns around the group centre.
 */
package net.velritor.bettersmoke.mixin.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.velritor.bettersmoke.client.BettersmokeConfig;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2400;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3922;
import net.minecraft.class_3924;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_3924.class)
public class CampfireBlockEntityMixin {
	/**
	 * A return before ci.cancel leaves the original method to spawn its usual smoke. A return
	 * after it leaves this campfire with no smoke for this call.
	 */
	@Inject(method = "method_31668", at = @At("HEAD"), cancellable = true)
	private static void bettersmoke$replaceSmoke(class_1937 world, class_2338 pos, class_2680 state,
		class_3924 blockEntity, CallbackInfo ci) {

		if (!BettersmokeConfig.INSTANCE.enabled) return;
		if (!world.method_8608()) return;
		if (!state.method_11654(class_3922.field_17352)) return;

		class_310 mc = class_310.method_1551();
		if (mc == null || mc.field_1713 == null) return;

		// Checked before cancelling, so a campfire with a hive within five blocks above keeps the
		// original behaviour.
		if (hasBeehiveAbove(world, pos)) return;
		if (!world.method_8311(pos.method_10084())) return;

		boolean haybale = world.method_8320(pos.method_10074()).method_27852(class_2246.field_10359);

		ci.cancel();

		class_5819 random = world.method_8409();

		// BFS: collect lit campfires connected through horizontal neighbors
		List<class_2338> cluster = new ArrayList<>();
		Set<class_2338> visited = new HashSet<>();
		Deque<class_2338> queue = new ArrayDeque<>();
		class_2338 start = pos.method_10062();
		queue.add(start);
		visited.add(start);
		// Growth stops at 64 members even if positions remain queued. A neighbour joins only if it
		// passes the same tests as the start: lit, no hive above, and method_8311 true on the
		// block above. Marking it visited when queued stops it from entering twice.
		while (!queue.isEmpty() && cluster.size() < 64) {
			class_2338 cur = queue.poll();
			cluster.add(cur);
			for (class_2350 dir : class_2350.class_2353.field_11062) {
				class_2338 nb = cur.method_10093(dir).method_10062();
				if (!visited.contains(nb) && isLitCampfire(world, nb) && !hasBeehiveAbove(world, nb) && world.method_8311(nb.method_10084())) {
					visited.add(nb);
					queue.add(nb);
				}
			}
		}

		if (cluster.size() == 1) {
			// Single campfire — sparse single-pillar smoke
			BettersmokeConfig cfg = BettersmokeConfig.INSTANCE;
			double velY = (haybale ? 0.10 : 0.07) * cfg.riseSpeed;
			double spread = 0.6 * cfg.smokeSpread;
			class_2400 smokeType = haybale ? class_2398.field_17431 : class_2398.field_17430;
			// Each attempt succeeds with chance 1 in 10, so a call averages 0.5 particles over a
			// hay bale and 0.3 otherwise.
			int attempts = haybale ? 5 : 3;
			for (int i = 0; i < attempts; i++) {
				if (random.method_43048(10) != 0) continue;
				double x = pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * spread;
				double y = pos.method_10264() + 0.8 + random.method_43058() * 0.2;
				double z = pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * spread;
				double vx = (random.method_43058() - 0.5) * 0.012;
				double vz = (random.method_43058() - 0.5) * 0.012;
				mc.field_1713.method_3056(smokeType, x, y, z, vx, velY, vz);
			}
		} else {
			// Leader = the member with the lowest x, then the lowest z.
			// Non-leaders return immediately so only the leader emits the cluster's smoke.
			class_2338 leader = cluster.stream()
				.min(Comparator
					.comparing((class_2338 p) -> p.method_10263())
					.thenComparing(p -> p.method_10260()))
				.orElse(start);
			// Every campfire in the group runs this on its own call. Those that are not the leader
			// have already cancelled, so they spawn nothing.
			if (!start.equals(leader)) return;

			// Cluster center computed from all members
			int clusterSize = cluster.size();
			double centroidX = 0, centroidZ = 0;
			boolean clusterHaybale = false;
			for (class_2338 cp : cluster) {
				centroidX += cp.method_10263() + 0.5;
				centroidZ += cp.method_10260() + 0.5;
				if (world.method_8320(cp.method_10074()).method_27852(class_2246.field_10359)) {
					clusterHaybale = true;
				}
			}
			centroidX /= clusterSize;
			centroidZ /= clusterSize;

			// Spread grows with cluster size so many campfires fill in area gaps
			double spread = Math.min(
				clusterHaybale ? 0.6 + (clusterSize - 1) * 0.35 : 0.5 + (clusterSize - 1) * 0.3,
				4.0);
			double clusterVelY = clusterHaybale ? 0.12 : 0.08;

			// Scale attempt count with cluster size so smoke density increases with more members
			int attempts = Math.min(clusterHaybale ? 12 * clusterSize : 8 * clusterSize, 80);

			for (int i = 0; i < attempts; i++) {
				if (random.method_43048(10) != 0) continue;

				double x = centroidX + (random.method_43058() - 0.5) * spread;
				// Height follows the leader's y for the whole group. Neither spread nor rise speed
				// on this path is scaled by the config values the single path uses.
				double y = start.method_10264() + 0.8 + random.method_43058() * 0.1;
				double z = centroidZ + (random.method_43058() - 0.5) * spread;
				double vx = (random.method_43058() - 0.5) * 0.02;
				double vz = (random.method_43058() - 0.5) * 0.02;
				// The cluster path always spawns field_17431, whatever the hay result.
				mc.field_1713.method_3056(class_2398.field_17431, x, y, z, vx, clusterVelY, vz);
			}
		}
	}

	private static boolean isLitCampfire(class_1937 world, class_2338 pos) {
		class_2680 s = world.method_8320(pos);
		// The property is read only after the instanceof check passes, so states of other blocks
		// are never queried for it.
		return s.method_26204() instanceof class_3922 && s.method_11654(class_3922.field_17352);
	}

	// Looks up to five blocks above for a bee nest or beehive
	private static boolean hasBeehiveAbove(class_1937 world, class_2338 pos) {
		// Starts at dy 1, so the campfire's own block is skipped, and the first matching block
		// ends the scan.
		for (int dy = 1; dy <= 5; dy++) {
			class_2680 above = world.method_8320(pos.method_10086(dy));
			if (above.method_27852(class_2246.field_20422) || above.method_27852(class_2246.field_20421)) {
				return true;
			}
		}
		return false;
	}
}
