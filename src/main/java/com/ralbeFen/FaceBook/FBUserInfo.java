/*
 * Holds a Facebook user's profile as a SocialResult and exports it under fixed keys in getHashMap.
 * It is filled either through setters, as LoginCallback does, or by parse from a Graph API user
 * JSON. parse sets retCode 1 and a reason only on success.
 */
package com.ralbeFen.FaceBook;

import com.ralbeFen.SocialResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FBUserInfo extends SocialResult {

	private String openid 		= "";//用户id 
	private String name    	= ""; //用户名
	private String province = ""; //省
	private String city   	= ""; //城市
	private String country 	= ""; //国家
	private String headimgUrl = ""; //头像图标 
	private String unionid  = "";
	/**
	 * 0 until set; parse sets 1 for "male" in any case and 2 for any other gender value.
	 */
	private int sex         = 0;

	
	@Override
	public void getHashMap(HashMap<String, String> info) {
		super.getHashMap(info);
		info.put("openid", openid);
		// The name field is exported under the key nickname.
		info.put("nickname", name);
		info.put("province", province);
		info.put("city", city);
		info.put("country", country);
		info.put("headimgUrl", headimgUrl);
		info.put("unionid", unionid);
		info.put("sex", String.valueOf(sex));
	}
	
	public void setName(String name){
		this.name =	name;
	}

	public String getName(){
		return this.name;  
	}

	public void setOpenid(String id) {
		openid = id;
	}

	public String getOpenid() {
		return openid;
	}
	

	public void setProvince(String name){
		this.province =	name;
	}

	public void setHeadimgUrl(String iconUrl) {
		headimgUrl = iconUrl;
	}
	
	public String getHeadimgUrl(){
		return headimgUrl;
	}
	
	public void setUnionid(String id){
		this.unionid = id;
	}
	
	public void setSex(int sex) {
		this.sex = sex;
	}

	// 解析 Graph API 返回的用户信息 JSON
	public boolean parse(String responseString){
		
		// Null or empty input returns false without changing any field.
		if (responseString == null || responseString.length() <= 0) {
			return false;
		}

        try {
            JSONObject response = new JSONObject(responseString);
   
            // Without an id nothing changes and false is returned. If any other key read with
            // getString or getJSONObject is missing, a JSONException also returns false, but the
            // fields already assigned stay changed.
            if( !response.has("id") ){
                return false;
            }

            this.openid   = response.getString("id");
            this.name     = response.getString("name");
            this.sex      = response.getString("gender").equalsIgnoreCase("male")?1:2;
            
            JSONObject value = response.getJSONObject("location");	
			
            if(value!= null) {
            	String location = value.getString("name"); 
            	location = location.trim();
            	// Splits the location name on commas: "Austin, Texas" gives city "Austin" and
            	// province " Texas"; with no comma, province is empty.
            	this.city = location.split(",")[0];
            	this.province = location.contains(",") ? location.split(",")[1] : "";
            }
            
            this.country  = response.getString("locale");
            this.headimgUrl  = response.getString("link");
            // unionid gets the same id value as openid.
            this.unionid  = response.getString("id");
					

            this.setRetCode(1);
            this.setReason("获取用户信息成功");
            
		} catch (JSONException e) {
		     e.printStackTrace();
		     
             return false;
		}
               
        return true; 
	}
}
