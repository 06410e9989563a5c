package com.solvalor.og.shader;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ShaderTest {

    @Test
    void cacheReturnsHandlesByKeyAndMinusOneOnAMiss() {
        ShaderCache cache = new ShaderCache();
        cache.put("terrain", 7);
        assertEquals(7, cache.get("terrain"));
        assertEquals(-1, cache.get("sky"));
        assertEquals(0.5f, cache.getHitRate());
        cache.invalidate("terrain");
        assertEquals(-1, cache.get("terrain"));
    }

    @Test
    void programIsValidOnlyWithBothSourcesAndNotAfterDelete() {
        SolvalorShaderProgram program = new SolvalorShaderProgram("terrain");
        assertFalse(program.compile("void main() {}", " "));
        assertFalse(program.compile(null, "void main() {}"));
        assertFalse(program.isValid());
        assertTrue(program.compile("void main() {}", "void main() {}"));
        assertTrue(program.isValid());
        program.delete();
        assertFalse(program.isValid());
    }
}
