/*
 * Turns smiley text codes in chat text into inline images. init builds one shared instance from a
 * context: it loads the smiley code strings from a resource array, pairs each with the drawable at
 * the same index of resourceIds, and compiles one regex that matches any code. addSmileySpans then
 * scans text with that regex and covers every match with an ImageSpan of the paired drawable,
 * scaled to a fixed display width. getInstance returns null before init or after destroyInstance.
 */
package tv.cylenor.x.chatroom.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.cylenor.x.R;

public class SmileyParser {
    private final Context context;
    private final String[] smileyTexts;
    private final HashMap<String, Integer> smileyMap;
    private final Pattern pattern;
    private static SmileyParser sInstance = null;

    private SmileyParser(Context context) {
        this.context = context;
        
        // Must be assigned before the two build calls below, because both read it.
        smileyTexts = this.context.getResources().getStringArray(
                R.array.default_smiley_texts);
        smileyMap = buildSmileyMap();
        pattern = buildPattern();
    }

    private HashMap<String, Integer> buildSmileyMap() {
        // resourceIds holds 90 entries, so the text array must also have exactly 90; code i maps
        // to drawable i.
        if (resourceIds.length != smileyTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }
        
        HashMap<String, Integer> map = new HashMap<String, Integer>(smileyTexts.length);
        
        for (int i = 0; i < smileyTexts.length; i++) {
            // If a code appears twice, the later index overwrites the earlier one's drawable.
            map.put(smileyTexts[i], resourceIds[i]);
        }
        
        return map;
    }

    private Pattern buildPattern() {
        // Build a regex that looks like (:-)|:-(|...), but escaping the smilies
        // properly so they will be interpreted literally by the regex matcher.
        StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);
        patternString.append('(');
        // Alternatives are tried left to right, so when one code is a prefix of a later one, the
        // earlier, shorter code wins at that position.
        for (String s : smileyTexts) {
        	patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1,
                patternString.length(), ")");
        
        return Pattern.compile(patternString.toString());
    }
    
    public static void destroyInstance() {
    	if (sInstance != null) {
    		sInstance = null;
    	}
    }
    
    public static SmileyParser getInstance() {
    	return sInstance;
    }
    
    public static void init(Context context) {
    	// A second init is ignored, so the context passed first stays in use until destroyInstance
    	// clears it.
    	if (sInstance == null) {
    		sInstance = new SmileyParser(context);
    	}
    }
    
    public CharSequence addSmileySpans(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        
        // The map lookup below always finds a key, because every match is one of the texts used as
        // map keys.
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
        	int resId = smileyMap.get(matcher.group());
        	Drawable d = context.getResources().getDrawable(resId);
        	int height = 23;
        	// Converts 23 dp to pixels for the current density, and this becomes the drawn width,
        	// e.g. 46 px at density 2.0.
        	int padding = (int)TypedValue.applyDimension(
        			TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics());
        	int width = d.getIntrinsicWidth();
        	// Height is scaled with integer division to keep the drawable's aspect ratio: a 60 x
        	// 48 drawable drawn 46 px wide gets 48 * 46 / 60 = 36 px tall.
        	d.setBounds(0, 0, padding, d.getIntrinsicHeight() * padding / width);
            // Exclusive on both ends, so text inserted right next to the smiley is not pulled into
            // the image span.
            builder.setSpan(new ImageSpan(d),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        return builder;
    }
    
    /**
     * Drawables paired by index with the smiley text array, so their order must match the order of
     * that resource array.
     */
    public static final int resourceIds[] = 
    {
    	R.drawable.f1_1, R.drawable.f1_2, R.drawable.f1_3, R.drawable.f1_4, R.drawable.f1_5,
    	R.drawable.f1_6, R.drawable.f1_7, R.drawable.f1_8, R.drawable.f1_9, R.drawable.f1_10,
    	R.drawable.f1_11, R.drawable.f1_12, R.drawable.f1_13, R.drawable.f1_14, R.drawable.f1_15,
    	R.drawable.f1_16, R.drawable.f1_17, R.drawable.f1_18, R.drawable.f1_19, R.drawable.f1_20,
    	R.drawable.f1_21, R.drawable.f1_22, R.drawable.f1_23, R.drawable.f1_24, R.drawable.f1_25,
    	R.drawable.f1_26, R.drawable.f1_27, R.drawable.f1_28, R.drawable.f1_29, R.drawable.f1_30,
    	R.drawable.f1_31, R.drawable.f1_32, R.drawable.f1_33, R.drawable.f1_34, R.drawable.f1_35,
    	R.drawable.f1_36, R.drawable.f1_37, R.drawable.f1_38, R.drawable.f1_39, R.drawable.f1_40,
    	R.drawable.f1_41, R.drawable.f1_42, R.drawable.f1_43, R.drawable.f1_44, R.drawable.f1_45,
    	R.drawable.f1_46, R.drawable.f1_47, R.drawable.f1_48, R.drawable.f1_49, R.drawable.f1_50,
    	R.drawable.f1_51, R.drawable.f1_52, R.drawable.f1_53, R.drawable.f1_54, R.drawable.f1_55,
    	R.drawable.f1_56, R.drawable.f1_57, R.drawable.f1_58, R.drawable.f1_59, R.drawable.f1_60,
    	R.drawable.f1_61, R.drawable.f1_62, R.drawable.f1_63, R.drawable.f1_64, R.drawable.f1_65,
    	R.drawable.f1_66, R.drawable.f1_67, R.drawable.f1_68, R.drawable.f1_69, R.drawable.f1_70,
    	R.drawable.f1_71, R.drawable.f1_72, R.drawable.f1_73, R.drawable.f1_74, R.drawable.f1_75,
    	R.drawable.f1_76, R.drawable.f1_77, R.drawable.f1_78, R.drawable.f1_79, R.drawable.f1_80,
    	R.drawable.f1_81, R.drawable.f1_82, R.drawable.f1_83, R.drawable.f1_84, R.drawable.f1_85,
    	R.drawable.f1_86, R.drawable.f1_87, R.drawable.f1_88, R.drawable.f1_89, R.drawable.f1_90,
    };
}
