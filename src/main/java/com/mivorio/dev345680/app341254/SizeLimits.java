/*
 * Two static ints, minSize and maxSize, both 0 until assigned.
 */
package com.mivorio.dev345680.app341254;

public final class SizeLimits
{
    static int minSize;
    static int maxSize;
}
