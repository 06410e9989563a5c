package com.solvalor.og;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Solvalor OG V1 — Client Entry Point
 * Initializes client-only rendering systems.
 */
@Environment(EnvType.CLIENT)
public class SolvalorOGClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Runs after common init, so the config is already loaded by the time initClient reads it.
        SolvalorOGMod.LOGGER.info("[Solvalor OG V1] Client initialized. Extreme FPS mode active.");
        SolvalorOGCore.getInstance().initClient();
    }
}
