/*
 * Stand-in for the Shenzhoufu recharge tool's shared order fields
 * (com.shenzhoufu.android.mobilegamerechargetool.Property), a vendor jar that no registry serves.
 * It only holds the values the project writes and reads.
 */
package com.shenzhoufu.android.mobilegamerechargetool;

public class Property {
	public static String TRADENUMBER = "";
	public static String RADOMTIME = "";
	public static String RADOMNUMBER = "";
}
