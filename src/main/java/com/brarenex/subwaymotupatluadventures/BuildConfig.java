package com.brarenex.subwaymotupatluadventures;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
