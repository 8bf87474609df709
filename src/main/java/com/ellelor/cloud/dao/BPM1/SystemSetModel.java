/*
 * Carries a device's system settings (formats, language, country, a timestamp, sound values,
 * units, a standard name and coordinates) and implements Android's Parcelable so instances can be
 * written to and rebuilt from a Parcel. The parcel constructor and writeToParcel handle the fields
 * in the same fixed order. CREATOR is the static entry point Android uses to rebuild instances.
 * toString prints every field on one line.
 */
package com.ellelor.cloud.dao.BPM1;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemSetModel implements Parcelable {

    private String DateFormat;
    private String DayLightSvTm;
    private String Language;
    private String Country;
    private long SysTS;
    private int Timbre;
    private String TimeFormat;
    private double TimeZone;
    private int Volume;
    private String Bp_unit;
    private String Temp_unit;
    private String WhoStandard;
    /**
     * Lat and Lon start at 200, which is outside both the latitude range of ±90 and the longitude
     * range of ±180, so an unset position differs from a real coordinate such as 0,0.
     */
    private double Lat = 200;
    private double Lon = 200;

    /**
     * The no-argument constructor leaves the strings null, the numbers 0 and the coordinates at
     * 200.
     */
    public SystemSetModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel data carries no
     * field names, so adding, removing or reordering a field in one method but not the other
     * shifts every later value, for example reading a long where a string was written.
     */
    protected SystemSetModel(Parcel in) {
        DateFormat = in.readString();
        DayLightSvTm = in.readString();
        Language = in.readString();
        Country = in.readString();
        SysTS = in.readLong();
        Timbre = in.readInt();
        TimeFormat = in.readString();
        TimeZone = in.readDouble();
        Volume = in.readInt();
        Bp_unit = in.readString();
        Temp_unit = in.readString();
        WhoStandard = in.readString();
        // The coordinates come from the parcel and replace the 200 defaults with whatever was
        // written, which is still 200 if they were never set.
        Lat = in.readDouble();
        Lon = in.readDouble();
    }

    /**
     * Android looks up this static field by name when unparcelling. newArray only allocates a
     * typed array of the given size with null entries.
     */
    public static final Creator<SystemSetModel> CREATOR = new Creator<SystemSetModel>() {
        @Override
        public SystemSetModel createFromParcel(Parcel in) {
            return new SystemSetModel(in);
        }

        @Override
        public SystemSetModel[] newArray(int size) {
            return new SystemSetModel[size];
        }
    };

    public String getDateFormat() {
        return DateFormat;
    }

    public void setDateFormat(String DateFormat) {
        this.DateFormat = DateFormat;
    }

    public String getDayLightSvTm() {
        return DayLightSvTm;
    }

    public void setDayLightSvTm(String DayLightSvTm) {
        this.DayLightSvTm = DayLightSvTm;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String Language) {
        this.Language = Language;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public long getSysTS() {
        return SysTS;
    }

    public void setSysTS(long SysTS) {
        this.SysTS = SysTS;
    }

    public int getTimbre() {
        return Timbre;
    }

    public void setTimbre(int Timbre) {
        this.Timbre = Timbre;
    }

    public String getTimeFormat() {
        return TimeFormat;
    }

    public void setTimeFormat(String TimeFormat) {
        this.TimeFormat = TimeFormat;
    }

    public double getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(double TimeZone) {
        this.TimeZone = TimeZone;
    }

    public int getVolume() {
        return Volume;
    }

    public void setVolume(int Volume) {
        this.Volume = Volume;
    }

    public String getBp_unit() {
        return Bp_unit;
    }

    public void setBp_unit(String Bp_unit) {
        this.Bp_unit = Bp_unit;
    }

    public String getTemp_unit() {
        return Temp_unit;
    }

    public void setTemp_unit(String Temp_unit) {
        this.Temp_unit = Temp_unit;
    }

    public String getWhoStandard() {
        return WhoStandard;
    }

    public void setWhoStandard(String WhoStandard) {
        this.WhoStandard = WhoStandard;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double Lat) {
        this.Lat = Lat;
    }

    public double getLon() {
        return Lon;
    }

    public void setLon(double Lon) {
        this.Lon = Lon;
    }

    @Override

    public String toString() {
        // Strings are wrapped in single quotes and numbers are not, so a null string prints as
        // 'null' inside the quotes.
        return "SystemSetModel{" +
                "DateFormat='" + DateFormat + '\'' +
                ", DayLightSvTm='" + DayLightSvTm + '\'' +
                ", Language='" + Language + '\'' +
                ", Country='" + Country + '\'' +
                ", SysTS=" + SysTS +
                ", Timbre=" + Timbre +
                ", TimeFormat='" + TimeFormat + '\'' +
                ", TimeZone=" + TimeZone +
                ", Volume=" + Volume +
                ", Bp_unit='" + Bp_unit + '\'' +
                ", Temp_unit='" + Temp_unit + '\'' +
                ", WhoStandard='" + WhoStandard + '\'' +
                ", Lat=" + Lat +
                ", Lon=" + Lon +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled data holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor field by field. writeString
        // accepts null, and the reader gets null back in that position.
        dest.writeString(DateFormat);
        dest.writeString(DayLightSvTm);
        dest.writeString(Language);
        dest.writeString(Country);
        dest.writeLong(SysTS);
        dest.writeInt(Timbre);
        dest.writeString(TimeFormat);
        dest.writeDouble(TimeZone);
        dest.writeInt(Volume);
        dest.writeString(Bp_unit);
        dest.writeString(Temp_unit);
        dest.writeString(WhoStandard);
        dest.writeDouble(Lat);
        dest.writeDouble(Lon);
    }
}
