/*
 * Signs a request's parameters: sign gathers the map's values, collectValues URL-decodes them,
 * signSorted sorts them, and signValues joins each behind a decrypted prefix, strips four-byte
 * characters and hands the seed to Wave.waveStringNet. Only values enter the seed, never keys. A
 * null map and any exception inside signValues yield an empty string rather than a throw.
 */
package com.vivo.unionsdk.u;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlSigner
{
    /**
     * url签名
     */
    public static String sign(Context context, HashMap<String, String> params)
    {
        if(params == null)
        {
            // A fresh Throwable is logged only to record the caller's stack; nothing is thrown.
            Throwable ex = new Throwable();
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 176),
                    HexDecryptUtils.decrypt(new byte[]{}, 164), ex);
            return "";
        }

        ArrayList<String> paramValues = collectValues(params, true);
        return signSorted(context, paramValues);
    }

    private static ArrayList<String> collectValues(HashMap<String, String> params, boolean decode)
    {
        ArrayList<String> queryValues = new ArrayList<String>();
        if(params == null || params.isEmpty())
        {
            return queryValues;
        }
        for(Map.Entry<String, String> entry : params.entrySet())
        {
            String value = entry.getValue();

            if(value == null)
            {
                // A null value counts as an empty string, so it still takes a place in the sorted
                // seed.
                value = "";
            }

            if(decode)
            {
                try
                {
                    // A malformed escape such as a lone percent sign throws
                    // IllegalArgumentException; the raw value is then kept as it was.
                    value = URLDecoder.decode(value,
                            Base64DecryptUtils.decrypt(new byte[]{}, 222));
                }
                catch(UnsupportedEncodingException | IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
            }
            queryValues.add(value);
        }

        return queryValues;
    }

    private static String signSorted(Context context, ArrayList<String> queryValues)
    {
        String result = "";
        if(queryValues != null && queryValues.size() > 0)
        {

            // String natural order gives one seed for the same values in whatever order the
            // HashMap iterated them; values b and a become a then b.
            Collections.sort(queryValues);

            String[] array = new String[queryValues.size()];
            for(int i = 0; i < queryValues.size(); i++)
            {
                array[i] = queryValues.get(i);
            }
            result = signValues(context, array);
        }
        return result;
    }

    /**
     * Receives the sorted values as one varargs array; a null context returns an empty string
     * before any work.
     */
    private static String signValues(Context context, Object... params)
    {
        if(context == null || params == null)
        {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 132),
                    Base64DecryptUtils.decrypt(new byte[]{}, 4));
            return "";
        }

        try
        {
            // 2.拼接seed
            StringBuffer buffer = new StringBuffer();
            if(params != null)
            {
                for(Object param : params)
                {
                    if(param == null)
                    {
                        param = "";
                    }
                    // Every value, empty ones included, is preceded by the same decrypted string.
                    buffer.append(Base64DecryptUtils.decrypt(new byte[]{}, 254));
                    buffer.append(param.toString());
                }
            }

            // 3.调用so计算签名
            String seed = stripFourByteUtf8(buffer.toString());
            long waveResult = Wave.waveStringNet(seed);

            // The long is appended in decimal after a decrypted prefix, then the whole string is
            // URL-encoded with a decrypted charset name.
            String result = HexDecryptUtils.decrypt(new byte[]{}, 163) + waveResult;

            // 5.url编码
            return URLEncoder.encode(result,
                    Base64DecryptUtils.decrypt(new byte[]{}, 184));
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 仅去除4字节 utf-8 字符。规则参考如下：
     * 一字节的UTF-8编码表示Unicode范围 U+0000到U+007F，与ASCII相同
     * 两字节的UTF-8编码表示Unicode范围 U+0080到U+07FF
     * 三字节的UTF-8编码表示Unicode范围 U+0800到U+FFFF，会用到中文
     * 四字节的UTF-8编码表示Unicode范围 U+10000到U+10FFFF，主要是emoji 表情
     * @param seedString
     */
    private static String stripFourByteUtf8(String seedString)
    {
        String ret = "";
        try
        {
            List<Byte> list = new ArrayList<Byte>();
            byte[] utf8bytes = seedString.getBytes(
                    HexDecryptUtils.decrypt(new byte[]{}, 116));
            int length = utf8bytes.length;
            for(int i = 0; i < length; i++)
            {
                byte b = utf8bytes[i];

                boolean noFourchar = true;
                // A byte of the form 11110xxx starts a four-byte sequence; it and the three bytes
                // after it are dropped, so the bytes 61 F0 9F 98 80 62 become 61 62. A lead byte
                // with fewer than three bytes after it is kept.
                if((b & 0xF8) == 0xF0)
                {
                    if(length - i >= 4)
                    {
                        noFourchar = false;
                        i = i + 3;
                    }
                }
                if(noFourchar)
                {
                    list.add(Byte.valueOf(b));
                }
            }

            int len = list.size();
            byte[] bytes = new byte[len];
            for(int i = 0; i < len; i++)
            {
                bytes[i] = list.get(i);
            }
            ret = new String(bytes,
                    Base64DecryptUtils.decrypt(new byte[]{}, 242));
        }
        catch(Exception e)
        {
            String error = e.getMessage();
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 145), error, e);
            // On any encoding error the seed becomes empty, and signValues still signs that empty
            // seed.
            ret = "";
        }

        return ret;
    }

}
