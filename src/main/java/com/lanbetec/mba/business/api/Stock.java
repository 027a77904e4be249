/*
 * Parses a JSON stock block into a tos total, a type code, a float series from "stock_amt" and
 * labels from "month", then rescales the series. The constructor fills stock_amt, takes its
 * largest value with getMax, and derives max, minUnit, maxUnit and strUnit through inherited
 * helpers. It divides each entry in place last, so afterwards the array, getMax and getMin hold
 * scaled values.
 */
package com.lanbetec.mba.business.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Stock extends Base{

	
	public float tos;
    public int type;
    /**
     * 金额的柱形数据
     */
    public float[] stock_amt;
    /**
     * Each label is the raw "month" entry with 月 appended, so 3 becomes "3月"; stays null when the
     * array is missing or empty.
     */
    public      String[] month;

    public Stock(JSONObject numberJsonObj) {
    	
    	String temp_tos = numberJsonObj.optString("tos");
    	if(temp_tos!=null&&!temp_tos.equals(""))
    	{
    		this.tos=Float.valueOf(temp_tos);
    	}
    	String temp_type = numberJsonObj.optString("type");
    	if(temp_type!=null&&!temp_type.equals(""))
    	{
    		this.type=Integer.valueOf(temp_type);
    	}
    	
    	JSONArray temp_stockArray = numberJsonObj.optJSONArray("stock_amt");
    	if(temp_stockArray!=null)
    	{
    		if(temp_stockArray.length()>0)
        	{
        		this.stock_amt=new float[temp_stockArray.length()];
        		
        		for(int j=0;j<temp_stockArray.length();j++)
        		{
        			stock_amt[j]=0;
        			// Entries that fail Float.valueOf stay 0, and negatives are stored positive,
        			// so -8.5 becomes 8.5.
        			String temp = temp_stockArray.opt(j).toString();
        			if(temp!=null&&temp!="")
        			{
        				try
        				 {
        					stock_amt[j]=Float.valueOf(temp);
        					if(stock_amt[j]<0)
        					{
        						stock_amt[j]=-stock_amt[j];
        					}
        				 }
        				 catch (NumberFormatException e)
        				 {
        					 
        				 }
        			}
        		}
        	}
    	}
    	JSONArray temp_monthArray = numberJsonObj.optJSONArray("month");
    	if(temp_monthArray!=null)
    	{
    		 if(temp_monthArray.length()>0)
        	{
        		this.month=new String[temp_monthArray.length()];
        		
        		for(int j=0;j<temp_monthArray.length();j++)
        		{
        			month[j]=temp_monthArray.opt(j).toString()+"月";
        			
        		}
        	}    		
    	}
    	// stock_amt must be non-empty here, because getMax starts from stock_amt[0].
    	this.max=this.getMax();
    	this.minUnit=this.getMinUnit(max);
    	this.maxUnit=this.getMaxUnit(max);
    	this.strUnit=this.getStrUnit(this.minUnit);
        // maxUnit is divided by minUnit and rounded, and unit is a rounded quarter of it; for
        // example, minUnit 1000 and maxUnit 80000 give maxUnit 80 and unit 20.
        maxUnit=     maxUnit/minUnit;
        maxUnit=Math.round(maxUnit);
        unit= maxUnit/4;
        unit=Math.round(unit);
        Log.i("aaaaaaa", max+"");
    	Log.i("aaaaaaa", minUnit+"");
    	Log.i("aaaaaaa", maxUnit+"");
    	Log.i("aaaaaaa", unit+"");
        for(int j=0;j<stock_amt.length;j++)
    	{
        	// With those numbers, an entry of 40000 becomes 40000/1000/80 = 0.5.
        	stock_amt[j]=(stock_amt[j])/(this.minUnit)/this.maxUnit;
    		Log.i("aaaaaaaaaaaa",stock_amt[j]+"");
    	}


	}

	
	 /**
     * 显示的颜色值
     */
    public List<String> colorarray = new ArrayList<String>();

 
    /**
     * Replaces the list reference; the field starts as an empty list.
     */
    public void setColorarray(List<String> colorarray) {
            this.colorarray = colorarray;
    }
 
    public List<String> getColorarray() {
            return colorarray;
    }
	
	 public float getMin() {
		 	float result;
		 	result=stock_amt[0];
	        for (int i = 1; i < stock_amt.length; i++) {
	            if (stock_amt[i] < result)
	                result =stock_amt[i];
	        }
	        return result;
	    }

	    public float getMax() {
	    	float result;
		 	result=stock_amt[0];
	        for (int i = 1; i < stock_amt.length; i++) {
	            if (stock_amt[i] > result)
	                result =stock_amt[i];
	        }
	        return result;
	    }
}
