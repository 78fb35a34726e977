/*
 * Stand-in for FolioReader's reader settings (com.folioreader.Config): keeps what this app sets,
 * with only the enum constants it names. See FolioReader.java.
 */
package com.folioreader;

public class Config {
    public enum AllowedDirection {
        VERTICAL_AND_HORIZONTAL
    }

    public enum Direction {
        HORIZONTAL
    }

    private int mThemeColor;
    private AllowedDirection mAllowedDirection;
    private Direction mDirection;
    private boolean mNightMode;

    public Config setThemeColorInt(int color) {
        mThemeColor = color;
        return this;
    }

    public Config setAllowedDirection(AllowedDirection allowedDirection) {
        mAllowedDirection = allowedDirection;
        return this;
    }

    public Config setDirection(Direction direction) {
        mDirection = direction;
        return this;
    }

    public Config setNightMode(boolean nightMode) {
        mNightMode = nightMode;
        return this;
    }
}
