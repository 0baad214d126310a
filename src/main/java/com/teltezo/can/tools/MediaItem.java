/*
 * Mutable holder for one scanned image: its path, display name and a visibility flag. Every field
 * is null until its setter runs.
 */
package com.teltezo.can.tools;

/**
 * One image file found by the gallery scan.
 */
public class MediaItem {
    private String path;
    private String name;
    /**
     * Boxed, so isVisible returns null until setVisible is called, and unboxing that null into a
     * boolean throws.
     */
    private Boolean visible;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean isVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
