// Stand-in for Minecraft's game client (intermediary class_310): creates its renderers, renders a
// number of frames at a frame rate, each calling renderSky(), then closes.
package net.minecraft;

public class class_310 {
    private final class_761 worldRenderer = new class_761();
    private final class_846 chunkBuilder = new class_846();
    private final class_3568 lightingProvider = new class_3568();

    public void run(int frames, int frameRate) throws InterruptedException {
        long frameNanos = 1_000_000_000L / frameRate;
        for (int i = 0; i < frames; i++) {
            long start = System.nanoTime();
            worldRenderer.renderSky();
            long left = frameNanos - (System.nanoTime() - start);
            if (left > 0) Thread.sleep(left / 1_000_000, (int) (left % 1_000_000));
        }
        close();
    }

    /**
     * Empty here, unlike Minecraft's, which releases the game's resources.
     */
    public void close() {
    }
}
