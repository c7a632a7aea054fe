/*
 * Singleton that converts each signal-strength update into a dBm value and hands it, with the
 * TelephonyManager and its listener, to the single registered DbmListener. getInstance must run
 * before start, which registers for updates. The first Context is kept, while the listener is
 * replaced on every call. The dBm source depends on network type: a text token on LTE, an
 * operator-dependent getter on four 3G types, and a formula from GSM ASU otherwise.
 */
package com.example.ui.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * description:计算dbm工具类
 */

public class DbmUtil {
    private TelephonyManager tm;
    private PhoneStateListener mylistener;
    private static DbmUtil instance;
    private static DbmListener listener;
    /**
     * The context is captured by the listener for operator lookups on every later update.
     */
    private DbmUtil(final Context context){
         tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
         mylistener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                int dbm;
                String str = signalStrength.toString();
                // The text form of SignalStrength is split on spaces so fields can be taken by
                // position.
                String[] parts = str.split(" ");
                if(tm.getNetworkType()==TelephonyManager.NETWORK_TYPE_LTE){
                    // On LTE the tenth token is read as dBm; a shorter or non-numeric token gives 0.
                    try {
                        dbm=Integer.parseInt(parts[9]);//4G信号强度
                    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                        dbm=0;
                    }
                }else if(tm.getNetworkType()==TelephonyManager.NETWORK_TYPE_UMTS
                        ||tm.getNetworkType()==TelephonyManager.NETWORK_TYPE_HSDPA
                        ||tm.getNetworkType()==TelephonyManager.NETWORK_TYPE_HSUPA
                        ||tm.getNetworkType()==TelephonyManager.NETWORK_TYPE_HSPA){
                    //判断运营商，分析信号强度
                    String yys= DeviceUtil.getOperators(context);
                    if(yys=="中国移动"){
                        dbm=0;
                    }else if(yys=="中国联通"){
                        dbm=signalStrength.getCdmaDbm();
                    }else if(yys=="中国电信"){
                        dbm=signalStrength.getEvdoDbm();
                    }else {
                        dbm=0;
                    }
                }else {
                    int asu = signalStrength.getGsmSignalStrength();
                    // ASU maps linearly to dBm: ASU 0 gives -113, ASU 31 gives -51.
                    dbm = -113 + 2 * asu;
                }
                // Readings are dropped if getInstance was last given a null listener.
                if (listener != null){
                    listener.getDbm(dbm,tm,mylistener);
                }
            }
        };
    }

    public void start(){
        tm.listen(mylistener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public static DbmUtil getInstance(Context context, DbmListener dbmListener){
        // Only creation is locked; the listener assignment after it is not, so the last caller's
        // listener wins.
        synchronized (DbmUtil.class){
            if (instance ==null){
                instance = new DbmUtil(context);
            }
        }
        listener = dbmListener;
        return instance;
    }

    public interface DbmListener
    {
        void getDbm(int dbm, TelephonyManager tm, PhoneStateListener phoneStateListener);
    }
}
