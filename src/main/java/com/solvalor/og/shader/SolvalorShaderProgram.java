package com.solvalor.og.shader;

/**
 * SolvalorShaderProgram is a named shader program wrapper.
 */
public class SolvalorShaderProgram {

    private final String name;
    private int programHandle = -1;
    private boolean valid = false;

    public SolvalorShaderProgram(String name) {
        this.name = name;
    }

    /**
     * Marks the program valid when both vertex and fragment sources are non-blank.
     */
    public boolean compile(String vertSrc, String fragSrc) {
        // Rejects null, empty and whitespace-only sources before touching any state, so a failed
        // call leaves validity unchanged.
        if (vertSrc == null || vertSrc.isBlank() || fragSrc == null || fragSrc.isBlank()) {
            return false;
        }

        // The handle stays -1 here; only the valid flag changes.
        valid = true;
        return true;
    }

    public void bind() {
    }

    public void unbind() {
    }

    public void delete() {
        valid = false;
        programHandle = -1;
    }

    public boolean isValid() {
        return valid;
    }

    public int getHandle() {
        return programHandle;
    }

    public String getName() {
        return name;
    }
}
