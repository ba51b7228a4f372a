package com.mivorio.dev345680.app341254;

/**
 * What an ad slot shows; the ad network fills it, and nothing reads it yet.
 */
public final class AdContent {
}
