package com.pelmetra.football;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
