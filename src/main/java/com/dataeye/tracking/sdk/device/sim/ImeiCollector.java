/*
 * Gathers device ids (getDeviceId) and subscriber ids (getSubscriberId) from the phone. It tries
 * the telephony service under several names, then four reflective probes for vendor dual-SIM APIs.
 * Each probe returns a list of ids that pass validation, or null when the class, service or method
 * it needs cannot be used. The type argument 0 picks device ids and 1 picks subscriber ids in
 * every probe. getImeis and getImsis merge all probe results, collapse duplicates through HashMap
 * keys and return a list. getImeis prefers 15-character ids and returns null when none is found;
 * getImsis returns a list that may be empty.
 */
package com.dataeye.tracking.sdk.device.sim;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dataeye.tracking.sdk.device.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ImeiCollector {
    /**
     * Names are tried in this order by both getImeis and getImsis. "SpreadDoubleSim" is not passed
     * to getSystemService as is; TelephonyManagerFactory swaps it for a name resolved by
     * reflection.
     */
    private static String[] serviceNames = {"phone", "phone1", "phone2", "SpreadDoubleSim"};

    /**
     * True when every character equals the first: "000000000000000" gives true, "350000000000001"
     * gives false. An empty string gives true because the loop never runs, while null gives false.
     */
    private static Boolean isRepeatedChars(String s) {
        if (s == null) {
            return false;
        }
        char ch = '0';
        if (s.length() > 0) {
            ch = s.charAt(0);
        }

        int i;
        Boolean repeated = true;
        for (i = 0; i < s.length(); i++) {
            if (ch != s.charAt(i)) {
                repeated = false;
                break;
            }
        }
        return repeated;
    }

    /**
     * Returns null at once when the context is an Activity that ActivityChecker rejects; any other
     * kind of context skips that check.
     */
    public static List getImeis(Context context) {
        if (context instanceof Activity && !ActivityChecker.isPermitted((Activity) context)) {
            return null;
        }

        // Used as a set, with each id a key and an empty string as its value. HashMap iteration
        // order is unspecified, so the returned list need not follow the order ids were collected
        // in.
        HashMap imeis = new HashMap();
        List noFilter = new ArrayList();
        List filter = new ArrayList();
        List collected = new ArrayList();

        List extra_imei;
        // One try wraps the whole loop, so an exception on one service name skips the names after
        // it. The reflective probes below still run.
        try {
            String imei;
            for (String serviceName : serviceNames) {
                TelephonyManager tm = TelephonyManagerFactory.createManager(context, serviceName);
                if (tm != null) {
                    imei = tm.getDeviceId();
                    // Validation runs on the trimmed value, but the string as returned by
                    // getDeviceId is what gets stored.
                    if (imei != null && isValidImei(imei.trim())) {
                        collected.add(imei);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Get Imeis exception!");
        }

        // Each probe runs with type 0, and a null or empty result adds nothing. A probe may return
        // the same ids as the service loop; the map collapses those repeats.
        extra_imei = getMsimIds(context, 0);
        if (extra_imei != null && extra_imei.size() > 0) {
            collected.addAll(extra_imei);
        }

        extra_imei = getGeminiIds(context, 0);
        if (extra_imei != null && extra_imei.size() > 0) {
            collected.addAll(extra_imei);
        }

        extra_imei = getMtkDefaultIds(context, 0);
        if (extra_imei != null && extra_imei.size() > 0) {
            collected.addAll(extra_imei);
        }

        extra_imei = getDualSimIds(context, 0);
        if (extra_imei != null && extra_imei.size() > 0) {
            collected.addAll(extra_imei);
        }

        Iterator iterator;
        String imei;
        if (collected.size() > 0) {
            iterator = collected.iterator();

            while (iterator.hasNext()) {
                imei = (String) iterator.next();
                imeis.put(imei, "");
            }
        }

        // With several distinct ids, 15-character ones are preferred
        if (imeis.size() > 1) {
            // Example: keys "123456789012345" and "12345678901234" put the first into filter and
            // the second into noFilter, so only the 15-character id is returned. A single distinct
            // id goes to noFilter whatever its length.
            iterator = imeis.keySet().iterator();

            while (iterator.hasNext()) {
                imei = (String) iterator.next();
                if (imei.length() == 15) {
                    filter.add(imei);
                } else {
                    noFilter.add(imei);
                }
            }
        } else {

            iterator = imeis.keySet().iterator();
            while (iterator.hasNext()) {
                imei = (String) iterator.next();
                noFilter.add(imei);
            }
        }

        // Returns filter when it has any id, otherwise noFilter, otherwise null when no valid id
        // was found at all.
        if (filter.size() > 0) {
            return filter;
        } else if (noFilter.size() > 0) {
            return noFilter;
        } else {
            return null;
        }
    }

    // Qualcomm dual-SIM devices
    public static List getMsimIds(Context context, int type) {
        // When this class is missing, Class.forName throws, and the catch below turns that into a
        // null result.
        try {
            Class msmClass = Class.forName("android.telephony.MSimTelephonyManager");
            // Reads slots 0 and 1 from the "phone_msim" service and returns null when that service
            // does not exist.
            Object msm = context.getSystemService("phone_msim");
            if (msm == null) return null;
            String id1 = "";
            String id2 = "";

            Integer simId1 = 0;
            Integer simId2 = 1;

            if (type == 0) {
                Method getDeviceId = msmClass.getMethod("getDeviceId", Integer.TYPE);
                // A null device id makes trim throw, so the whole probe returns null even if the
                // other slot had an id. Type 1 maps null to "" instead, and "" then fails
                // validation.
                id1 = ((String) getDeviceId.invoke(msm, simId1)).trim();
                id2 = ((String) getDeviceId.invoke(msm, simId2)).trim();
            } else if (type == 1) {
                Method getSubscriberId = msmClass.getMethod("getSubscriberId", Integer.TYPE);
                id1 = Objects.toString(getSubscriberId.invoke(msm, simId1), "").trim();
                id2 = Objects.toString(getSubscriberId.invoke(msm, simId2), "").trim();
            }
            List result = new ArrayList();
            // Subscriber ids also go through isValidImei here, so they must be 11 to 19 ASCII
            // digits.
            if (isValidImei(id1)) {
                result.add(id1);

            }
            if (isValidImei(id2)) {
                result.add(id2);
            }
            return result;

        } catch (Exception e) {
            Logger.debug("get imei list fail on Qualcomm Double Simcard!");
        }

        return null;
    }

    /**
     * Used by TelephonyManagerFactory. Returns null for a null context, or when the named service
     * is absent or is not a TelephonyManager.
     */
    static TelephonyManager getManagerByService(Context context, String service) {
        if (context == null) {
            return null;
        }

        Object tmObj = context.getSystemService(service);
        if (tmObj instanceof TelephonyManager) {
            return (TelephonyManager) tmObj;
        }
        return null;
    }

    /**
     * Accepts only ASCII '0' to '9'; an empty string counts as digits only. A null argument would
     * throw.
     */
    private static Boolean isDigitsOnly(String s) {
        Boolean digitsOnly = true;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch < '0' || ch > '9') {
                digitsOnly = false;
                break;
            }

        }
        return digitsOnly;
    }

    /**
     * Follows the same steps as getImeis with type 1, but applies no length preference. After the
     * permission check it never returns null: with no valid ids it returns an empty list.
     */
    public static List getImsis(Context context) {
        if (context instanceof Activity && !ActivityChecker.isPermitted((Activity) context)) {
            return null;
        }

        HashMap imsis = new HashMap();
        List noFilter = new ArrayList();

        List extra_imsis = new ArrayList();
        try {
            String imsi;
            for (String serviceName : serviceNames) {
                TelephonyManager tm = TelephonyManagerFactory.createManager(context, serviceName);
                if (tm != null) {
                    imsi = tm.getSubscriberId();
                    if (imsi != null && isValidImsi(imsi.trim())) {
                        extra_imsis.add(imsi);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        List found_imsis = getMsimIds(context, 1);
        if (found_imsis != null && found_imsis.size() > 0) {
            extra_imsis.addAll(found_imsis);
        }

        found_imsis = getGeminiIds(context, 1);
        if (found_imsis != null && found_imsis.size() > 0) {
            extra_imsis.addAll(found_imsis);
        }

        found_imsis = getMtkDefaultIds(context, 1);
        if (found_imsis != null && found_imsis.size() > 0) {
            extra_imsis.addAll(found_imsis);
        }

        found_imsis = getDualSimIds(context, 1);
        if (found_imsis != null && found_imsis.size() > 0) {
            extra_imsis.addAll(found_imsis);

        }

        // Checks every collected entry again with isValidImsi on its trimmed form before it
        // becomes a map key. Probe results have already passed the stricter isValidImei.
        Iterator iterator = extra_imsis.iterator();
        String imsi;
        while (iterator.hasNext()) {
            imsi = (String) iterator.next();
            if (imsi != null && isValidImsi(imsi.trim())) {
                imsis.put(imsi, "");
            }

        }

        iterator = imsis.keySet().iterator();
        while (iterator.hasNext()) {
            imsi = (String) iterator.next();
            noFilter.add(imsi);
        }


        return noFilter;
    }

    // MTK dual-SIM devices exposing the Gemini API
    private static List getGeminiIds(Context context, int type) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) return null;

            // When the internal Phone class is missing, the probe returns null through the outer
            // catch.
            Class phoneClass = Class.forName("com.android.internal.telephony.Phone");

            Integer GEMINI_SIM1_ID = 0;
            Integer GEMINI_SIM2_ID = 1;

            // Reads the GEMINI_SIM_1 and GEMINI_SIM_2 constants. If either lookup fails, both ids
            // fall back to 0 and 1.
            try {

                Field gemini1 = phoneClass.getField("GEMINI_SIM_1");
                gemini1.setAccessible(true);
                GEMINI_SIM1_ID = (Integer) gemini1.get(null);


                Field gemini2 = phoneClass.getField("GEMINI_SIM_2");
                gemini2.setAccessible(true);
                GEMINI_SIM2_ID = (Integer) gemini2.get(null);
            } catch (Exception ignored) {
                GEMINI_SIM1_ID = 0;
                GEMINI_SIM2_ID = 1;
            }

            String id1 = "";
            String id2 = "";
            String methodName = "";

            if (type == 0) {
                methodName = "getDeviceIdGemini";
            } else if (type == 1) {
                methodName = "getSubscriberIdGemini";
            }
            // getDeclaredMethod finds only methods declared on TelephonyManager itself. A missing
            // method throws NoSuchMethodException, and the probe returns null. A type other than 0
            // or 1 leaves the name empty and ends the same way.
            Method getIdGemini = TelephonyManager.class.getDeclaredMethod(methodName, Integer.TYPE);
            id1 = Objects.toString(getIdGemini.invoke(tm, GEMINI_SIM1_ID), "").trim();
            id2 = Objects.toString(getIdGemini.invoke(tm, GEMINI_SIM2_ID), "").trim();


            List result = new ArrayList();
            if (isValidImei(id1)) {
                result.add(id1);
            }

            if (isValidImei(id2)) {
                result.add(id2);
            }
            return result;
        } catch (Exception e) {
            Logger.debug("get imei list fail on mtk!");
        }
        return null;
    }

    /**
     * Accepts 11 to 19 characters, not all the same, all ASCII digits. "123456789012345" passes,
     * "0000000000000" fails as repeated, and "A23456789012345" fails on the letter. The argument
     * must not be null.
     */
    private static Boolean isValidImei(String s) {

        Integer len = s.length();
        return len > 10 && len < 20 && !isRepeatedChars(s.trim()) && isDigitsOnly(s);
    }

    /**
     * Returns "" when there is no TelephonyManager; otherwise returns whatever getSimOperator
     * gives.
     */
    public static String getSimOperator(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        if (null == tm) {
            return "";
        }
        return tm.getSimOperator();
    }

    // MTK dual-SIM devices exposing a per-SIM TelephonyManager via getDefault(int)
    private static List getMtkDefaultIds(Context context, int type) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) return null;

            Class phoneClass = Class.forName("com.android.internal.telephony.Phone");

            Integer GEMINI_SIM1_ID = 0;
            Integer GEMINI_SIM2_ID = 1;

            try {
                Field gemini1 = phoneClass.getField("GEMINI_SIM_1");
                gemini1.setAccessible(true);
                GEMINI_SIM1_ID = (Integer) gemini1.get(null);

                Field gemini2 = phoneClass.getField("GEMINI_SIM_2");
                gemini2.setAccessible(true);
                GEMINI_SIM2_ID = (Integer) gemini2.get(null);
            } catch (Exception ignored) {
                GEMINI_SIM1_ID = 0;
                GEMINI_SIM2_ID = 1;
            }

            // getMethod finds only public methods, inherited ones included. The returned per-slot
            // managers are then queried like normal ones.
            Method getDefault = TelephonyManager.class.getMethod("getDefault", Integer.TYPE);
            TelephonyManager sim1TM = (TelephonyManager) getDefault.invoke(tm, GEMINI_SIM1_ID);
            TelephonyManager sim2TM = (TelephonyManager) getDefault.invoke(tm, GEMINI_SIM2_ID);
            String id1 = "";
            String id2 = "";
            if (type == 0) {
                // A null manager or a null device id throws here, and the catch makes the whole
                // probe return null.
                id1 = sim1TM.getDeviceId().trim();
                id2 = sim2TM.getDeviceId().trim();
            } else if (type == 1) {
                id1 = Objects.toString(sim1TM.getSubscriberId(), "").trim();
                id2 = Objects.toString(sim2TM.getSubscriberId(), "").trim();
            }

            List result = new ArrayList();
            if (isValidImei(id1)) {
                result.add(id1);
            }

            if (isValidImei(id2)) {
                result.add(id2);
            }

            return result;

        } catch (Exception e) {
            Logger.debug("get imei list fail on mtk!");
        }
        return null;
    }

    /**
     * Has the same length and repeated-character rules as isValidImei, but no digit check; null
     * gives false.
     */
    private static Boolean isValidImsi(String s) {
        if (s == null) {
            return false;
        }
        Integer len = s.length();
        return len > 10 && len < 20 && !isRepeatedChars(s.trim());
    }

    /**
     * Returns the network operator's display name, or "" when there is no TelephonyManager.
     */
    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        if (null == tm) {
            return "";
        }
        return tm.getNetworkOperatorName();
    }

    // Dual-SIM devices with per-slot getDeviceId(int) / getSubscriberId(int)
    @SuppressWarnings("rawtypes")
    private static List getDualSimIds(Context context, int type) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) return null;

            // Uses PhoneConstants with SIM_ID_1 and SIM_ID_2, falling back to 0 and 1 when those
            // fields cannot be read.
            Class phoneClass = Class.forName("com.android.internal.telephony.PhoneConstants");

            Integer SIM1_ID = 0;
            Integer SIM2_ID = 1;

            try {
                Field sim1 = phoneClass.getField("SIM_ID_1");
                sim1.setAccessible(true);
                SIM1_ID = (Integer) sim1.get(null);

                Field sim2 = phoneClass.getField("SIM_ID_2");
                sim2.setAccessible(true);
                SIM2_ID = (Integer) sim2.get(null);
            } catch (Exception ignored) {
                SIM1_ID = 0;
                SIM2_ID = 1;
            }

            String id1 = "";
            String id2 = "";

            if (type == 0) {
                // Looks up the int-taking overload declared on TelephonyManager. If it is absent,
                // the lookup throws and the probe returns null.
                Method getDeviceId = TelephonyManager.class.getDeclaredMethod("getDeviceId", Integer.TYPE);
                id1 = ((String) getDeviceId.invoke(tm, SIM1_ID)).trim();
                id2 = ((String) getDeviceId.invoke(tm, SIM2_ID)).trim();
            } else if (type == 1) {

                Method getSubscriberId = TelephonyManager.class.getDeclaredMethod("getSubscriberId", Integer.TYPE);
                id1 = Objects.toString(getSubscriberId.invoke(tm, SIM1_ID), "").trim();
                id2 = Objects.toString(getSubscriberId.invoke(tm, SIM2_ID), "").trim();
            }

            List result = new ArrayList();

            if (isValidImei(id1)) {
                result.add(id1);
            }

            if (isValidImei(id2)) {
                result.add(id2);
            }
            return result;
        } catch (Exception e) {
            Logger.debug("get imei list fail on Android Double Simcard!");
        }
        return null;
    }

    /**
     * Returns the standard telephony service, or null for a null context or an object of another
     * type.
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        if (context == null) {
            return null;
        }
        Object tmObj = context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tmObj instanceof TelephonyManager) {
            return (TelephonyManager) tmObj;
        }
        return null;
    }
}
