package com.alvazo.npclib.www;

public final class BuildConfig {
}
