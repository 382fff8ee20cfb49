// Stand-in for Fabric API's FabricDataGenerator: the packs a mod creates in a data-generation run,
// each holding the providers that would write its files.
package net.fabricmc.fabric.api.datagen.v1;

import java.util.ArrayList;
import java.util.List;

public class FabricDataGenerator {

    private final List<Pack> packs = new ArrayList<>();

    public Pack createPack() {
        Pack pack = new Pack();
        packs.add(pack);
        return pack;
    }

    public List<Pack> getPacks() {
        return packs;
    }

    public static class Pack {
        private final List<Object> providers = new ArrayList<>();

        public List<Object> getProviders() {
            return providers;
        }
    }
}
