package com.solvalor.og.compat;

import com.solvalor.og.SolvalorOGConfig;
import com.solvalor.og.SolvalorOGMod;

/**
 * Solvalor OG V1 — Shader Compatibility Layer
 *
 * Detects if a shader pack (Iris/OptiFine) is loaded and tells whether
 * the AZDO pipeline and instanced entity rendering should be used.
 *
 * ⚠️ This class primarily runs on the CLIENT side.
 */
public class ShaderCompatLayer {

    private boolean irisPresent = false;
    private String irisClassName = null;  // The Iris class found, reflected on by isShaderPackActive
    private boolean optifinePresent = false;
    private boolean shaderPackActive = false;
    private String activeShaderPack = "none";

    public ShaderCompatLayer() {
        // Detect mods via Class.forName without initializing the classes
        irisClassName = isClassAvailable("net.irisshaders.iris.Iris") ? "net.irisshaders.iris.Iris"
                : isClassAvailable("net.coderbot.iris.Iris") ? "net.coderbot.iris.Iris" : null;
        irisPresent = irisClassName != null;
        // Uses OptiFine's transformer class as the presence marker. Presence alone does not mean a
        // shader pack is active.
        optifinePresent = isClassAvailable("optifine.OptiFineClassTransformer");
    }

    private boolean isClassAvailable(String className) {
        try {
            // Passes false so the probed mod's static initializers never run.
            Class.forName(className, false, getClass().getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Checks if any shader pack is currently active (not just installed).
     * Accesses the Iris API via reflection.
     */
    public boolean isShaderPackActive() {
        if (irisPresent) {
            try {
                // Reflects on whichever Iris class was detected, the newer package or the legacy one.
                Class<?> irisClass = Class.forName(irisClassName);
                Object pipeline = irisClass.getMethod("getPipelineManager").invoke(null);
                if (pipeline != null) {
                    Object activePipeline = pipeline.getClass()
                            .getMethod("getPipelineNullable").invoke(pipeline);
                    shaderPackActive = (activePipeline != null);
                    // Reset to "none" once the shader pack is turned off.
                    activeShaderPack = shaderPackActive ? "Iris" : "none";
                }
            } catch (Exception e) {
                SolvalorOGMod.LOGGER.warn("[ShaderCompat] Iris API lookup failed, treating shader pack as inactive", e);
                shaderPackActive = false;
            }
        }
        // Each call writes its result into the shared config, so a later save persists these
        // detected values.
        SolvalorOGConfig.get().shaderPackLoaded = shaderPackActive;
        SolvalorOGConfig.get().irisCompatMode = irisPresent;
        return shaderPackActive;
    }

    /**
     * Should the AZDO pipeline be used?
     * Returns false while a shader pack is active.
     */
    public boolean shouldUseAzdoPipeline() {
        // Every call repeats the reflective lookup, so it is costly to call once per frame.
        return !isShaderPackActive();
    }

    /**
     * Should instanced entity rendering be used?
     * Disabled while a shader pack is active.
     */
    public boolean shouldUseInstancedEntities() {
        return !isShaderPackActive();
    }

    public boolean isIrisPresent() { return irisPresent; }
    public boolean isOptifinePresent() { return optifinePresent; }
    public String getActiveShaderPack() { return activeShaderPack; }
}
