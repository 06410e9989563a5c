package net.coderbot.iris;

/** Test stand-in for the legacy Iris pipeline manager that ShaderCompatLayer reflects on. */
public class PipelineManager {
    public static Object pipeline;

    public Object getPipelineNullable() {
        return pipeline;
    }
}
