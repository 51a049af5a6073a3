/*
 * Wraps four parameterless SOAP 1.1 calls to one .asmx endpoint. Each method sends a request
 * through HttpTransportSE and reads the response as a JSON string whose "ds" array holds rows. It
 * maps each row to a HashMap of strings or, for the version, to a single string. Transport and
 * SOAP errors are caught and give an empty list or empty string, while a bad JSON body throws
 * JSONException to the caller. METHOD_NAME and SOAP_ACTION are per-instance state that each call
 * overwrites or extends, so one instance should serve one call.
 */
package solrivio.demo;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WcfService {
	  private static final String NAMESPACE = "http://tempuri.org/";
	  private static final String TAG =null;
	  private static final String URL = "http://webservice.station.example/Service1.asmx?wsdl";
	  /**
	   * Starts as the namespace, and each call appends its method name. On a fresh instance
	   * GetVersion sends the namespace followed by "GetVersion"; a second call on the same
	   * instance would append again.
	   */
	  private String SOAP_ACTION = NAMESPACE;//空间名称 + 方法名称
	  private String METHOD_NAME ="";
	  private String res = null;

    /**
     * 获取所有站点的站点信息
     */
    public ArrayList<HashMap<String, String>> GetAllStationBaseInfo() throws JSONException 
    { 
    	// The method name must match the server operation exactly, since it names both the SOAP
    	// element and the action.
    	METHOD_NAME="GetStation_base";
    	SOAP_ACTION =SOAP_ACTION+METHOD_NAME;
		SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME); 

    	SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        //设置SOAP兼容的版本（与asmx的版本一致） 
        soapEnvelope.dotNet = true; 
        //设置Envelope的内容 
        soapEnvelope.setOutputSoapObject(soapObject); 
        HttpTransportSE httpTranstation = new HttpTransportSE(URL); 

        //存放结果集
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		String res_str;
         //开始访问WebService 
       try 
        { 
        	Log.d(TAG,"--------------------333"+ SOAP_ACTION);
             // Blocks until the server replies. Any IOException, parser error or SOAP fault lands
             // in the catch below.
             httpTranstation.call(SOAP_ACTION, soapEnvelope); 
             // A null response body makes toString throw, which the catch also turns into an empty
             // list.
             res_str = soapEnvelope.getResponse().toString();
             System.out.println("Call Successful!!!!!!!!!!!!!!!!!"); 
             
	    	 if(res_str.equals(""))
	    		 return list;
         } 
         catch (Exception e) 
         { 
        	 e.printStackTrace(); 
        	 return list;
         } 
	    	 // Parsing sits outside the try, so a body without a "ds" array, or a row missing a
	    	 // key, throws JSONException to the caller instead of returning a partial list.
	    	 JSONArray jsonArray = (new JSONObject(res_str)).getJSONArray("ds");
	 		for(int i=0;i<jsonArray.length();i++)
	    	{
	    		// Each "ds" entry must be a JSON object for this cast to succeed.
	    		JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
	 			HashMap<String, String> map = new HashMap<String, String>();
	 			map.put("id",jsonObject.getString("station_id"));
	 			// For example, station_name "East Gate" with station_id "12" becomes "East
	 			// Gate[12]".
	 			map.put("name", jsonObject.getString("station_name")+"["+jsonObject.getString("station_id")+"]");
	 			// Holds the longitude and latitude joined by two spaces, for example "120.5
	 			// 30.25"; clon and clat below keep the same values separately.
	 			map.put("information",Double.toString(jsonObject.getDouble("station_lon"))+"  "+Double.toString(jsonObject.getDouble("station_lat")));
	 			map.put("clon", Double.toString(jsonObject.getDouble("station_lon")));
	 			map.put("clat",Double.toString(jsonObject.getDouble("station_lat")));
	 			list.add(map);
	    	}
         return list;
    }
    
    public ArrayList<HashMap<String, String>> GetStation_card() throws JSONException 
    { 
    	METHOD_NAME="GetStation_card";
    	SOAP_ACTION =SOAP_ACTION+METHOD_NAME;
		SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME); 

    	SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        //设置SOAP兼容的版本（与asmx的版本一致） 
        soapEnvelope.dotNet = true; 
        //设置Envelope的内容 
        soapEnvelope.setOutputSoapObject(soapObject); 
        HttpTransportSE httpTranstation = new HttpTransportSE(URL); 

        //存放结果集
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		String res_str;
         //开始访问WebService 
       try 
        { 
        	Log.d(TAG,"--------------------333"+ SOAP_ACTION);
             httpTranstation.call(SOAP_ACTION, soapEnvelope); 
             res_str = soapEnvelope.getResponse().toString();
             System.out.println("Call Successful!!!!!!!!!!!!!!!!!"); 
             
	    	 if(res_str.equals(""))
	    		 return list;
         } 
         catch (Exception e) 
         { 
        	 e.printStackTrace(); 
        	 return list;
         } 
	    	 JSONArray jsonArray = (new JSONObject(res_str)).getJSONArray("ds");
	 		for(int i=0;i<jsonArray.length();i++)
	    	{
	    		JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
	 			HashMap<String, String> map = new HashMap<String, String>();
	 			// Card rows carry no station id here, so every entry gets "0".
	 			map.put("id","0");
	 			map.put("name", jsonObject.getString("station_name"));
	 			// The information text here is the station address rather than coordinates.
	 			map.put("information",jsonObject.getString("station_address"));
	 			map.put("clon", Double.toString(jsonObject.getDouble("station_lon")));
	 			map.put("clat",Double.toString(jsonObject.getDouble("station_lat")));
	 			list.add(map);
	    	}
         return list;
    }
    
    public ArrayList<HashMap<String, String>> GetAllStationBikePosInfo() throws JSONException 
    { 
    	METHOD_NAME="GetStation_pos";
    	SOAP_ACTION=SOAP_ACTION+METHOD_NAME;
		SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME); 

    	SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        //设置SOAP兼容的版本（与asmx的版本一致） 
        soapEnvelope.dotNet = true; 
        //设置Envelope的内容 
        soapEnvelope.setOutputSoapObject(soapObject); 
        HttpTransportSE httpTranstation = new HttpTransportSE(URL); 
        String res_str;
        //存放结果集
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
         //开始访问WebService 
       try 
        { 
        	
        	Log.d(TAG,"--------------------333"+ SOAP_ACTION);
             httpTranstation.call(SOAP_ACTION, soapEnvelope); 
             res_str = soapEnvelope.getResponse().toString();
             System.out.println("Call Successful!!!!!!!!!!!!!!!!!"); 
             
         } 
         catch (Exception e) 
         { 
        	 e.printStackTrace(); 
        	 return list;
         } 
       Log.d("pos---------->", " "+ res_str);
       // Unlike the other two list methods, the empty-body check runs after the try, with the same
       // result of an empty list.
       if(!res_str.equals(""))
       {
	    	 JSONArray jsonArray = (new JSONObject(res_str)).getJSONArray("ds");
	    	 for(int i=0;i<jsonArray.length();i++)
	    	 {
	    		 JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
	    		 HashMap<String, String> map = new HashMap<String, String>();
	    		 map.put("id",jsonObject.getString("station_id"));
	    		 map.put("name", jsonObject.getString("station_name")+"["+jsonObject.getString("station_id")+"]");
	    		 // The information text is a fixed label followed by the station_bike count.
	    		 map.put("information","锁止器数："+String.valueOf(jsonObject.getInt("station_bike")));
	    		 map.put("BikePosCount",String.valueOf(jsonObject.getInt("station_bike")));
	    		 // Both position counts come from the same station_bike field, and CanUseBikeCount
	    		 // is fixed at "0".
	    		 map.put("CanUsePosCount",String.valueOf(jsonObject.getInt("station_bike")));
	    		 map.put("CanUseBikeCount","0");
	    		 list.add(map);
	    	 }
	     }
         return list;
    }
    
    public String GetVersion() throws JSONException 
    { 
    	METHOD_NAME="GetVersion";
    	SOAP_ACTION =SOAP_ACTION+METHOD_NAME;
		SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME); 

    	SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        //设置SOAP兼容的版本（与asmx的版本一致） 
        soapEnvelope.dotNet = true; 
        //设置Envelope的内容 
        soapEnvelope.setOutputSoapObject(soapObject); 
        HttpTransportSE httpTranstation = new HttpTransportSE(URL); 
        String res_str;
        String web_version="";

         //开始访问WebService 
       try 
        { 
        	
        	Log.d(TAG,"--------------------333"+ SOAP_ACTION);
             httpTranstation.call(SOAP_ACTION, soapEnvelope); 
             res_str = soapEnvelope.getResponse().toString();
             System.out.println("Call Successful!!!!!!!!!!!!!!!!!"); 
             
         } 
         catch (Exception e) 
         { 
        	 e.printStackTrace(); 
        	 return "";
         } 
       Log.d("version---------->", " "+ res_str);
       if(!res_str.equals(""))
       {
	    	JSONArray jsonArray = (new JSONObject(res_str)).getJSONArray("ds");
	    	// Each row overwrites web_version, so the last row's "version" wins. An empty "ds"
	    	// array leaves the result empty.
	    	for(int i=0;i<jsonArray.length();i++)
	    	{
	    		JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
	    		web_version = jsonObject.getString("version");
	    	}
	    }
      
    
       return web_version;
    }
	  
}
