package com.belrimex.ddstechnician;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
