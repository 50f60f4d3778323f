/*
 * Holds a single static, parameterless method, setStart, which returns nothing.
 */
package com.telvebex.util;

public class StarUtil {
	
	public static void setStart(){
		
	}

}
