// Stand-in for AndEngine GLES1 written for this project: HorizontalAlign, how the lines of a Text
// sit against each other.
package org.anddev.andengine.util;

public enum HorizontalAlign {
	LEFT,
	CENTER,
	RIGHT;
}
