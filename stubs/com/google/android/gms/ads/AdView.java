// Stand-in for the Mobile Ads SDK's banner: no network and no ad. Once asked for an ad, it shows a
// plain placeholder bar with the word "Ad" in the banner's place.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public void loadAd( AdRequest request ) {
        setText( "Ad" );
        setGravity( Gravity.CENTER );
        setTextColor( Color.BLACK );
        setBackgroundColor( Color.LTGRAY );
    }
}
