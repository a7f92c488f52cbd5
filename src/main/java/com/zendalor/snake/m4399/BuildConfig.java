package com.zendalor.snake.m4399;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
