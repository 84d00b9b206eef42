/*
 * Turns sprite-sheet descriptions into lists of frame objects. Two property-list layouts produce
 * PListFrame lists, and one JSON asset produces a JsonFrame list. Each parser walks a root
 * dictionary that holds a per-frame map and a shared metadata block. It builds each frame's
 * geometry from the frame's own entry, then copies the sheet's texture size and image name from
 * the metadata onto that frame. Caught errors are logged rather than thrown, so a caller may get a
 * shorter list. The methods share no state.
 */
package com.fenredex.spritesheet;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PListObject;
import com.longevitysoft.android.xml.plist.domain.Real;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FrameParser {

	/**
	 * Copies the stream into memory in 1024-byte chunks and decodes it with the platform default
	 * charset. On an IOException the empty string is returned, because value is set only after the
	 * loop ends.
	 */
	private static String readStream(InputStream is) {
		String value = "";
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];
		int n = 0;
		try {
			while ((n = is.read(buffer, 0, 1024)) != -1) {
				output.write(buffer, 0, n);
			}
			value = new String(output.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Reads the string-based layout: root keys frames and metadata, with each frame entry holding
	 * brace-wrapped strings.
	 */
	public static List<PListFrame> pListParse(InputStream is) {
		List<PListFrame> rs = new ArrayList<PListFrame>();
		PListXMLParser parser = new PListXMLParser();

		parser.setHandler(new PListXMLHandler());

		try {
			parser.parse(is);
		} catch (IOException ieo) {
			ieo.printStackTrace();
			Log.e("PList", ieo.getMessage());
		}

		catch (Exception e) {
			e.printStackTrace();
			Log.e("PList", e.getMessage());
		}

		// get a handler instance
		PListXMLHandler handler = (PListXMLHandler) parser.getHandler();
		Dict dict = (Dict) handler.getPlist().getRootElement();

		Map<String, PListObject> maps = dict.getConfigMap();
		Dict frames = (Dict) maps.get("frames");
		Map<String, PListObject> frameMaps = frames.getConfigMap();

		Dict metadata = (Dict) maps.get("metadata");
		Map<String, PListObject> metaMaps = metadata.getConfigMap();

		// The result follows the key order of the library's map, which need not match the order in
		// the file.
		for (String frameKey : frameMaps.keySet()) {
			
			Map<String, PListObject> maps1 = ((Dict) frameMaps.get(frameKey))
					.getConfigMap();

			com.longevitysoft.android.xml.plist.domain.String frame = (com.longevitysoft.android.xml.plist.domain.String) maps1
					.get("frame");
			com.longevitysoft.android.xml.plist.domain.String offset = (com.longevitysoft.android.xml.plist.domain.String) maps1
					.get("offset");
			com.longevitysoft.android.xml.plist.domain.String sourceColorRect = (com.longevitysoft.android.xml.plist.domain.String) maps1
					.get("sourceColorRect");
			com.longevitysoft.android.xml.plist.domain.String sourceSize = (com.longevitysoft.android.xml.plist.domain.String) maps1
					.get("sourceSize");
			
			// These values are read outside the per-frame try, so a missing key ends the whole
			// parse instead of skipping one entry.
			String strFrame =frame.getValue();
			String strOffset =offset.getValue();
			String strSourceColorRect =sourceColorRect.getValue();
			String strSourceSize =sourceSize.getValue();
			
			// Stripping braces flattens nested values, so a frame string of {{2,4},{30,40}}
			// becomes 2,4,30,40 and splits into four integers.
			strFrame = strFrame.replace("{", "");
			strFrame = strFrame.replace("}", "");
			strFrame = strFrame.trim();
			
			strOffset = strOffset.replace("{", "");
			strOffset = strOffset.replace("}", "");
			strOffset = strOffset.trim();
			
			strSourceColorRect = strSourceColorRect.replace("{", "");
			strSourceColorRect = strSourceColorRect.replace("}", "");
			strSourceColorRect = strSourceColorRect.trim();
			
			strSourceSize = strSourceSize.replace("{", "");
			strSourceSize = strSourceSize.replace("}", "");
			strSourceSize = strSourceSize.trim();
			
			PListFrame frame1 = new PListFrame();
			// A bad number or a too-short list inside this block drops only this frame, which is
			// logged and left out of the result.
			try {
				String[] frameArray = strFrame.split(",");
				frame1.frameRect = new Rect(Integer.parseInt(frameArray[0]), Integer.parseInt(frameArray[1]), Integer.parseInt(frameArray[2]), Integer.parseInt(frameArray[3]));
				
				String[] offsetArray = strOffset.split(",");
				frame1.offset = new Offset(Integer.parseInt(offsetArray[0]), Integer.parseInt(offsetArray[1]));
				
				String[] colorRect = strSourceColorRect.split(",");
				Rect ColorRect = new Rect(Integer.parseInt(colorRect[0]), Integer.parseInt(colorRect[1]), Integer.parseInt(colorRect[2]), Integer.parseInt(colorRect[3]));
				
				String[] sourceSizeArray = strSourceSize.split(",");
				frame1.sourceSize = new Size(Integer.parseInt(sourceSizeArray[0]), Integer.parseInt(sourceSizeArray[1]));
				
				// The metadata is re-read for every frame; a size of {512,256} gives textureSize
				// 512 by 256.
				com.longevitysoft.android.xml.plist.domain.String size = (com.longevitysoft.android.xml.plist.domain.String) metaMaps
						.get("size");
				com.longevitysoft.android.xml.plist.domain.String textureFileName = (com.longevitysoft.android.xml.plist.domain.String) metaMaps
						.get("textureFileName");
				String strSize =size.getValue();
				strSize = strSize.replace("{", "");
				strSize = strSize.replace("}", "");
				strSize = strSize.trim();
				frame1.textureFileName = textureFileName.getValue();
				String[] sizeArray = strSize.split(",");
				frame1.textureSize = new Size(Integer.parseInt(sizeArray[0]), Integer.parseInt(sizeArray[1]));
				rs.add(frame1);
			} catch (Exception e) {
				android.util.Log.e("plist", e.getMessage());
			}
		}

		return rs;
	}

	/**
	 * Reads the numeric layout. Each frame holds real values x, y, w, h for the rectangle and oX,
	 * oY, oW, oH for the offset and source size. The meta entry holds image, width and height.
	 */
	public static List<PListFrame> pListParse1(InputStream is) {
		List<PListFrame> rs = new ArrayList<PListFrame>();
		PListXMLParser parser = new PListXMLParser();

		parser.setHandler(new PListXMLHandler());

		try {
			parser.parse(is);
		} catch (IOException ieo) {
			ieo.printStackTrace();
			android.util.Log.e("PList", ieo.getMessage());
		}

		catch (Exception e) {
			e.printStackTrace();
			android.util.Log.e("PList", e.getMessage());
		}

		// get a handler instance
		PListXMLHandler handler = (PListXMLHandler) parser.getHandler();
		Dict dict = (Dict) handler.getPlist().getRootElement();

		Map<String, PListObject> maps = dict.getConfigMap();
		Dict frames = (Dict) maps.get("frames");
		Map<String, PListObject> frameMaps = frames.getConfigMap();

		Dict metadata = (Dict) maps.get("meta");
		Map<String, PListObject> metaMaps = metadata.getConfigMap();


		for (String frameKey : frameMaps.keySet()) {
			Map<String, PListObject> maps1 = ((Dict) frameMaps.get(frameKey)).getConfigMap();

			// The casts run outside the try, so a value of another plist type ends the whole
			// parse. A missing key yields null, which is caught below and skips that frame.
			Real x = (Real) maps1.get("x");
			Real y = (Real) maps1.get("y");
			Real w = (Real) maps1.get("w");
			Real h = (Real) maps1.get("h");
			Real oX = (Real) maps1.get("oX");
			Real oY = (Real) maps1.get("oY");
			Real oW = (Real) maps1.get("oW");
			Real oH = (Real) maps1.get("oH");

			com.longevitysoft.android.xml.plist.domain.String image = (com.longevitysoft.android.xml.plist.domain.String) metaMaps
					.get("image");
			com.longevitysoft.android.xml.plist.domain.Integer width = (com.longevitysoft.android.xml.plist.domain.Integer) metaMaps
					.get("width");
			com.longevitysoft.android.xml.plist.domain.Integer height = (com.longevitysoft.android.xml.plist.domain.Integer) metaMaps
					.get("height");

			PListFrame frame1 = new PListFrame();
			try {
				// intValue truncates toward zero, so an x of 12.7 becomes 12.
				frame1.frameRect = new Rect(x.getValue().intValue(), y
						.getValue().intValue(), w.getValue().intValue(), h
						.getValue().intValue());
				frame1.offset = new Offset(oX.getValue().intValue(), oY
						.getValue().intValue());
				frame1.sourceSize = new Size(oW.getValue().intValue(), oH
						.getValue().intValue());
				frame1.textureFileName = image.getValue();
				frame1.textureSize = new Size(width.getValue().intValue(), height.getValue().intValue());
				rs.add(frame1);
			} catch (Exception e) {
				android.util.Log.e("plist", e.getMessage());
			}
		}

		return rs;
	}

	/**
	 * Always reads the asset loading_array.json, which must contain a frames array and a meta
	 * object with size and image.
	 */
	public static List<JsonFrame> parseSprite(Context context) {
		List<JsonFrame> spriteList = new ArrayList<JsonFrame>();
		try {
			InputStream assetStream = context.getAssets().open("loading_array.json");
			JSONObject json;
			try {
				// The finally block closes the asset even when parsing throws.
				json = (JSONObject) JSON.parse(readStream(assetStream));
			} finally {
				assetStream.close();
			}
			JSONArray frames = json.getJSONArray("frames");
			JSONObject meta = json.getJSONObject("meta");
			// Elements are mapped onto JsonFrame fields by name, and the meta keys width and
			// height fill Size the same way.
			spriteList = JSON.parseArray(frames.toJSONString(), JsonFrame.class);
			for (Object info : spriteList) {
				JSONObject sizeJson = meta.getJSONObject("size");
				Size size = JSON.parseObject(sizeJson.toJSONString(),Size.class);
				String image = meta.getString("image");
				((JsonFrame) info).textureSize = size;
				((JsonFrame) info).textureFileName = image;
			}
		} catch (Exception e) {
			// On failure the list is returned as it stood: empty if the failure came before
			// parseArray, otherwise the parsed frames, possibly without texture data.
			e.printStackTrace();
		}
		
		return spriteList;

	}

}
