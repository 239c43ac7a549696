/*
 * Declares a source of two two-dimensional byte arrays, each returned by its own getter.
 */
package com.espressif.iot.esptouch;

public interface IEsptouchGenerator {
    public byte[][] getGCBytes2();

    public byte[][] getDCBytes2();
}
