package com.calravel.pma.common.rbm.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import kotlinx.datetime.LocalDate;

/**
 * One program slot of a station's day. Start and end are clock times in the "hh:mm:ss a" form
 * (for example "06:00:00 AM"); the day is set by whoever loads the schedule.
 */
@Root(name = "schedule", strict = false)
public class Schedule {

    @Element(name = "station-id", required = false)
    private int stationId;

    @Element(name = "start-clock-time", required = false)
    private String startTime;

    @Element(name = "end-clock-time", required = false)
    private String endTime;

    @Element(name = "program", required = false)
    private Program program;

    private LocalDate day;

    public int getStationId() { return stationId; }
    public void setStationId(int stationId) { this.stationId = stationId; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public Program getProgram() { return program; }
    public void setProgram(Program program) { this.program = program; }
    public LocalDate getDay() { return day; }
    public void setDay(LocalDate day) { this.day = day; }

    @Override
    public String toString() {
        return "Schedule{" + day + " " + startTime + "-" + endTime + ", " + program + "}";
    }
}
