/*
 * Binds eleven view fields of PreviewActivity in inject, each looked up through the ButterKnife
 * finder with findRequiredView, and reset clears the same eleven fields. inject runs from
 * ButterKnife.inject(this) in the activity's onCreate, after setContentView, so every lookup
 * searches the inflated preview layout. Because each lookup is required, ButterKnife reports a
 * missing view as an error rather than leaving the field null. The string passed with each lookup
 * names the field, for use in that error.
 */
package tv.cylenor.x.activities;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife.Finder;

public class PreviewActivity$$ViewInjector
{

    /**
     * obj is the source the finder searches; it is the activity itself when called through
     * inject(this). Each result is cast to the field's declared type, so a view of another class
     * throws ClassCastException.
     */
    public static void inject(Finder finder, PreviewActivity previewactivity, Object obj)
    {
        previewactivity.back = (LinearLayout)finder.findRequiredView(obj, 0x7f080030, "field 'back'");
        previewactivity.btnRight = (Button)finder.findRequiredView(obj, 0x7f080048, "field 'btnRight'");
        previewactivity.videoView = (VideoView)finder.findRequiredView(obj, 0x7f08009d, "field 'videoView'");
        previewactivity.controlBtn = (ImageView)finder.findRequiredView(obj, 0x7f0800d9, "field 'controlBtn'");
        previewactivity.playTime = (TextView)finder.findRequiredView(obj, 0x7f0800dc, "field 'playTime'");
        previewactivity.seekBar = (SeekBar)finder.findRequiredView(obj, 0x7f080066, "field 'seekBar'");
        previewactivity.totalTime = (TextView)finder.findRequiredView(obj, 0x7f0800dd, "field 'totalTime'");
        previewactivity.videoBox = (FrameLayout)finder.findRequiredView(obj, 0x7f0800d8, "field 'videoBox'");
        previewactivity.pathText = (TextView)finder.findRequiredView(obj, 0x7f0800db, "field 'pathText'");
        previewactivity.pathView = (LinearLayout)finder.findRequiredView(obj, 0x7f0800da, "field 'pathView'");
        previewactivity.classifyBox = (LinearLayout)finder.findRequiredView(obj, 0x7f0800de, "field 'classifyBox'");
    }

    /**
     * Nulls exactly the fields that inject assigned; activity code that touches them afterwards
     * would get null references.
     */
    public static void reset(PreviewActivity previewactivity)
    {
        previewactivity.back = null;
        previewactivity.btnRight = null;
        previewactivity.videoView = null;
        previewactivity.controlBtn = null;
        previewactivity.playTime = null;
        previewactivity.seekBar = null;
        previewactivity.totalTime = null;
        previewactivity.videoBox = null;
        previewactivity.pathText = null;
        previewactivity.pathView = null;
        previewactivity.classifyBox = null;
    }
}
