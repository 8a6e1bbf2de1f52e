/*
 * Maps the device's mobile network code to a two-element array holding a numeric carrier code and
 * a carrier name. It keeps the defaults "0" and "unknow" for a null context or for any code
 * outside the three listed groups.
 */
package com.pelrizo.support.utils.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

public final class CarrierHelper {
    public static String[] getCarrierInfo(Context context) {
        String[] carrier = {"0", "unknow"};
        if (context != null) {
            int mcc = 0;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    try {
                        // The SIM operator string is the MCC followed by the MNC, so "46001"
                        // parses to 46001. An empty or non-numeric string throws, the exception is
                        // swallowed, and mcc stays 0, which keeps the defaults.
                        mcc = Integer.valueOf(telephonyManager.getSimOperator());
                    } catch (Exception e) {
                    }
                }
            } else {
                // Without the phone-state permission the code comes from the configuration
                // instead: MCC 460 and MNC 2 give 460 * 100 + 2 = 46002.
                mcc = context.getResources().getConfiguration().mcc * 100 + context.getResources().getConfiguration().mnc;
            }
            if (mcc == 46000 || mcc == 46002 || mcc == 46004 ||
                    mcc == 46007 || mcc == 46008 || mcc == 46020) {
                //中国移动
                carrier[0] = "1";
                carrier[1] = "移动";
            } else if (mcc == 46001 || mcc == 46006 || mcc == 46009) {
                //中国联通
                carrier[0] = "2";
                carrier[1] = "联通";
            } else if (mcc == 46003 || mcc == 46005 || mcc == 46011) {
                //中国电信
                carrier[0] = "3";
                carrier[1] = "电信";
            }
        }
        return carrier;

    }

}
