/*
 * Walks the user through a yes/no question for each character class (uppercase, lowercase, digits,
 * symbols), then a length picker clamped to 1–40, and shows a randomly generated password on a
 * tappable message screen, with a banner ad loaded at startup. The header button's text is the
 * step state. Each answer goes through nextActive, which locks the controls and highlights the
 * pressed button, and half a second later through next(), which stores the answer, advances the
 * header and unlocks the controls. The last step calls generate(), which may stop on an error or
 * warning and records in messageCode what a tap on the message screen does, routed through
 * messageClick. password() builds the result from repeated createChar() calls using SecureRandom.
 */
package com.lanretia.pkeypasswordgenerator;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.security.SecureRandom;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
    AdView mAdView;

    Button header;
    Button reset;

    Button yes;
    Button no;
    Button plus;
    Button minus;

    LinearLayout yesNoScreen;
    LinearLayout plusMinusScreen;

    Button length;
    /**
     * Holds "none" until generate() sets "restart" or "continue"; every tap on the message screen
     * passes it to messageClick, so "none" makes the tap do nothing.
     */
    String messageCode;
    RelativeLayout settingsScreen;
    RelativeLayout messageScreen;

    /**
     * Each flag is set by one yes/no question in next(), read by generate() and createChar(), and
     * cleared to false by reset().
     */
    Boolean useUpper;
    Boolean useLower;
    Boolean useNumber;
    Boolean useSymbol;

    TextView tapText;
    TextView messageText;
    /**
     * Becomes true only when the user taps through a warning; generate() then skips every check,
     * so after the short-length warning the one-class warning is not shown as well.
     */
    Boolean messageVerify;
    /**
     * Only lowercase letters are stored; createChar upper-cases them, so both letter classes index
     * these 26 entries with nextInt(26).
     */
    String[] letters = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t",
            "u", "v", "w", "x", "y", "z"
    };
    String[] numbers = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * The number of entries must match the nextInt(5) bound in createChar.
     */
    String[] symbols = { "@", "#", "$", "%", "&" };
    String  colorGreen  = "#34A853";
    String  colorRed    = "#EA4335";
    String  colorWhite  = "#FFFFFF";
    String  colorOrange = "#FF8533";
    String  colorPurple = "#663399";
    Integer useLength;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main );

        MobileAds.initialize( this, "ca-app-pub-0000000000000000~0000000000" );

        mAdView = findViewById( R.id.adView );

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd( adRequest );

        settingsScreen  = findViewById( R.id.layout_settings );
        messageScreen   = findViewById( R.id.layout_message );

        yesNoScreen     = findViewById( R.id.layout_yn );
        plusMinusScreen = findViewById( R.id.layout_pm );

        header = findViewById( R.id.header );
        reset  = findViewById( R.id.reset );

        yes = findViewById( R.id.yes );
        no = findViewById( R.id.no );
        plus = findViewById( R.id.plus );
        minus = findViewById( R.id.minus );

        length = findViewById( R.id.length );

        tapText = findViewById( R.id.text_tap );
        messageText = findViewById( R.id.text_message );

        // Pulses the tap hint between 30% and full opacity, reversing every 500 ms forever.
        Animation anim = new AlphaAnimation( 0.3f, 1.0f );
        anim.setDuration( 500 );
        anim.setRepeatMode( Animation.REVERSE );
        anim.setRepeatCount( Animation.INFINITE );

        tapText.startAnimation( anim );

        // The 500 ms delay lets the green or red highlight show before next() turns it white.
        // nextActive disables every button meanwhile, so a second tap cannot post another next()
        // for the same step.
        yes.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                nextActive( true );

                new Handler().postDelayed( new Runnable() {
                    public void run() {
                        next( true );
                    }
                }, 500 );
            }
        } );

        no.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                nextActive( false );

                new Handler().postDelayed( new Runnable() {
                    public void run() {
                        next( false );
                    }
                }, 500 );
            }
        } );

        plus.setOnClickListener( new View.OnClickListener() {
                                     public void onClick( View v ) {
                                         plus.setBackgroundColor( Color.parseColor( colorGreen ) );
                                         minus.setBackgroundColor( Color.parseColor( colorWhite ) );

                                         changeLength( 1 );
                                     }
                                 }
        );

        minus.setOnClickListener( new View.OnClickListener() {
                                      public void onClick( View v ) {
                                          minus.setBackgroundColor( Color.parseColor( colorRed ) );
                                          plus.setBackgroundColor( Color.parseColor( colorWhite ) );

                                          changeLength( -1 );
                                      }
                                  }
        );

        // Tapping the length display confirms the length: with the header at "length", next()
        // ignores the false value, hides the settings and calls generate().
        length.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                next( false );
            }
        } );

        // Restarts whatever messageCode holds.
        reset.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                messageClick( "restart" );
            }
        } );

        messageScreen.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                messageClick( messageCode );
            }
        } );

        // Must come after the findViewById calls, since reset() writes to those views.
        reset();
    }

    /**
     * Returns to the first question with no classes chosen and length 8, and hides the message
     * screen.
     */
    protected void reset() {
        header.setText( "uppercase" );
        messageCode = "none";
        messageVerify = false;

        settingsScreen.setVisibility( View.VISIBLE );
        yesNoScreen.setVisibility( View.VISIBLE );
        plusMinusScreen.setVisibility( View.GONE );
        messageScreen.setVisibility( View.GONE );

        messageText.setTextColor( Color.parseColor( colorWhite ) );
        tapText.setTextColor( Color.parseColor( colorWhite ) );

        length.setText( "8" );
        useUpper = false;
        useLower = false;
        useNumber = false;
        useSymbol = false;
        useLength = 8;
    }

    /**
     * "restart" goes back to the first question; "continue" marks warnings as accepted and runs
     * generate() again; any other code is ignored.
     */
    protected void messageClick( String code ) {
        if ( code == "restart" )
            reset();
        if ( code == "continue" ) {
            messageVerify = true;
            generate();
        }
    }

    /**
     * Disables every control until next() re-enables them, and colours only the button that was
     * pressed.
     */
    protected void nextActive( Boolean state ) {
        yes.setEnabled( false );
        no.setEnabled( false );
        plus.setEnabled( false );
        minus.setEnabled( false );
        length.setEnabled( false );

        if ( state ) {
            yes.setBackgroundColor( Color.parseColor( colorGreen ) );
        } else {
            no.setBackgroundColor( Color.parseColor( colorRed ) );
        }
    }

    /**
     * The current header text selects which flag receives value and which step comes next. For
     * example, header "number" with value true sets useNumber and shows "symbol". Whatever branch
     * runs, yes/no go back to white and all controls are re-enabled.
     */
    protected void next( Boolean value ) {
        CharSequence text = header.getText();
        String      nextStep = "";

        if ( text == "uppercase"        ) {
            nextStep    = "lowercase";
            useUpper    = value;
        } else if ( text == "lowercase" ) {
            nextStep    = "number";
            useLower    = value;
        } else if ( text == "number"    ) {
            nextStep    = "symbol";
            useNumber   = value;
        } else if ( text == "symbol"    ) {
            nextStep    = "length";
            useSymbol   = value;

            // After the last class question, the yes/no row is swapped for the plus/minus row.
            yesNoScreen.setVisibility( View.GONE );
            plusMinusScreen.setVisibility( View.VISIBLE );
        } else if ( text == "length"    ) {
            nextStep = "done";
            settingsScreen.setVisibility( View.GONE );

            generate();
        }

        yes.setBackgroundColor( Color.parseColor( colorWhite ) );
        no.setBackgroundColor( Color.parseColor( colorWhite ) );

        yes.setEnabled( true );
        no.setEnabled( true );
        plus.setEnabled( true );
        minus.setEnabled( true );
        length.setEnabled( true );

        header.setText( nextStep );
    }

    protected void changeLength( Integer change ) {
        // The button text is written only here and in reset(), so it always parses. For example,
        // "8" with change -1 gives "7".
        CharSequence new_length = Integer.toString( Integer.parseInt( length.getText().toString() ) + change );

        // Clamps to 1..40. For example, "1" minus one gives 0 and shows "1", and "40" plus one
        // gives 41 and shows "40". Clamped presses clear the highlight at once; normal steps keep
        // it for 100 ms.
        if ( Integer.parseInt( new_length.toString() ) < 1 ) {
            length.setText( "1" );
            changeLengthAfter();
        } else if ( Integer.parseInt( new_length.toString() ) > 40 ) {
            length.setText( "40" );
            changeLengthAfter();
        } else {
            length.setText( new_length );

            new Handler().postDelayed( new Runnable() {
                public void run() {
                    changeLengthAfter();
                }
            }, 100 );
        }
    }

    protected void changeLengthAfter() {
        plus.setBackgroundColor( Color.parseColor( colorWhite ) );
        minus.setBackgroundColor( Color.parseColor( colorWhite ) );
    }

    protected void generate() {
        messageScreen.setVisibility( View.VISIBLE );
        tapText.setTextColor( Color.parseColor( colorWhite ) );

        // Checks run in order and the first one that matches returns. Red errors only allow a
        // restart; orange warnings allow continuing.
        if ( !messageVerify ) {
            if ( !useUpper && !useLower && !useNumber && !useSymbol ) {
                messageText.setText( R.string.error_nochars );
                tapText.setText( R.string.text_restart );
                messageScreen.setBackgroundColor( Color.parseColor( colorRed ) );
                messageCode = "restart";
                return;
            }

            // Symbols alone are refused because createChar never gives a symbol as the first
            // character, so password() could never add its first character.
            if ( !useUpper && !useLower && !useNumber ) {
                messageText.setText( R.string.error_onlysymbols );
                tapText.setText( R.string.text_restart );
                messageScreen.setBackgroundColor( Color.parseColor( colorRed ) );
                messageCode = "restart";
                return;
            }

            // Reads the length from the button text, which matches what password() will use.
            if ( Integer.parseInt( length.getText().toString() ) < 8 ) {
                messageText.setText( R.string.warning_shortpassword );
                tapText.setText( R.string.text_continue );
                messageScreen.setBackgroundColor( Color.parseColor( colorOrange ) );
                messageCode = "continue";
                return;
            }

            // True when exactly one class is enabled.
            if ( ( useUpper && !useLower && !useNumber && !useSymbol ) ||
                 ( !useUpper && useLower && !useNumber && !useSymbol ) ||
                 ( !useUpper && !useLower && useNumber && !useSymbol ) ||
                 ( !useUpper && !useLower && !useNumber && useSymbol ) ) {
                messageText.setText( R.string.warning_onechar );
                tapText.setText( R.string.text_continue );
                messageScreen.setBackgroundColor( Color.parseColor( colorOrange ) );
                messageCode = "continue";
                return;
            }
        }

        messageText.setText( R.string.loading_message );
        // A purple hint on a purple background hides the tap text during the 1.5 second wait
        // before the password appears.
        tapText.setTextColor( Color.parseColor( colorPurple ) );
        messageScreen.setBackgroundColor( Color.parseColor( colorPurple ) );

        new Handler().postDelayed( new Runnable() {
            public void run() {
                messageText.setText( password() );

                tapText.setText( R.string.text_new );
                tapText.setTextColor( Color.parseColor( colorPurple ) );
                messageText.setTextColor( Color.parseColor( colorPurple ) );
                messageScreen.setBackgroundColor( Color.parseColor( colorWhite ) );

                // Once the password is shown, the next tap starts over.
                messageCode = "restart";
            }
        }, 1500 );
    }

    protected String password() {
        String  result = "";
        // The length comes from the button text.
        Integer total = Integer.parseInt( length.getText().toString() );

        // createChar may return an empty string, so keep going until the length is reached
        while ( total > result.length() ) {
            result = result + createChar( result );
        }

        return result;
    }

    /**
     * Each call picks one of four classes with equal chance and returns "" when that class is
     * disabled. With all classes on and a non-empty previous, a symbol comes out 1/4 × 1/2 = 1/8
     * of the time and "" another 1/8.
     */
    protected String createChar( String previous ) {
        String result = "";

        // A new SecureRandom is created on every call.
        Random generator = new SecureRandom();

        int type = generator.nextInt( 4 ); // 0 = uppercase, 1 = lowercase, 2 = numbers, 3 = symbols

        if ( type == 0 ) {
            if ( useUpper ) {
                int char_key = generator.nextInt( 26 );
                result = letters[ char_key ].toUpperCase();
            }
        } else if ( type == 1 ) {
            if ( useLower ) {
                int char_key = generator.nextInt( 26 );
                result = letters[ char_key ].toLowerCase();
            }
        } else if ( type == 2 ) {
            if ( useNumber ) {
                int char_key = generator.nextInt( 10 );
                result = numbers[ char_key ];
            }
        } else {
            // A symbol is never the first character, and when chosen it is used only half the
            // time.
            if ( useSymbol && ( previous.length() > 0 ) ) {
                int should_symbol = generator.nextInt( 2 ); // 0 = no symbol, 1 = use symbol

                if ( should_symbol == 1 ) {
                    int char_key = generator.nextInt( 5 );
                    result = symbols[ char_key ];
                }
            }
        }

        return result;
    }
}
