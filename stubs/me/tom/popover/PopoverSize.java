// Stand-in for the popover library's PopoverSize (not served by Maven Central): a width and height in pixels.
package me.tom.popover;

public class PopoverSize {
    final int width;
    final int height;

    public PopoverSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
