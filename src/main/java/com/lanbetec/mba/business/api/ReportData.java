/*
 * Splits one report JSON object into four chart blocks, each built from its own sub-object, and
 * holds a separate display color list.
 */
package com.lanbetec.mba.business.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReportData {
	
	public Stock stock;
	
	public Outin outin;
	
	public Purchase purchase;
	
	public Receive receive;
	
	
	public ReportData(JSONObject report_data)
	{
		// A null report leaves all four blocks null, and a missing sub-object leaves its block null.
		if(report_data!=null)
		{
			// An exception thrown by a block's constructor escapes, for example from a Stock with
			// an empty series, and then no ReportData is returned.
			if(report_data.optJSONObject("stock")!=null)stock=new Stock(report_data.optJSONObject("stock"));
			if(report_data.optJSONObject("outin")!=null)outin=new Outin(report_data.optJSONObject("outin"));
			if(report_data.optJSONObject("purchase")!=null)purchase=new Purchase(report_data.optJSONObject("purchase"));
			if(report_data.optJSONObject("receive")!=null)receive=new Receive(report_data.optJSONObject("receive"));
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
	
	
}
