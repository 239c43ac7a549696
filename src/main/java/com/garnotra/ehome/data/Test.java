/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.garnotra.ehome.data;

public class Test{
}
