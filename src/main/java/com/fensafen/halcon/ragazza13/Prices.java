/*
 * Shared numeric constants: level values 0, 1 and 3 through 8 (there is no level two), an OMIKUJI
 * price of 4500, and default background and long item IDs of 20 and 1.
 */
package com.fensafen.halcon.ragazza13;

public class Prices {
	
	public final static Integer levelZero  =  0;
	
	public final static Integer levelOne   =  1;
	
	public final static Integer levelThree =  3;
	
	public final static Integer levelFour  =  4;
	
	public final static Integer levelFive  =  5;
	
	public final static Integer levelSix   =  6;
	
	public final static Integer levelSeven =  7;
	
	public final static Integer levelEight =  8;
	
	public static  int OMIKUJI_PRICE = 4500;
	
	public static  int DEFAULT_BACKGROUND_ITEM_ID = 20;
	
	public static int DEFAULT_LONG_ITEM_ID = 1;
}
