/*
 * Parses a JSON chart block into a tos total, a type code, a float series and labels, then
 * rescales the series with scale values inherited from Base. Order matters: data must be filled
 * before getMax sets max. The in-place division runs last, so getMax and getMin then return scaled
 * values.
 */
package com.lanbetec.mba.business.api;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class Receive extends Base {

	
	
	public float tos;
    public int type;
    /**
     * 金额的柱形数据
     */
    public float[] data;
    
    public String[] name;

    public Receive(JSONObject numberJsonObj) {
    	
    	// optString yields "" for a missing key, so the empty check leaves tos and type at 0 when
    	// they are absent.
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
    	
    	JSONArray temp_dataJSONArray = numberJsonObj.optJSONArray("data");
    	if(temp_dataJSONArray!=null)
    	{
    		if(temp_dataJSONArray.length()>0)
        	{
        		this.data=new float[temp_dataJSONArray.length()];
        		
        		for(int j=0;j<temp_dataJSONArray.length();j++)
        		{
        			data[j]=0;
        			// Unparseable entries stay 0, for example a JSON null that prints as "null";
        			// negatives are flipped, so -3 is stored as 3.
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
    	// Needs a non-empty "data" array, since getMax starts from data[0].
    	this.max=this.getMax();
    	this.minUnit=this.getMinUnit(max);
    	this.maxUnit=this.getMaxUnit(max);
    	this.strUnit=this.getStrUnit(this.minUnit);
        maxUnit=     maxUnit/minUnit;
        maxUnit=Math.round(maxUnit);
        unit= maxUnit/4;
        unit=Math.round(unit);
        Log.i("aaaaaaa", max+"");
    	Log.i("aaaaaaa", minUnit+"");
    	Log.i("aaaaaaa", maxUnit+"");
    	Log.i("aaaaaaa", unit+"");
        // With minUnit 100 and maxUnit rounded to 20, an entry of 500 becomes 500/100/20 = 0.25.
        for(int j=0;j<data.length;j++)
    	{
        	data[j]=(data[j])/(this.minUnit)/this.maxUnit;
    		Log.i("aaaaaaaaaaaa",data[j]+"");
    	}


	}

	

	 public float getMin() {
		 	float result;
		 	result=data[0];
	        for (int i = 1; i < data.length; i++) {
	            if (data[i] < result)
	                result =data[i];
	        }
	        return result;
	    }

	    /**
	     * Returns the largest entry; before the rescale this is the largest absolute raw value.
	     */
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
