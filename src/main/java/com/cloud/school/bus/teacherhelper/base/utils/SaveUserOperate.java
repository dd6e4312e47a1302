/*
 * Static getters and setters for values a user enters in forms, such as phone numbers, names,
 * addresses and invoice details. Most pairs store a string in ConfigManager settings under one of
 * the key constants, and each getter reads back what its matching setter stored under the same
 * key. The date list goes through SerializableObject instead, saved and read under the
 * IN_OUT_HOTEL_DATE name. Card number and CVV2 sit only in static fields and vanish with the
 * process. No call order is required between different pairs.
 */
package com.cloud.school.bus.teacherhelper.base.utils;

import android.content.Context;

import com.android.support.jhf.utils.ConfigManager;
import com.android.support.jhf.utils.SerializableObject;

import java.util.ArrayList;
import java.util.Date;

public class SaveUserOperate {
	
	
	/**
	 * These strings are the stored identifiers; renaming one leaves values saved under the old
	 * name unreachable.
	 */
	public static final String LOGIN_PHONE = "login_phone";//登录手机号码
	public static final String CREDIT_CARD_NUMBER = "credit_card_number";//信用卡卡号
	public static final String ID_CARD = "id_card";//身份证
	public static final String CVV2 = "cvv2";//背后三位数
	public static final String CARDHOLDER = "cardholder";//持卡人：
	public static final String IN_OUT_HOTEL_DATE = "in_out_hotel_date";//入住和退房日期
	public static final String PRICE_LEVEL = "price_level";//价格某级
	public static final String HOTEL_LOCATION = "hotel_location";//酒店位置
	public static final String HOTEL_CITY = "hotel_city";//酒店所在城市
	public static final String LIVE_NAME = "live_name";//入住人
	public static final String LIVE_PHONE = "live_phone";//入住人手机
	public static final String INVOICE_TITLE = "invoice_title";//发票内容
	public static final String MAIL_ADDRESS = "mail_address";//邮寄地址
	public static final String RECIPIENTS = "recipients";//收件人
	public static final String RECIPIENTS_PHONE = "recipients_phone";//收件人电话
	public static final String LAST_VERSION_CODE = "last_version_code";//上一个版本号（更新到此版本之前的版本，更新到此版本之前的版本号）
	
	// card number and CVV2 are held for this process only, never written to the settings
	private static String sCreditCardNumber;
	private static String sCvv2;
	
	
	/**
	 * The whole list is handed to SerializableObject as one object, named by IN_OUT_HOTEL_DATE
	 * rather than kept in ConfigManager.
	 */
	public static void setInOutHotelDates(Context context,ArrayList<Date> dateArrayList){
		SerializableObject.saveObject(context, dateArrayList, IN_OUT_HOTEL_DATE);
	}
	public static ArrayList<Date> getInOutHotelDates(Context context){
		// Unchecked cast: whatever was saved under that name is assumed to be an ArrayList of
		// Date. A different stored type fails here with ClassCastException, while wrong element
		// types fail only when an element is used.
		ArrayList<Date> dateArrayList = (ArrayList<Date>) SerializableObject.readObject(context, IN_OUT_HOTEL_DATE);
		return dateArrayList;
	}
	
	public static void setPriceLevel(Context context,String priceLevelString){
		// Each call does a fresh ConfigManager lookup; only the shared key ties this setter to
		// getPriceLevel below.
		ConfigManager configManager = ConfigManager.getInstance(context);
		configManager.putString(PRICE_LEVEL, priceLevelString);
	}
	public static String getPriceLevel(Context context){
		ConfigManager configManager = ConfigManager.getInstance(context);
		return configManager.loadString(PRICE_LEVEL);
	}
	
	public static void setLiveName(Context context,String liveName){
		ConfigManager configManager = ConfigManager.getInstance(context);
		configManager.putString(LIVE_NAME, liveName);
	}
	public static String getLiveName(Context context){
		ConfigManager configManager = ConfigManager.getInstance(context);
		return configManager.loadString(LIVE_NAME);
	}
	
	public static void setLivePhone(Context context,String livePhone){
		ConfigManager configManager = ConfigManager.getInstance(context);
		configManager.putString(LIVE_PHONE, livePhone);
	}
	public static String getLivePhone(Context context){
		ConfigManager configManager = ConfigManager.getInstance(context);
		return configManager.loadString(LIVE_PHONE);
	}
	
	public static void setInvoiceTitle(Context context,String invoiceTitle){
		ConfigManager configManager = ConfigManager.getInstance(context);
		configManager.putString(INVOICE_TITLE, invoiceTitle);
	}
	public static String getInvoiceTitle(Context context){
		ConfigManager configManager = ConfigManager.getInstance(context);
		return configManager.loadString(INVOICE_TITLE);
	}
	public static void setMailAddress(Context context,String mailAddress){
		ConfigManager configManager = ConfigManager.getInstance(context);
		configManager.putString(MAIL_ADDRESS, mailAddress);
	}
	public static String getMailAddress(Context context){
		ConfigManager configManager = ConfigManager.getInstance(context);
		return configManager.loadString(MAIL_ADDRESS);
	}
	
	
	/**
	 * Same pattern as the other pairs, except that the key is named through the class.
	 */
	public static void setLoginPhone(Context context,String loginPhoneString){
		ConfigManager configManager = ConfigManager.getInstance(context);
		configManager.putString(SaveUserOperate.LOGIN_PHONE, loginPhoneString);
	}
	public static String getLoginPhone(Context context){
		ConfigManager configManager = ConfigManager.getInstance(context);
		return configManager.loadString(SaveUserOperate.LOGIN_PHONE);
	}
	
	
	public static void setCardholder(Context context,String cardholder){
		ConfigManager configManager = ConfigManager.getInstance(context);
		configManager.putString(CARDHOLDER, cardholder);
	}
	public static String getCardholder(Context context){
		ConfigManager configManager = ConfigManager.getInstance(context);
		return configManager.loadString(CARDHOLDER);
	}
	/**
	 * Unlike the card number, the ID card value goes to persistent settings.
	 */
	public static void setIdCard(Context context,String idCardString){
		ConfigManager configManager = ConfigManager.getInstance(context);
		configManager.putString(ID_CARD, idCardString);
	}
	public static String getIdCard(Context context){
		ConfigManager configManager = ConfigManager.getInstance(context);
		return configManager.loadString(ID_CARD);
	}
	public static void setCreditCardNumber(Context context,String creditCardNumber){
		// Kept in a static field shared across the process; nothing is written to settings, so the
		// value is gone after a restart.
		sCreditCardNumber = creditCardNumber;
	}
	public static String getCreditCardNumber(Context context){
		// Returns null until setCreditCardNumber has run in this process.
		return sCreditCardNumber;
	}
	public static void setCvv2(Context context,String cvv2String){
		// Same in-memory handling as the card number: one static slot, overwritten by each call.
		sCvv2 = cvv2String;
	}
	public static String getCvv2(Context context){
		// Returns null until setCvv2 has run in this process.
		return sCvv2;
	}
	
	
	public static void setRecipients(Context context,String recipients){
		ConfigManager configManager = ConfigManager.getInstance(context);
		configManager.putString(RECIPIENTS, recipients);
	}
	public static String getRecipients(Context context){
		ConfigManager configManager = ConfigManager.getInstance(context);
		return configManager.loadString(RECIPIENTS);
	}
	
	public static void setRecipientsPhone(Context context,String recipientsPhone){
		ConfigManager configManager = ConfigManager.getInstance(context);
		configManager.putString(RECIPIENTS_PHONE, recipientsPhone);
	}
	public static String getRecipientsPhone(Context context){
		ConfigManager configManager = ConfigManager.getInstance(context);
		return configManager.loadString(RECIPIENTS_PHONE);
	}
	
	/**
	 * The version code is kept and returned as text, not as a number.
	 */
	public static void setLastVersionCode(Context context,String lastVersionCode){
		ConfigManager configManager = ConfigManager.getInstance(context);
		configManager.putString(LAST_VERSION_CODE, lastVersionCode);
	}
	public static String getLastVersionCode(Context context){
		ConfigManager configManager = ConfigManager.getInstance(context);
		return configManager.loadString(LAST_VERSION_CODE);
	}
	
}
