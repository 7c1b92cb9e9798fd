/*
 * Extracts a device MAC address from a BLE scan record by reading fixed hex offsets, checking a
 * marker, and verifying a one-byte sum over the MAC bytes. It also derives a four-digit visitor
 * code from an MD5 of today's date and the inputs, and recognises records whose hex tail ends in
 * "F". Private helpers do the hex conversion, the checksum and the MAC parsing.
 */
package com.alroza.blue.newblueapi;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
    /** 
     * Convert byte[] to hex string.这里我们可以将byte转换成int，然后利用Integer.toHexString(int)来转换成16进制字符串。 
     * @param src byte[] data 
     * @return hex string 
     */
    private static String bytesToHexString(byte[] src){   
        StringBuilder stringBuilder = new StringBuilder("");   
        if (src == null || src.length <= 0) {   
            return null;   
        }   
        char[] buffer = new char[2];   
        for (int i = 0; i < src.length; i++) {   
        	buffer[0] = Character.forDigit((src[i] >>> 4) & 0x0F, 16);
            buffer[1] = Character.forDigit(src[i] & 0x0F, 16);
            stringBuilder.append(buffer);   
        }   
        return stringBuilder.toString();   
    } 

    /**
     * 通过广播包里面的返回数据来获取蓝牙mac地址
     * @param mScanRecord
     * @return
     */
	public static String getKakouMacByScanRecord(byte[] mScanRecord){
		String mac = "";
		String recStr = bytesToHexString(mScanRecord);
		
		if(TextUtils.isEmpty(recStr)){
			return mac;
		}
		
		// The record's hex must be at least 36 characters (18 bytes), or substring throws. The
		// first attempt reads bytes 7 to 17, and the fallback at 446 reads from byte 5.
		String subStr = recStr.substring(14, 36);
		if(subStr.substring(0,6).equals("5b37c1") && subStr.substring(20, 22).equals("5a")){
			// MAC bytes sit at hex positions 6 to 18 in reverse order, so the last pair becomes
			// the first octet. The checksum byte is at 18 to 20, and the end marker "5a" is at 20
			// to 22.
			mac = subStr.substring(16, 18).toUpperCase() + ":"+ subStr.substring(14, 16).toUpperCase() + ":"
          			 + subStr.substring(12, 14).toUpperCase() + ":"+ subStr.substring(10, 12).toUpperCase() + ":"
          			 + subStr.substring(8, 10).toUpperCase() + ":"+ subStr.substring(6, 8).toUpperCase();
			if(!subStr.equals("")){
				// This recomputes the single-byte sum of the six MAC bytes. For example,
				// 01:02:03:04:05:06 sums to 21, giving "15", which must equal the lowercase hex at
				// 18 to 20.
				byte[] mSum = SumCheck(bitBluetoothMac(mac),1);
				String mSumStr = bytesToHexString(mSum);
				if(subStr.substring(18, 20).equals(mSumStr)){
					return mac;
				}
			}
		}else{
			subStr = recStr.substring(10, 36);
			if(subStr.substring(0,6).equals("5b37c1") && subStr.substring(20, 22).equals("5a")){
				mac = subStr.substring(16, 18).toUpperCase() + ":"+ subStr.substring(14, 16).toUpperCase() + ":"
             			 + subStr.substring(12, 14).toUpperCase() + ":"+ subStr.substring(10, 12).toUpperCase() + ":"
             			 + subStr.substring(8, 10).toUpperCase() + ":"+ subStr.substring(6, 8).toUpperCase();
				if(!subStr.equals("")){
					byte[] mSum = SumCheck(bitBluetoothMac(mac),1);
					String mSumStr = bytesToHexString(mSum);
					if(subStr.substring(18, 20).equals(mSumStr)){
						return mac;
					}
				}
			}
		}
		
		// Failing the marker or the checksum in both windows gives an empty string.
		return "";
	}
	
	/**
     * 由低字节到高字节顺序进行单字节累加,取其累加值的低字节(即取单字节校验和).
     * @param mCheckData
     * @param mCheckSumByteNum
     * @return
     */
    private static byte[] SumCheck(byte[] mCheckData, int mCheckSumByteNum) {
        long mSum = 0;
        long mSumTemp;
        byte[] mCheckSumData = new byte[mCheckSumByteNum];
        for (byte mByte : mCheckData) {
            mSumTemp = mByte;
            if(mSumTemp < 0){
            	mSumTemp += 256;
            }

            mSum += mSumTemp;
        }//end of for (byte mByte:mCheckData
        
        for (int i = 0; i < mCheckSumByteNum; i++) {
            mCheckSumData[mCheckSumByteNum - i - 1] = (byte) ((mSum >> (i * 8)) & 0xff);
        }//end of for (int i = 0; i
        return mCheckSumData;
    }

    /**
     * 将蓝牙mac地址转换成byte
     * @param mMac
     * @return
     */
    private static byte[] bitBluetoothMac(String mMac){
    	byte[] macByte = new byte[6];
    	
    	String[] str_mac = mMac.split(":");
    	for(int i=0;i<6;i++){
    		macByte[i] = (byte)Integer.parseInt(str_mac[i], 16);
    	}
    	
    	return macByte;
    }
    
    
    
    public static String getQ2VisitorPwd(String pwdStr, String times, String phone,
                                         String number) {
        String tag = "";
        try{
            if(TextUtils.isEmpty(pwdStr)||TextUtils.isEmpty(times)||TextUtils.isEmpty(phone)||TextUtils.isEmpty(number)){
                return "";
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String startTime = sdf.format(new Date());
            // Only one zero is added, so a three-digit time such as "301" becomes "0301". The date
            // part comes from the device clock in its default time zone.
            times = times.length()<4?("0"+times):times;
            startTime = startTime+times;// 0301

            tag = MessegeUtil.stringToMd5(startTime+phone+number+pwdStr.toUpperCase().replace(" ","")+"0000");
            tag = tag.toUpperCase();

            // The last MD5 hex digit picks a start from 0 to 15, and the four hex digits there
            // give a value from 0 to 65535. For example, "00FF" gives 255, which becomes "0255",
            // and "FFFF" gives 65535, which keeps its last four digits, "5535".
            String b = tag.substring((tag.length()-1 ));
            int startIndex = Integer.parseInt(b,16);
            int endIndex = startIndex + 4;
            String subString = tag.substring(startIndex, endIndex);

            String xiuyuan = "";

            int intValue = Integer.parseInt(subString, 16);


            xiuyuan += intValue;

            String visitorPwd;
            if(xiuyuan.length()<4){
                visitorPwd = xiuyuan;
                int k = 4 - xiuyuan.length();
                for(int i=0;i<k;i++){
                    visitorPwd = "0"+visitorPwd;
                }
            }else{
                visitorPwd = xiuyuan.substring((xiuyuan.length()-4));
            }
            // The caller's number goes in front, so the result is number plus four digits. Any
            // exception gives an empty string.
            visitorPwd = number + visitorPwd;
            return visitorPwd;
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }
    
    public static String isF1(byte[] rec){
    	String string = MessegeUtil.bytesToHexString(rec);
    	
    	if(TextUtils.isEmpty(string) || string.length()<33){
    		return "";
    	}
    	
    	
    	// Characters 20 to 32 span 13 hex digits, from byte 10 through the high nibble of byte 16.
    	// When the last one is "F", the result is "ID" followed by these digits.
    	String substring = string.substring(20, 33);//F1

    	substring = substring.toUpperCase();
    	
    	String s = substring.substring(substring.length()-1 );
    	if(Conf.XMT_F1.equals(s)){
    		return Conf.XMT_L3 + substring;
    	}
    	
    	return "";
    }
}
