package com.mivorio.dev345680.app341254;

/**
 * Marker interface without methods.
 */
public interface ConfigMarker
{
}
