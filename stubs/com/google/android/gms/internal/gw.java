/*
 * Stand-in for Google's com.google.android.gms.internal.gw, which is not served by any registry
 * here: the one method that hj overrides.
 */
package com.google.android.gms.internal;

interface gw {
    void a(byte[] input, byte[] output);
}
