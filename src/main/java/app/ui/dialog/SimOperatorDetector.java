package app.ui.dialog;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class SimOperatorDetector {

    // Returns 1, 2 or 3 for a recognised carrier, 0 otherwise.
    public static int getSimCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 64));
        String operator = manager.getSimOperator();
      	if (operator != null) {
            if (operator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 206)) ||
		        operator.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 176)) ||
		        operator.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 220))) {
		        return 1;
		    }

		    if (operator.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 109)) ||
		        operator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 116)) ||
		        operator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 250))) {
		        return 2;
		    }

		    if (operator.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 224)) ||
		        operator.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 246)) ||
		        operator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 23))) {
		        return 3;
		    }
        } else {
            // Without an operator code, fall back to the SIM serial number prefix.
            String serialNumber = manager.getSimSerialNumber();
            if (serialNumber != null && serialNumber.trim().length() > 6) {
    		    String serialPrefix = serialNumber.trim().substring(0, 6);
    	        if (serialPrefix.equals(Base64DecryptUtils.decrypt(new byte[]{}, 61))) {
    	            return 1;
    	        }

    	        if (serialPrefix.equals(Base64DecryptUtils.decrypt(new byte[]{}, 23))) {
    	            return 2;
    	        }

    	        if (serialPrefix.equals(HexDecryptUtils.decrypt(new byte[]{}, 193))) {
    	            return 3;
    	        }
		    }
        }

        return 0;
    }

}
