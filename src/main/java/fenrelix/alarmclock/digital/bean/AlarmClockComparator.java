/*
 * Orders alarm clocks by their time, normalising the result to 1, 0 or -1.
 */
package fenrelix.alarmclock.digital.bean;

import java.util.Comparator;

public class AlarmClockComparator implements Comparator<AlarmClock> {
    @Override
    public int compare(AlarmClock o1, AlarmClock o2) {
        if (o1.getTime().compareTo(o2.getTime())>0)
        {
            return 1;
        }else {
            // Zero depends on equals, not compareTo; any other time that does not compare greater
            // gives -1.
            return o1.getTime().equals(o2.getTime()) ? 0 : -1;
        }
    }
}
