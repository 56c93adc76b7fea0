package com.fenrelin.mossmsbusiness.model;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DetectSimCard {
    /**
     * count the SIM slots of the device
     * @param context Context
     * @return the phone count reported by TelephonyManager, or 1 before API 23
     */
    public static int detect(Context context){
        int numberSim = 1;

        // getPhoneCount exists only from API 23, so older devices count as one slot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // This can be 0 on a device with no voice, SMS or data support.
            numberSim = telephonyManager .getPhoneCount();

        }

        return numberSim;
    }
}
