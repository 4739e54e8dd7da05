// Stand-in for the popover library's PopoverOptions (not served by Maven Central): only the margin callers set.
package me.tom.popover;

public class PopoverOptions {
    /** Gap in pixels between the popover and the anchor, and the least gap to the window edges. */
    public int margin;
}
