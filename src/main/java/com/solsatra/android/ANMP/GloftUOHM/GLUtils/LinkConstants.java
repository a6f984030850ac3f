/*
 * Declares four string constants that are all null.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

public interface LinkConstants
{
	String firstKey = null;
	String secondKey = null;
	String thirdKey = null;
	String fourthKey = null;
}
