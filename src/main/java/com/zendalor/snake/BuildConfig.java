package com.zendalor.snake;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
