package com.jalsalor.widgets.labels;

import com.jalsalor.widgets.ClientProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.Timer;

/** Labels counting performed time.
* Time stands for performed seconds and it will displayed in mm:ss format.
* Operation possible with the label:
* <ul>
*   <li>start -- reset current time and starts displaying new time</li>
*   <li>stop -- stop counter</li>
*   <li>resume -- continues in the counter</li>
*   <li>reset -- reset of the counter</li>
* </ul>
*/
public class PTimerLabel extends PLabel implements ActionListener {

    /**
     * The timer tick in milliseconds. Each tick adds one second to the counter.
     */
    static final protected int TIMER_UPDATE_INTERVAL = 1000;

    static private final String FORMAT_PATTERN = "mm:ss";

    protected Timer myTimer;

    protected SimpleDateFormat myFormat;

    protected long myCounter;

    public PTimerLabel() {
        super();
        setLabelType(ClientProperties.LABEL_VALUE_TEXT);

        myTimer = new Timer(TIMER_UPDATE_INTERVAL, this);
        myFormat = new SimpleDateFormat(FORMAT_PATTERN);
        // GMT is used so the counter formats as elapsed time without a time zone offset. For
        // example, 125 s shows "02:05". With "mm:ss", minutes wrap each hour, so 3725 s also shows
        // "02:05".
        myFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        updateTime();
    }

    public void setTimeFormatPattern(String pattern) {
        // The new pattern applies to the current value immediately.
        myFormat.applyPattern(pattern);
        updateTime();
    }

    /** Sets new time in seconds.
    * @param seconds time in seconds
    */
    public void setTimeInSeconds(long seconds) {
        myCounter = seconds;
        updateTime();
    }

    /** Starts new counting. */
    public void start() {
        // Zero is shown before the timer restarts, so the first tick displays "00:01".
        reset();
        resume();
    }

    /** Continues in the timer. */
    public void resume() {
        // restart() cancels any pending tick and waits a full interval, so calling it while the
        // timer is already running does not double-count.
        myTimer.restart();
    }

    /** Stops the timer. */
    public void stop() {
        myTimer.stop();
    }

    /** Resets the timer. */
    public void reset() {
        myCounter = 0;
        updateTime();
    }

    protected void updateTime() {
        // Seconds are converted to milliseconds for Date. For example, 90 becomes 90000 ms, which
        // shows as "01:30".
        setText(myFormat.format(new Date(myCounter * 1000)));
    }

    /////////////////////////////////////////////////////////////
    // ActionListener implementation
    /////////////////////////////////////////////////////////////

    public void actionPerformed(ActionEvent e) {
        // The counter counts ticks, not wall-clock time, so delayed timer events make it lag
        // behind real time.
        myCounter++;
        updateTime();
    }

}
