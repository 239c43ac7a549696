/*
 * Lets callers read a message string without knowing the concrete type.
 */
package com.garnotra.ehome.data.ringbean;

public interface Rbs
{
    String getMsg();
}
