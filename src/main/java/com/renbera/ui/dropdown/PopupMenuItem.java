/*
 * Data for one menu row; the adapter writes its list index into position.
 */
package com.renbera.ui.dropdown;

public class PopupMenuItem {
	long position = 0;
	public String title = null;
	public int code = 0;
	public Object tag = null;
}
