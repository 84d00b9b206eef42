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

/**
 * Process-wide singleton: getInstance returns null until init runs and again after
 * destroyInstance. The first context passed to init is kept for the instance's lifetime.
 */
public class SmileyParser {
    private final Context context;
    private final String[] smileyTexts;
    private final HashMap<String, Integer> smileyMap;
    private final Pattern pattern;
    private static SmileyParser sInstance = null;

    private SmileyParser(Context context) {
        this.context = context;
        
        smileyTexts = this.context.getResources().getStringArray(
                R.array.default_smiley_texts);
        smileyMap = buildSmileyMap();
        pattern = buildPattern();
    }

    private HashMap<String, Integer> buildSmileyMap() {
        // Texts and resourceIds are paired by index, so both arrays must keep the same order and
        // length.
        if (resourceIds.length != smileyTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }
        
        HashMap<String, Integer> map = new HashMap<String, Integer>(smileyTexts.length);
        
        for (int i = 0; i < smileyTexts.length; i++) {
            map.put(smileyTexts[i], resourceIds[i]);
        }
        
        return map;
    }

    private Pattern buildPattern() {
        // Build a regex that looks like (:-)|:-(|...), but escaping the smilies
        // properly so they will be interpreted literally by the regex matcher.
        StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);
        patternString.append('(');
        // Alternation tries the texts in array order, so a text that is a prefix of a later one
        // must come after it or the longer one never matches.
        for (String s : smileyTexts) {
        	patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1,
                patternString.length(), ")");
        
        // With an empty text array the '(' itself is replaced, leaving ")", which Pattern.compile
        // rejects.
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
    
    /**
     * Later calls are ignored while an instance exists, even with a different context.
     */
    public static void init(Context context) {
    	if (sInstance == null) {
    		sInstance = new SmileyParser(context);
    	}
    }
    
    public CharSequence addSmileySpans(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
        	// Every match is one of the texts the map was built from, so the lookup is never null.
        	int resId = smileyMap.get(matcher.group());
        	Drawable d = context.getResources().getDrawable(resId);
        	// The image is scaled to 23dp wide, and the height keeps the aspect ratio. At density
        	// 2.0 this gives 46px, and a 40x32 drawable gets bounds 46x36 (32*46/40 truncated).
        	int height = 23;
        	int padding = (int)TypedValue.applyDimension(
        			TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics());
        	int width = d.getIntrinsicWidth();
        	d.setBounds(0, 0, padding, d.getIntrinsicHeight() * padding / width);
            // Exclusive at both ends, so text typed next to a smiley does not join its image span.
            builder.setSpan(new ImageSpan(d),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        return builder;
    }
    
    public static final int resourceIds[] = 
    {
    	2130838437, 2130838448, 2130838459, 2130838470, 2130838481,
    	2130838492, 2130838503, 2130838514, 2130838525, 2130838438,
    	2130838439, 2130838440, 2130838441, 2130838442, 2130838443,
    	2130838444, 2130838445, 2130838446, 2130838447, 2130838449,
    	2130838450, 2130838451, 2130838452, 2130838453, 2130838454,
    	2130838455, 2130838456, 2130838457, 2130838458, 2130838460,
    	2130838461, 2130838462, 2130838463, 2130838464, 2130838465,
    	2130838466, 2130838467, 2130838468, 2130838469, 2130838471,
    	2130838472, 2130838473, 2130838474, 2130838475, 2130838476,
    	2130838477, 2130838478, 2130838479, 2130838480, 2130838482,
    	2130838483, 2130838484, 2130838485, 2130838486, 2130838487,
    	2130838488, 2130838489, 2130838490, 2130838491, 2130838493,
    	2130838494, 2130838495, 2130838496, 2130838497, 2130838498,
    	2130838499, 2130838500, 2130838501, 2130838502, 2130838504,
    	2130838505, 2130838506, 2130838507, 2130838508, 2130838509,
    	2130838510, 2130838511, 2130838512, 2130838513, 2130838515,
    	2130838516, 2130838517, 2130838518, 2130838519, 2130838520,
    	2130838521, 2130838522, 2130838523, 2130838524, 2130838526,
    };
}
