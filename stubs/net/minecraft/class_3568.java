// Stand-in for Minecraft's lighting provider (intermediary class_3568); a mixin target only.
package net.minecraft;

public class class_3568 {
}
