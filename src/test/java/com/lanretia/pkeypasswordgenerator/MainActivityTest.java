/*
 * Drives MainActivity under Robolectric by clicking its view fields directly and moving the main
 * looper's clock forward so that delayed UI steps run without real waiting. Each test then checks
 * visibility, texts, background colours and the answer fields. The generate helper goes through
 * the whole flow in order: the four yes/no questions, then the length steps from 8, then a tap on
 * the length button. Callers then idle or tap the message screen to move through loading, error,
 * warning and password. The waits are 500 ms after a yes/no, 100 ms after plus or minus, and 1500
 * ms for loading.
 */
package com.lanretia.pkeypasswordgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith( RobolectricTestRunner.class )
public class MainActivityTest {
    /**
     * Rebuilt by setUp before each test, so no answers or length carry over from one test to the
     * next.
     */
    MainActivity activity;

    @Before
    public void setUp() {
        // setup() runs the create, start and resume steps, so the views exist and the first
        // question is showing before any test runs.
        activity = Robolectric.buildActivity( MainActivity.class ).setup().get();
    }

    /**
     * Runs every main-looper task due within the given time, so work the activity posts with a
     * delay happens right away.
     */
    void idle( int millis ) {
        shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( millis ) );
    }

    /**
     * The click itself runs at once, and the wait lets any delayed follow-up finish before the
     * next assert. A wait of 0 still runs tasks that are due now.
     */
    void tap( View view, int waitMillis ) {
        view.performClick();
        idle( waitMillis );
    }

    /** Answers the four questions in order, then sets the length by +/− taps and taps the length button. */
    void generate( boolean upper, boolean lower, boolean number, boolean symbol, int length ) {
        // The answers must go in this order because the activity asks uppercase, lowercase, number
        // and symbol one after another.
        for ( boolean answer : new boolean[] { upper, lower, number, symbol } )
            tap( answer ? activity.yes : activity.no, 500 );
        // The loop counts from the start length of 8 one tap at a time. For example, 12 taps plus
        // four times and 3 taps minus five times, while 8 taps nothing.
        for ( int i = 8; i != length; i += length > i ? 1 : -1 )
            tap( length > i ? activity.plus : activity.minus, 100 );
        // No wait, so the caller sees the loading state before it idles the 1500 ms.
        tap( activity.length, 0 );
    }

    int color( View view ) {
        // Works only while the background is a ColorDrawable; any other drawable makes the cast
        // throw.
        return ( (ColorDrawable) view.getBackground() ).getColor();
    }

    /**
     * message and tap are string resource ids, and color is a hex string for Color.parseColor.
     */
    void assertMessage( int message, int tap, String color ) {
        assertEquals( View.VISIBLE, activity.messageScreen.getVisibility() );
        assertEquals( activity.getString( message ), activity.messageText.getText().toString() );
        assertEquals( activity.getString( tap ), activity.tapText.getText().toString() );
        assertEquals( Color.parseColor( color ), color( activity.messageScreen ) );
    }

    /**
     * The state expected right after launch and after every restart or reset.
     */
    void assertFirstQuestion() {
        assertEquals( "uppercase", activity.header.getText().toString() );
        assertEquals( View.VISIBLE, activity.settingsScreen.getVisibility() );
        assertEquals( View.VISIBLE, activity.yesNoScreen.getVisibility() );
        assertEquals( View.GONE, activity.plusMinusScreen.getVisibility() );
        assertEquals( View.GONE, activity.messageScreen.getVisibility() );
        assertEquals( "8", activity.length.getText().toString() );
    }

    @Test
    public void startsOnFirstQuestionWithPulsingPromptAndAdBanner() {
        assertFirstQuestion();
        // A non-null animation shows the tap prompt has its pulse attached.
        assertNotNull( activity.tapText.getAnimation() );
        assertEquals( "Ad", ( (TextView) activity.findViewById( R.id.adView ) ).getText().toString() );
    }

    @Test
    public void yesAndNoColourTheButtonDisableAllAndStepThroughTheTypes() {
        // The click is made without idling, so the colour and the disabled buttons can be checked
        // during the pause.
        activity.yes.performClick();
        assertEquals( Color.parseColor( "#34A853" ), color( activity.yes ) );
        for ( View button : new View[] { activity.yes, activity.no, activity.plus, activity.minus, activity.length } )
            assertFalse( button.isEnabled() );
        // After 500 ms the next question shows and the buttons are enabled again.
        idle( 500 );
        assertEquals( "lowercase", activity.header.getText().toString() );
        assertTrue( activity.no.isEnabled() );

        activity.no.performClick();
        assertEquals( Color.parseColor( "#EA4335" ), color( activity.no ) );
        idle( 500 );
        assertEquals( "number", activity.header.getText().toString() );

        tap( activity.yes, 500 );
        assertEquals( "symbol", activity.header.getText().toString() );
        assertEquals( View.VISIBLE, activity.yesNoScreen.getVisibility() );
        tap( activity.no, 500 );
        assertEquals( View.GONE, activity.yesNoScreen.getVisibility() );
        assertEquals( View.VISIBLE, activity.plusMinusScreen.getVisibility() );
        // Yes, no, yes, no is recorded as upper and number only.
        assertTrue( activity.useUpper && !activity.useLower && activity.useNumber && !activity.useSymbol );
    }

    @Test
    public void plusAndMinusChangeTheLengthByOne() {
        tap( activity.plus, 100 );
        assertEquals( "9", activity.length.getText().toString() );
        tap( activity.minus, 100 );
        tap( activity.minus, 100 );
        assertEquals( "7", activity.length.getText().toString() );
    }

    @Test
    public void lengthIsClampedTo1Through40() {
        // One tap past each end, so a bound that is off by one shows.
        for ( int i = 0; i < 8; i++ )
            tap( activity.minus, 100 );
        assertEquals( "1", activity.length.getText().toString() );
        for ( int i = 0; i < 40; i++ )
            tap( activity.plus, 100 );
        assertEquals( "40", activity.length.getText().toString() );
    }

    @Test
    public void lengthTapShowsLoadingThenPasswordThenStartsOver() {
        generate( true, true, true, true, 12 );
        assertEquals( View.GONE, activity.settingsScreen.getVisibility() );
        assertEquals( activity.getString( R.string.loading_message ), activity.messageText.getText().toString() );
        assertEquals( Color.parseColor( "#663399" ), color( activity.messageScreen ) );

        idle( 1500 );
        // The first character must be a letter or digit, then 11 more from all four sets, for 12
        // in total.
        assertTrue( activity.messageText.getText().toString().matches( "[A-Za-z0-9][A-Za-z0-9@#$%&]{11}" ) );
        assertEquals( activity.getString( R.string.text_new ), activity.tapText.getText().toString() );
        assertEquals( Color.parseColor( "#FFFFFF" ), color( activity.messageScreen ) );

        tap( activity.messageScreen, 0 );
        assertFirstQuestion();
    }

    @Test
    public void impossibleSettingsShowRedErrorsAndTapRestarts() {
        generate( false, false, false, false, 8 );
        assertMessage( R.string.error_nochars, R.string.text_restart, "#EA4335" );
        tap( activity.messageScreen, 0 );
        assertFirstQuestion();

        // Symbols alone is an error even when the length would also warn.
        generate( false, false, false, true, 5 );
        assertMessage( R.string.error_onlysymbols, R.string.text_restart, "#EA4335" );
        // Waiting 1500 ms shows that restarting does not go on into loading.
        tap( activity.messageScreen, 1500 );
        assertFirstQuestion();
    }

    @Test
    public void weakSettingsShowOrangeWarningsAndTapContinues() {
        generate( false, true, false, false, 8 );
        assertMessage( R.string.warning_onechar, R.string.text_continue, "#FF8533" );
        // Continuing goes into loading, so 1500 ms pass before the password is read.
        tap( activity.messageScreen, 1500 );
        assertTrue( activity.messageText.getText().toString().matches( "[a-z]{8}" ) );
        // Goes back to the first question with length 8, which the next generate needs.
        tap( activity.messageScreen, 0 );

        // The short-password warning comes first, and accepting it skips the one-type warning.
        generate( false, false, true, false, 3 );
        assertMessage( R.string.warning_shortpassword, R.string.text_continue, "#FF8533" );
        tap( activity.messageScreen, 1500 );
        assertTrue( activity.messageText.getText().toString().matches( "[0-9]{3}" ) );
    }

    @Test
    public void resetBringsBackTheFirstQuestionWithAnswersCleared() {
        tap( activity.yes, 500 );
        tap( activity.yes, 500 );
        tap( activity.minus, 100 );
        activity.reset.performClick();
        assertFirstQuestion();
        assertTrue( !activity.useUpper && !activity.useLower && !activity.useNumber && !activity.useSymbol );
        // The cast makes both arguments primitive, so the numbers are compared.
        assertEquals( 8, (int) activity.useLength );
    }

    @Test
    public void passwordsHoldOnlyChosenTypesAndNeverStartWithASymbol() {
        // The flags and the length text are set directly and password() is called without any
        // taps.
        activity.useUpper = true;
        activity.useSymbol = true;
        activity.length.setText( "40" );
        // The output is random, so a hundred runs make a leading symbol or a wrong character
        // likely to show if one can occur.
        for ( int i = 0; i < 100; i++ )
            assertTrue( activity.password().matches( "[A-Z][A-Z@#$%&]{39}" ) );
    }
}
