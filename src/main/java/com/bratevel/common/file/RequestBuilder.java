/*
 * Assembles JSON request bodies for network calls. The request builders start from
 * buildBaseRequest's device and app identity fields and add their own keys. buildContentRequest
 * also nests a one-item cart order, encrypted by DesCipher and stored as a string, together with
 * the stored user id. JSON errors are printed, and the private builders return null on failure.
 */
package com.bratevel.common.file;

import android.content.Context;
import android.util.Log;

import com.bratevel.phone.bean.MagazineBean;
import com.bratevel.phone.crypto.DesCipher;
import com.bratevel.phone.util.AppUtil;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.UserInfoPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建网络访问的json builder
 * */
public final class RequestBuilder {

	/**
	 * Returns a fresh MagazineBean with mode 1, no root path and the fixed base URL.
	 */
	public static MagazineBean defaultConfig() {
		MagazineBean config = new MagazineBean();
		config.mode = 1;
		config.rootPath = null;
		config.baseUrl = "http://www.magreader.example";
		return config;
	}
	
	/**
	 * Returns the base fields plus the encrypted order under 'content' and the user id under
	 * 'account', serialized to a string. The full request is also written to the error log.
	 */
	public static String buildContentRequest(Context context, String type, String id, int month) {
		JSONObject obj = buildBaseRequest(context);
		String content = buildShopcarOrder(type, id, month).toString();
	    try {
	    	obj.put("content", DesCipher.encrypt(content));
	    	obj.put("account", buildAccountInfo(context));
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    Log.e("ww", "obj:  " + obj.toString());
	    return obj.toString();
	}
	
	/**
	 * Numeric values such as the SDK level and the version code are stored as strings.
	 */
	public static JSONObject buildBaseRequest(Context context) {
		JSONObject object = new JSONObject();
			try {
				object.put("udid", AppUtil.getUdid(context));
				object.put("platform", AppUtil.getPlatform());
				object.put("os", "" + android.os.Build.VERSION.SDK_INT);
				object.put("osType", "Android");
				object.put("appId", AppUtil.getAppId(context));
				object.put("version", "" + AppUtil.getVersionCode(context));
				object.put("bundleId", context.getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
		}
		return object;
	}
	
	
	/**
	 * Returns null instead of a partial object if a put fails.
	 */
	public static JSONObject buildHandleRequest(Context context, String id, int handle) {
		JSONObject obj = null;
		try {
			obj = buildBaseRequest(context);
			obj.put("brandId", id);
			obj.put("handle", handle);
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
	
	
	public static JSONObject buildAccountRequest(Context context, String username, String password, String email) {
		JSONObject object = buildBaseRequest(context);
		JSONObject account = buildRegisterBody(username, password, email);
		try {
			object.put("account", account);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/** 
	 * 购物车
	 * **/
	private static JSONObject buildShopcarOrder(String type, String id, int month) {
		JSONObject shopOrder = null;
		try {
			shopOrder = new JSONObject();
			// In org.json, put with a null value removes the key, so the order carries no orderId.
			shopOrder.put("orderId", null);
			shopOrder.put("shopcar", buildShopcarItems(type, id, month));
			shopOrder.put("timestamp", "" + FileUtil.getTimestamp());
		} catch (Exception e) {
			e.printStackTrace();
			shopOrder = null;
		}
		return shopOrder;
	}
	
	/***
	 * 注册对象
	 * **/
	private static JSONObject buildRegisterBody(String username, String password, String email) {
		JSONObject account = null;
		try {
			account = new JSONObject();
			account.put("app_name", "magreader");
			account.put("username", username);
			account.put("password", password);
			account.put("email", email);
		} catch (Exception e) {
			e.printStackTrace();
			account = null;
		}
		return account;
	}
	
	
	/**
	 * Returns an empty string if a JSON step throws. handle is fixed at 1, and the null commentId
	 * leaves that key out.
	 */
	public static String buildCommentRequest(Context context, String typeId, String type, String commentText) {
		String commentRequest = "";
		try {
			JSONObject base = buildBaseRequest(context);
			base.put("id", typeId);
			base.put("type", type);
			base.put("handle", 1);
			base.put("content", commentText);
			base.put("commentId", null);
			commentRequest = base.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentRequest;
	}

	
	/** 购物车清单 **/
	private static JSONArray buildShopcarItems(String type, String id, int month) {
		JSONArray array = null;
		try	{
			array = new JSONArray();
			JSONObject product = new JSONObject();
				product.put("type", type);
				product.put("id", id);
				// Month is sent only when positive: month 0 gives only type and id, while month 3
				// also adds month 3.
				if(month > 0) {
					product.put("month", month);
				}
			array.put(product);
		} catch(Exception ex) {
			ex.printStackTrace();
			array = null;
		}
		return array;
	}
	

	/**
	 * Returns null if the user id cannot be put.
	 */
	private static JSONObject buildAccountInfo(Context context) {
		JSONObject accountInfo = null;
		try {
			accountInfo = new JSONObject();
			accountInfo.put("accountId", UserInfoPrefs.getUserId(context));
		} catch (Exception e) {
			e.printStackTrace();
			accountInfo = null;
		}
		return accountInfo;
	}
}
