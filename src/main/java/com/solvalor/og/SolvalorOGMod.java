package com.solvalor.og;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Solvalor OG V1 - Main Entry Point
 * Performance-first Minecraft mod for Fabric.
 */
public class SolvalorOGMod implements ModInitializer {

    public static final String MOD_ID = "solvalor_og";
    public static final String MOD_NAME = "Solvalor OG V1";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);

    private static SolvalorOGMod INSTANCE;

    public static SolvalorOGMod getInstance() {
        return INSTANCE;
    }

    @Override
    public void onInitialize() {
        // Set before any subsystem starts, so code run during init can already reach getInstance.
        INSTANCE = this;
        LOGGER.info("[{}] Initializing... Prepare for extreme performance.", MOD_NAME);

        // Load config first (graceful fallback to defaults)
        SolvalorOGConfig.load();

        // Initialize core engine
        SolvalorOGCore.getInstance().init();

        LOGGER.info("[{}] Core initialized successfully.", MOD_NAME);
    }
}
