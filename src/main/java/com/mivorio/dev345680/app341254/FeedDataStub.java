package com.mivorio.dev345680.app341254;

/**
 * Empty class with no fields or methods.
 */
public final class FeedDataStub {
}
