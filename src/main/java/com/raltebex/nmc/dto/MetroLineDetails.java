/*
 * Effectively fixed once built: the constructor sets all five fields and only getters follow, so
 * changing a value means building a new object.
 */
package com.raltebex.nmc.dto;

/**
 * One station row of a metro trip: station name, line colours, the row's serial number and
 * the line name.
 */
public class MetroLineDetails {

    private String metroStationName;
    /**
     * Colour codes are kept as text, and nothing here parses them.
     */
    private String metroColorCode;
    private String fontColorCode;
    /**
     * This is a String, so sorting rows by it as text puts "10" before "2".
     */
    private String serialNo;
    private String metroLineName;

    /**
     * The stationName argument is stored as metroStationName.
     */
    public MetroLineDetails(String stationName, String metroColorCode, String fontColorCode,
                            String serialNo, String metroLineName) {
        this.metroStationName = stationName;
        this.metroColorCode = metroColorCode;
        this.fontColorCode = fontColorCode;
        this.serialNo = serialNo;
        this.metroLineName = metroLineName;
    }

    public String getMetroStationName() {
        return metroStationName;
    }

    public String getMetroColorCode() {
        return metroColorCode;
    }

    public String getFontColorCode() {
        return fontColorCode;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getMetroLineName() {
        return metroLineName;
    }
}
