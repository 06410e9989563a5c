package com.solvalor.og.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.solvalor.og.SolvalorOGCore;
import com.solvalor.og.SolvalorOGMod;
import com.solvalor.og.dynamic.DynamicQualityScaler;
import com.solvalor.og.render.culling.ParticleCuller;
import com.solvalor.og.v2.SolvalorV2Engine;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.fabricmc.loader.standin.StandInLoader;

import org.junit.jupiter.api.Test;

/** The whole start, through the stand-in loader and the real Mixin library; the only test that starts Mixin. */
class StartTest {

    @Test
    void loaderRunsEntryPointsFrameHookAndCloseHook() throws Exception {
        Path config = Path.of("config", "solvalor_og.json");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "{\"enableDynamicQualityScaler\": true}");
        SolvalorOGCore core = SolvalorOGCore.getInstance();

        // Fills the particle budget whenever the frame hook has reset it, counting the resets, and
        // hides the sky (as in lava) after every other one: the hook must run on both returns.
        AtomicBoolean done = new AtomicBoolean();
        AtomicInteger fills = new AtomicInteger();
        Thread filler = new Thread(() -> {
            while (!done.get()) {
                ParticleCuller culler = core.getParticleCuller();
                if (culler != null && culler.getCurrentCount() == 0) {
                    System.setProperty("standin.skyHidden", String.valueOf(fills.incrementAndGet() % 2 == 0));
                    while (culler.shouldRenderParticle(0, 0, 0)) { }
                }
                Thread.onSpinWait();
            }
        });
        filler.start();
        int frames = 30;
        StandInLoader.main(new String[] {String.valueOf(frames), "25"});
        done.set(true);
        filler.join();

        assertNotNull(SolvalorOGMod.getInstance());
        assertNotNull(core.getQualityScaler(), "client entry point ran");
        // One fill before the first frame, then one after each frame's reset.
        assertTrue(fills.get() >= frames && fills.get() <= frames + 1, "resets: " + fills.get());
        // 1.2 s of frames below minFPS: the scaler lowered the quality, and the limit reached the culler.
        DynamicQualityScaler scaler = core.getQualityScaler();
        assertTrue(scaler.getCurrentQuality() < 1.0f);
        assertEquals((int) (1000 * scaler.getCurrentQuality()), core.getParticleCuller().getMaxParticles());
        assertFalse(SolvalorV2Engine.getInstance().isInitialized(), "close hook shut the core down");
    }
}
