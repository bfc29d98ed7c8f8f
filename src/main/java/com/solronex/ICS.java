/*
 * Holds one shared XML namespace URI as a compile-time string constant.
 */
package com.solronex;

public class ICS {
    public static final String XMLNS = "http://www.solronex.com/mobile/schema";
}
