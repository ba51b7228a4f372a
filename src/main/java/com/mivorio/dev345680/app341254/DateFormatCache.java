package com.mivorio.dev345680.app341254;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * DateFormatCache is a cached set of date formats. The formats are kept in a soft reference thread local, so that
 * each thread has one instance per format string.
 */
final class DateFormatCache
{
    private static final ThreadLocal cache = new SoftMapThreadLocal();
    
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instances, all set to UTC.
     * The key is the format string alone, so the locale chosen on the first call sticks for later
     * calls with the same string.
     */
    public static SimpleDateFormat getFormat(String formatString, boolean useDefaultLocale)
    {
        SoftReference ref = (SoftReference) cache.get();
        Map<String, SimpleDateFormat> formats = (Map<String, SimpleDateFormat>) ref.get();
        // The soft map may have been collected; a fresh one replaces it.
        if(formats == null)
        {
            formats = new HashMap<String, SimpleDateFormat>();
            cache.set(new SoftReference(formats));
        }
        
        SimpleDateFormat format = formats.get(formatString);
        if(format == null)
        {
            if(useDefaultLocale)
            {
                format = new SimpleDateFormat(formatString, Locale.getDefault());
            }
            else
            {
                format = new SimpleDateFormat(formatString, Locale.US);
            }
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            formats.put(formatString, format);
        }
        
        return format;
    }
}
