/*
 * Five named image actions: Center, Move, Zoom, Layout and Reset.
 */
package com.mivorio.dev345680.app341254;

public enum ImageAction
{
    Center,
    
    Move,
    
    Zoom,
    
    Layout,
    
    Reset
}
