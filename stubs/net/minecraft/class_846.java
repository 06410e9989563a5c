// Stand-in for Minecraft's chunk builder (intermediary class_846); a mixin target only.
package net.minecraft;

public class class_846 {
    public class_846() {
    }
}
