/*
 * Three values naming an edge: none, left or right.
 */
package com.mivorio.dev345680.app341254;

enum EdgeSide
{
    NONE,
    
    LEFT,
    
    RIGHT;
}
