/*
 * Parses a JSON chart block into a tos total, a type code, a float series and its labels, then
 * rescales the series. The constructor fills data, takes its largest value with getMax, and
 * derives max, minUnit, maxUnit and strUnit from it through inherited helpers. It then divides
 * every entry in place, so afterwards data, getMax and getMin show scaled values.
 */
package com.lanbetec.mba.business.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Purchase extends Base{

	
	
	/**
	 * Stays 0 when "tos" is absent or empty; a non-numeric value makes Float.valueOf throw out of
	 * the constructor.
	 */
	public float tos;
    public int type;
    /**
     * 金额的柱形数据
     */
    public float[] data;
    
    public String[] name;

    public Purchase(JSONObject numberJsonObj) {
    	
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
    	
    	// An entry that fails to parse keeps the 0 set before it; a JSON null prints as "null" and
    	// is one such entry. A negative value is stored as its absolute value, so -12.5 becomes
    	// 12.5.
    	JSONArray temp_dataJSONArray = numberJsonObj.optJSONArray("data");
    	if(temp_dataJSONArray!=null)
    	{
    		if(temp_dataJSONArray.length()>0)
        	{
        		this.data=new float[temp_dataJSONArray.length()];
        		
        		for(int j=0;j<temp_dataJSONArray.length();j++)
        		{
        			data[j]=0;
        			String temp = temp_dataJSONArray.opt(j).toString();
        			if(temp!=null&&temp!="")
        			{
        				try
        				 {
        					data[j]=Float.valueOf(temp);
        					if(data[j]<0)
        					{
        						data[j]=-data[j];
        					}
        				 }
        				 catch (NumberFormatException e)
        				 {
        					 
        				 }
        			}
        		}
        	}
    	}
    	JSONArray temp_nameJSONArray = numberJsonObj.optJSONArray("name");
    	if(temp_nameJSONArray!=null)
    	{
    		if(temp_nameJSONArray.length()>0)
        	{
        		this.name=new String[temp_nameJSONArray.length()];
        		
        		for(int j=0;j<temp_nameJSONArray.length();j++)
        		{
        			name[j]=temp_nameJSONArray.opt(j).toString();
        			
        		}
        	}
    		
    	}
    	// getMax reads data[0], so a missing or empty "data" array fails here.
    	this.max=this.getMax();
    	this.minUnit=this.getMinUnit(max);
    	this.maxUnit=this.getMaxUnit(max);
    	this.strUnit=this.getStrUnit(this.minUnit);
        // Example: with minUnit 1000 and maxUnit 40000, maxUnit becomes 40 and unit becomes 10; a
        // bar of 25000 below then becomes 25000/1000/40 = 0.625.
        maxUnit=     maxUnit/minUnit;
        maxUnit=Math.round(maxUnit);
        unit= maxUnit/4;
        unit=Math.round(unit);
        Log.i("aaaaaaa", max+"");
    	Log.i("aaaaaaa", minUnit+"");
    	Log.i("aaaaaaa", maxUnit+"");
    	Log.i("aaaaaaa", unit+"");
        for(int j=0;j<data.length;j++)
    	{
        	data[j]=(data[j])/(this.minUnit)/this.maxUnit;
    		Log.i("aaaaaaaaaaaa",data[j]+"");
    	}


	}

	
	 /**
     * 显示的颜色值
     */
    public List<String> colorarray = new ArrayList<String>();

 
    public void setColorarray(List<String> colorarray) {
            this.colorarray = colorarray;
    }
 
    public List<String> getColorarray() {
            return colorarray;
    }
	
	 /**
	  * Scans from data[0] and keeps the first of equal values.
	  */
	 public float getMin() {
		 	float result;
		 	result=data[0];
	        for (int i = 1; i < data.length; i++) {
	            if (data[i] < result)
	                result =data[i];
	        }
	        return result;
	    }

	    public float getMax() {
	    	float result;
		 	result=data[0];
	        for (int i = 1; i < data.length; i++) {
	            if (data[i] > result)
	                result =data[i];
	        }
	        return result;
	    }
}
