/*
 * Parses a comma-separated string into six long values and two strings that manoranjan uses to
 * gate and configure an interstitial. The string must split into more than seven fields whose
 * first six are whole numbers once spaces are removed; otherwise every number is zero and both
 * strings empty.
 */
package com.PeldaTix.nightwallpaper.blackwallpaper.background;

public class three {
	
	String name, lowerType;
	/**
	 * fifth is raised to at least 1 only when the string parses; the fallback branches leave it at
	 * 0.
	 */
	long first, second, third, fourth, fifth, sixth;
	
	
	
	public three(String content){
		String arr[] = content.split(",");
		// For example "3, 10, 2, 5, 0, 7, Video Ad, main" gives first 3, fifth raised from 0 to 1,
		// lowerType "videoad" and name "main"; fields past the eighth are ignored.
		if(arr.length > 7){
		if(isNumeric(arr[0].replace(" ", "")) &&  isNumeric(arr[1].replace(" ", "")) && isNumeric(arr[2].replace(" ", "")) && isNumeric(arr[3].replace(" ", "")) && isNumeric(arr[4].replace(" ", "")) && isNumeric(arr[5].replace(" ", ""))){
		 this.first = Long.parseLong(arr[0].replace(" ", ""));
		 this.second = Long.parseLong(arr[1].replace(" ", ""));
		 this.third = Long.parseLong(arr[2].replace(" ", ""));
		 this.fourth = Long.parseLong(arr[3].replace(" ", ""));
		 this.fifth = Long.parseLong(arr[4].replace(" ", ""));
		 if(this.fifth < 1)
			 this.fifth = 1;
		 this.sixth = Long.parseLong(arr[5].replace(" ", ""));
		 this.lowerType = arr[6].replace(" ", "").toLowerCase();
		 this.name = arr[7].replace(" ", "");
		}else{
			this.first = 0;
			this.second = 0;
			this.third = 0;
			this.fourth = 0;
			this.fifth = 0;
			this.sixth = 0;
			this.lowerType = "";
			this.name = "";
		}
		}else{
			this.first = 0;
			this.second = 0;
			this.third = 0;
			this.fourth = 0;
			this.fifth = 0;
			this.sixth = 0;
			this.lowerType = "";
			this.name = "";
		}
	}
	
	/**
	 * True only when Long.parseLong accepts the text, so decimals or values beyond the long range
	 * send the constructor to its all-zero branch.
	 */
	public boolean isNumeric(String str)  
	{  
	  try  
	  {  
	    Long.parseLong(str);  
	  }  
	  catch(NumberFormatException nfe)  
	  {  
	    return false;  
	  }  
	  return true;  
	}
	
}
