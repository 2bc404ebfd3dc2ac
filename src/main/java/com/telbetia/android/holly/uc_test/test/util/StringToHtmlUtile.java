/*
 * Wraps the given text in a font tag with one fixed colour and returns the markup. A single
 * instance is created on the first getinstenc call and reused afterwards.
 */
package com.telbetia.android.holly.uc_test.test.util;

/**
 * String 转换成 Html
 *
 */
public class StringToHtmlUtile {
	private static StringToHtmlUtile stringToHtmlUtile;
	
	private StringToHtmlUtile(){};
	
	public static StringToHtmlUtile getinstenc(){
		if (stringToHtmlUtile==null) {
			stringToHtmlUtile=new StringToHtmlUtile();
		}
		return stringToHtmlUtile;
	}
	
	
	
	public String getHtmlString(String string){
		String str="<font color='#4FBFDD'>" +
						string+
					"</font>";
		return str;
	}

}
