/*
 * Turns a service name from ImeiCollector's list into a TelephonyManager. "SpreadDoubleSim" is
 * resolved first through PhoneFactory.getServiceName("phone", 1), the name for the phone at index
 * 1. Any other name is looked up directly.
 */
package com.dataeye.tracking.sdk.device.sim;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dataeye.tracking.sdk.device.util.Logger;

import java.lang.reflect.Method;

class TelephonyManagerFactory {

    public static TelephonyManager createManager(Context context, String serviceName) {
        TelephonyManager tm = null;
        try {
            String service_name;
            if (serviceName .equals("SpreadDoubleSim")){
                // Spreadtrum dual-SIM: resolve the service name of the second phone
                Class phoneFactory = Class.forName("com.android.internal.telephony.PhoneFactory");
                Method getServiceName = phoneFactory.getMethod("getServiceName", String.class, Integer.TYPE);
                service_name = (String) getServiceName.invoke(phoneFactory, "phone", 1);
                tm = ImeiCollector.getManagerByService(context, service_name);
                Logger.debug("SPREAD_DOUBLE_SIM_SERVICE_NAME : " + service_name);

            } else{
                tm = ImeiCollector.getManagerByService(context, serviceName);
            }

        } catch (Exception e) {
            Logger.debug("Invoke TelephonyManagerFactory factory fail");
            return null;
        }
        return tm;
    }
}
