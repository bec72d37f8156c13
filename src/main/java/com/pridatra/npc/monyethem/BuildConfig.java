package com.pridatra.npc.monyethem;

public final class BuildConfig {
}
