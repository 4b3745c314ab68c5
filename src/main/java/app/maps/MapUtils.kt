/*
 * Lets maps with projected key types use the two-argument default lookup and value-checked
 * removal, by casting the projection away before calling the member function.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.maps

import kotlin.SinceKotlin
import kotlin.internal.InlineOnly

@SinceKotlin("1.2")
@InlineOnly
public inline fun <K, V> Map<out K, V>.getOrDefault(key: K, defaultValue: V): V {
    // Drops the projection so the JDK 8 member can be called.
    @Suppress("UNCHECKED_CAST")
    return (this as Map<K, V>).getOrDefault(key, defaultValue)
}

@SinceKotlin("1.2")
@InlineOnly
public inline fun <K, V : Any> MutableMap<out K, V>.remove(key: K, value: V): Boolean {
    // The same cast as above, so the entry is removed only when the key currently maps to this
    // value.
    @Suppress("UNCHECKED_CAST")
    return (this as MutableMap<K, V>).remove(key, value)
}
