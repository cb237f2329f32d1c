/*
 * Pairs the seven weekdays with Chinese labels and java.util.Calendar day numbers, and finds a
 * weekday from a Calendar day value.
 */
package mobi.zendetro.medical.convenience.cmas.api.enums;

import java.util.Calendar;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * Declared Monday first, so ordinal() does not follow Calendar numbering: MONDAY has ordinal 0 but
 * calendarDay 2, SUNDAY ordinal 6 but calendarDay 1.
 */
public enum CmasWeekday {
    @AutoJavadoc(name = "星期一", desc = "")
    MONDAY("星期一", Calendar.MONDAY),

    @AutoJavadoc(name = "星期二", desc = "")
    TUESDAY("星期二", Calendar.TUESDAY),

    @AutoJavadoc(name = "星期三", desc = "")
    WEDNESDAY("星期三", Calendar.WEDNESDAY),

    @AutoJavadoc(name = "星期四", desc = "")
    THURSDAY("星期四", Calendar.THURSDAY),

    @AutoJavadoc(name = "星期五", desc = "")
    FRIDAY("星期五", Calendar.FRIDAY),

    @AutoJavadoc(name = "星期六", desc = "")
    SATURDAY("星期六", Calendar.SATURDAY),

    @AutoJavadoc(name = "星期日", desc = "")
    SUNDAY("星期日", Calendar.SUNDAY),
    ;

    private CmasWeekday(String label, int calendarDay) {
        this.label = label;
        this.calendarDay = calendarDay;
    }

    public final String label;
    public final int calendarDay;

    /**
     * Matches Calendar.DAY_OF_WEEK values 1 to 7; any other int, such as 0 or 8, returns null.
     */
    public static CmasWeekday valueOfCalendarDay(int calendarDay){
        for (CmasWeekday e : values()) {
            if  (e.calendarDay == calendarDay) {
                return e;
            }
        }
        return null;
    }
}
