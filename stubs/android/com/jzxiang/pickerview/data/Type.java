/*
 * Stand-in for the jzxiang TimePickerDialog (com.jzxiang.pickerview), which no registry serves:
 * the fields the picker shows.
 */
package com.jzxiang.pickerview.data;

public enum Type {
    /** month, day, hour and minute of the current year */
    MONTH_DAY_HOUR_MIN
}
