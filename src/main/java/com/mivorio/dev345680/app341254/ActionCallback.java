package com.mivorio.dev345680.app341254;

/**
 * Generic callback interface with a single onAction method.
 */
public interface ActionCallback
{
    /**
     * Takes no arguments and returns nothing; implementations carry their own state.
     */
    void onAction();
}
