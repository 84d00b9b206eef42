/*
 * Loads the province and city list bundled as the asset places.json. It reads the whole file into
 * a string, then has fastjson map the JSON array onto Province objects, each holding its CityUnit
 * list. If opening or closing the asset throws an IOException, the stack trace is printed and an
 * empty list is returned.
 */
package tv.cylenor.x.util.place;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PlacePraser {

    /**
     * 读取省市信息
     */
    public static List<Province> prasePlace(Context context){
        List<Province> provinceList = new ArrayList<>();
        // try-with-resources closes the asset stream whether parsing succeeds or not.
        try (InputStream in = context.getAssets().open("places.json")) {
            String str = readStream(in);
            provinceList = JSON.parseArray(str, Province.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return provinceList;
    }


    private static String readStream(InputStream inStream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        try {
            while ((len = inStream.read(buffer, 0, buffer.length)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read error yields an empty string instead of a partial one, and that string still
            // goes on to parseArray.
            return "";
        }
        byte[] data = outStream.toByteArray();
        // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
        String html = new String(data);
        return html;
    }

}
