package com.mivorio.dev345680.app341254;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * SoftMapThreadLocal is a thread local whose initial value is a soft reference to an empty map. The wrapped map
 * may be null once it has been collected.
 */
final class SoftMapThreadLocal extends ThreadLocal
{
    @Override
    protected final Object initialValue()
    {
        // The map is held softly so the collector can reclaim it under memory pressure; callers
        // rebuild it when it is gone.
        return new SoftReference(new HashMap());
    }
}
