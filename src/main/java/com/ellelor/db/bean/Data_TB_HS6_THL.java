/*
 * Holds one reading in public fields named for MAC, time, time zone, temperature, humidity and
 * light, each also given a getter and setter pair. A private iHealthCloud String sits alongside
 * them and is reached only through its accessors. With no explicit constructor, the field
 * initializers supply every starting value.
 */
package com.ellelor.db.bean;

public class Data_TB_HS6_THL {
    
  
    /**
     * Initialised to "" so the implicit no-arg constructor never leaves it null.
     */
    private String iHealthCloud ="";
    
    /**
     * These fields are public, so callers can write them directly and bypass the setters. Each
     * starts at "" or 0 from its initializer.
     */
    public String HS6_THL_MAC ="";
    public long HS6_THL_TIME =0;
    public float HS6_THL_TIMEZONE =0;
    public float HS6_THL_TEMPERATURE =0;
    public int HS6_THL_HUMIDITY =0;
    public int HS6_THL_LIGHT =0;
    
    
    

    public String getHS6_THL_MAC() {
        return HS6_THL_MAC;
    }

    public void setHS6_THL_MAC(String hS6_THL_MAC) {
        HS6_THL_MAC = hS6_THL_MAC;
    }

    public long getHS6_THL_TIME() {
        return HS6_THL_TIME;
    }

    public void setHS6_THL_TIME(long hS6_THL_TIME) {
        HS6_THL_TIME = hS6_THL_TIME;
    }

    public float getHS6_THL_TIMEZONE() {
        return HS6_THL_TIMEZONE;
    }

    public void setHS6_THL_TIMEZONE(float hS6_THL_TIMEZONE) {
        HS6_THL_TIMEZONE = hS6_THL_TIMEZONE;
    }

    public float getHS6_THL_TEMPERATURE() {
        return HS6_THL_TEMPERATURE;
    }

    public void setHS6_THL_TEMPERATURE(float hS6_THL_TEMPERATURE) {
        HS6_THL_TEMPERATURE = hS6_THL_TEMPERATURE;
    }

    public int getHS6_THL_HUMIDITY() {
        return HS6_THL_HUMIDITY;
    }

    public void setHS6_THL_HUMIDITY(int hS6_THL_HUMIDITY) {
        HS6_THL_HUMIDITY = hS6_THL_HUMIDITY;
    }

    public int getHS6_THL_LIGHT() {
        return HS6_THL_LIGHT;
    }

    public void setHS6_THL_LIGHT(int hS6_THL_LIGHT) {
        HS6_THL_LIGHT = hS6_THL_LIGHT;
    }

    /**
     * The lower-case i after "get" keeps the JavaBeans property name equal to the field name
     * iHealthCloud.
     */
    public String getiHealthCloud() {
        return iHealthCloud;
    }

    public void setiHealthCloud(String iHealthCloud) {
        this.iHealthCloud = iHealthCloud;
    }

    
}
