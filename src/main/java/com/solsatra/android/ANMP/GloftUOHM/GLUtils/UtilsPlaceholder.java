/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

public class UtilsPlaceholder
{
}
