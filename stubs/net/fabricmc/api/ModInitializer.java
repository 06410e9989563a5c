// Stand-in for Fabric Loader's common entry point type; the loader calls onInitialize() on each "main" entry point.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
