package com.lanbetec.mba.business.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Groups the four chart blocks of one report response.
 */
public class ReportData {
	
	public Stock stock;
	
	public Outin outin;
	
	public Purchase purchase;
	
	public Receive receive;
	
	
	public ReportData(JSONObject report_data)
	{
		// A null report leaves all four blocks null; a missing sub-object is passed as null to its
		// constructor, which dereferences it and throws.
		if(report_data!=null)
		{
			stock=new Stock(report_data.optJSONObject("stock"));
			outin=new Outin(report_data.optJSONObject("outin"));
			purchase=new Purchase(report_data.optJSONObject("purchase"));
			receive=new Receive(report_data.optJSONObject("receive"));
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
	
	
}
