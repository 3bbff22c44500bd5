/*
 * Plain serializable holder of one user's account fields, including status, VIP state, balance and
 * an enterprise bean.
 */
package com.bratevel.phone.bean;

import java.io.Serializable;

/**
 * Account of the logged-in user.
 */
public class UserInfo implements Serializable {
	public int status;
	public String message;
	public String userId;
	public String username;
	public int approved;
	public int vipStatus;
	public String vipDes;
	public double accountBalance;
	public EnterpriseBean enterprise;
}
