package com.solvalor.og;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** The config file lives under the test working directory, target/test-run. */
class SolvalorOGConfigTest {

    @Test
    void loadWritesDefaultsReadsEditsAndFallsBackOnBadFiles() throws Exception {
        Path file = Path.of("config", "solvalor_og.json");
        Files.deleteIfExists(file);
        SolvalorOGConfig.load();
        assertTrue(Files.readString(file).contains("\"maxParticles\": 100000"));

        Files.writeString(file, "{\"maxParticles\": 42, \"enableFogCulling\": false}");
        SolvalorOGConfig.load();
        assertEquals(42, SolvalorOGConfig.get().maxParticles);
        assertFalse(SolvalorOGConfig.get().enableFogCulling);
        assertTrue(SolvalorOGConfig.get().enableFrustumCulling, "missing fields keep their defaults");

        for (String bad : new String[] {"", "{broken"}) {
            Files.writeString(file, bad);
            SolvalorOGConfig.load();
            assertEquals(100000, SolvalorOGConfig.get().maxParticles);
            assertEquals(bad, Files.readString(file), "a bad file is not overwritten");
        }
    }
}
