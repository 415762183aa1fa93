/*
 * Generates random identifiers and assigns one to an ad model depending on its settings.
 */
package com.vivo.mobilead.util.event;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSetting;
import com.vivo.ad.model.MediaModel;

import java.util.List;
import java.util.UUID;

public class IdUtils {
    /**
     * Takes a random UUID string and removes every occurrence of the decrypted string from it.
     */
    public static String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        return uuid.replace(HexDecryptUtils.decrypt(new byte[]{60}, 17), "");
    }

    /**
     * A non-zero ad type or template always replaces any existing uuid. Otherwise a uuid is added
     * only when none is set and the first media entry's type exceeds 10, so type 11 gets one and
     * type 10 does not. A null model or null settings changes nothing.
     */
    public static void ensureAdId(AdModel materialRsp) {

        if ((materialRsp != null) && (materialRsp.getAdSetting() != null)) {
            AdSetting adSetting = materialRsp.getAdSetting();

            int adType = adSetting.getAdType();
            int template = adSetting.getTemplate();

            if ((adType != 0) || (template != 0)) {
                materialRsp.setUuid(generateUuid());
            }

            if (TextUtils.isEmpty(materialRsp.getUuid())) {
                List<MediaModel> item = materialRsp.getAdSetting().getMediaList();
                if ((item != null) && (item.size()>0)){
                    MediaModel mediaModel = item.get(0);
                    if (mediaModel != null) {
                        if (mediaModel.getType() > 10) {
                            materialRsp.setUuid(generateUuid());
                        }
                    }
                }
            }
        }
    }
}
