// Stand-in for Fabric Loader's client entry point type; the loader calls onInitializeClient() on each "client" entry point.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
