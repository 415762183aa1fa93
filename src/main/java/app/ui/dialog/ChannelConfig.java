package app.ui.dialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.pay.base.BasePayAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ChannelConfig {
    public int type;
    public int payType;
    public int payAttribute;
    public String channelId;
    public int count;
    public String extra;
    public String title;
    public int errorCode;
    public String name;
    public String message;
    public String url;
    public int retryCount;
    public float rate;
    public float scale;
    public String token;
    public String secret;
    public HashMap<String, String> params;

    public ChannelConfig() {
        this.type = 1;
        this.payType = 0;
        this.payAttribute = -1;
        this.channelId = "";
        this.count = 0;
        this.extra = "";
        this.title = "";
        this.errorCode = -4;
        this.name = "";
        this.message = "";
        this.url = "";
        this.retryCount = 0;
        this.rate = 0.0F;
        this.scale = 1.0F;
        this.token = "";
        this.secret = "";
        this.params = new HashMap();
    }

    public ChannelConfig(HashMap<String, String> map) {
        this();
        Iterator iterator = map.entrySet().iterator();

        while(true) {
            while(true) {
                String value;
                String key;
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        Map.Entry<String, String> entry = (Map.Entry)iterator.next();
                        key = entry.getKey();
                        value = entry.getValue();
                    } while(key == null);
                } while(value == null);

                byte index = -1;
                switch(key.hashCode()) {
                    case -1349088399:
                        if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 148))) {
                            index = 3;
                        }
                        break;
                    case -1067372129:
                        if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 133))) {
                            index = 8;
                        }
                        break;
                    case -934964668:
                        if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 209))) {
                            index = 7;
                        }
                        break;
                    case -859355419:
                        if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 111))) {
                            index = 11;
                        }
                        break;
                    case -787923275:
                        if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 26))) {
                            index = 13;
                        }
                        break;
                    case -787902631:
                        if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 20))) {
                            index = 14;
                        }
                        break;
                    case -787406846:
                        if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 127))) {
                            index = 1;
                        }
                        break;
                    case -619304987:
                        if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 48))) {
                            index = 0;
                        }
                        break;
                    case -516318940:
                        if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 115))) {
                            index = 5;
                        }
                        break;
                    case -266011147:
                        if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 243))) {
                            index = 4;
                        }
                        break;
                    case 106442723:
                        if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 18))) {
                            index = 12;
                        }
                        break;
                    case 273184065:
                        if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 73))) {
                            index = 10;
                        }
                        break;
                    case 722137681:
                        if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 195))) {
                            index = 2;
                        }
                        break;
                    case 1356282241:
                        if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 121))) {
                            index = 6;
                        }
                        break;
                    case 1359712126:
                        if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 196))) {
                            index = 9;
                        }
                }

                switch(index) {
                    case 0:
                        this.setRetryCount(Integer.parseInt(value));
                        break;
                    case 1:
                        this.setPayType(Integer.parseInt(value));
                        break;
                    case 2:
                        this.setUrl(value);
                        break;
                    case 3:
                        this.setSecret(value);
                        break;
                    case 4:
                        this.setToken(value);
                        break;
                    case 5:
                        this.setRate(Float.parseFloat(value));
                        break;
                    case 6:
                        this.setCount(Integer.parseInt(value));
                        break;
                    case 7:
                        this.setMessage(value);
                        break;
                    case 8:
                        this.setName(value);
                        break;
                    case 9:
                        this.setType(Integer.parseInt(value));
                        break;
                    case 10:
                        this.setScale(Float.parseFloat(value));
                        break;
                    case 11:
                        this.setErrorCode(Integer.parseInt(value));
                        break;
                    case 12:
                        this.setChannelId(value);
                        break;
                    case 13:
                        this.setExtra(value);
                        break;
                    case 14:
                        this.setTitle(value);
                        break;
                    default:
                    	this.putParam(key, value);
                        break;
                }
            }
        }
    }

    public static HashMap<String, String> toMap(final ChannelConfig config) {
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                String value = String.valueOf(config.getType());
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 67), value);
                value = String.valueOf(config.getPayType());
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 162), value);
                value = String.valueOf(config.getPayAttribute());
                this.put(Base64DecryptUtils.decrypt(new byte[]{}, 62), value);
                value = String.valueOf(config.getChannelId());
                this.put(Base64DecryptUtils.decrypt(new byte[]{}, 131), value);
                value = String.valueOf(config.getCount());
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 56), value);
                value = String.valueOf(config.getExtra());
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 91), value);
                value = config.getTitle();
                this.put(Base64DecryptUtils.decrypt(new byte[]{}, 211), value);
                value = String.valueOf(config.getErrorCode());
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 17), value);
                value = config.getName();
                this.put(Base64DecryptUtils.decrypt(new byte[]{}, 202), value);
                value = String.valueOf(config.getMessage());
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 230), value);
                value = config.getUrl();
                this.put(Base64DecryptUtils.decrypt(new byte[]{}, 243), value);
                value = String.valueOf(config.getRetryCount());
                this.put(Base64DecryptUtils.decrypt(new byte[]{}, 38), value);
                value = String.valueOf(config.getRate());
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 179), value);
                value = String.valueOf(config.getScale());
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 93), value);
                value = config.getToken();
                this.put(Base64DecryptUtils.decrypt(new byte[]{}, 92), value);
                value = config.getSecret();
                this.put(Base64DecryptUtils.decrypt(new byte[]{}, 210), value);
            }
        };
        Iterator iterator = config.getParams().entrySet().iterator();

        while(true) {
            while(true) {
                Map.Entry entry;
                String key;
                String value;
                do {
                    do {
                        do {
                            if (!iterator.hasNext()) {
                                return map;
                            }

                            entry = (Map.Entry)iterator.next();
                            key = (String)entry.getKey();
                            value = (String)entry.getValue();
                        } while(key == null);
                    } while(key.equals(""));
                } while(value == null);

	            map.put(key, value);
            }
        }
    }

    public static String toJson(ChannelConfig config) {
        return new JSONObject(toMap(config)).toString();
    }

    public String getTitle() {
        return this.title;
    }

    public void putParam(String key, String value) {
        this.params.put(key, value);
    }

    public String getToken() {
        return this.token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HashMap<String, String> getParams() {
        return this.params;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSecret() {
        return this.secret;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public int getPayType() {
        return this.payType;
    }

    public float getRate() {
        return this.rate;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUrl() {
        return this.url;
    }

    // Codes -1, -2 and -3 also replace the message with a predefined text.
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;

        if (errorCode == -1) {
            this.message = Base64DecryptUtils.decrypt(new byte[]{}, 131);
        } else if (errorCode == -2) {
            this.message = HexDecryptUtils.decrypt(new byte[]{}, 147);
        } else if (errorCode == -3) {
            this.message = Base64DecryptUtils.decrypt(new byte[]{}, 202);
        }

    }

    public int getCount() {
        return this.count;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public int getType() {
        return this.type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setName(String name) {
        if (name == null) {
            name = "";
        }

        this.name = name;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getName() {
        return this.name;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public int getPayAttribute() {
        return this.payAttribute;
    }

    public void setUrl(String url) {
        if (url == null) {
            url = "";
        }

        this.url = url;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getMessage() {
        return this.message;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setMessage(String message) {
        if (message == null) {
            message = "";
        }

        this.message = message;
    }

    public void applyPayInfo(BasePayAgent paymentInfo) {
        this.payType = paymentInfo.getPayType();
        this.payAttribute = paymentInfo.getPayAttribute();
    }

    public float getScale() {
        return this.scale;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
