/* Stand-in for xUtils' BitmapUtils (not served): called members only; loading is handed on to Glide. */
package com.lidroid.xutils.bitmap.callback;

/**
 * Stands in for xUtils' BitmapLoadFrom: where a loaded picture came from.
 */
public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
