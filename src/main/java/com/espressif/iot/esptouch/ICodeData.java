/*
 * Declares a unit of data that can be read both as a byte array and as a char array.
 */
package com.espressif.iot.esptouch;

public interface ICodeData
{
    public byte[] getBytes();

    public char[] getU8s();
}
