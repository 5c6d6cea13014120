package com.ixrelia.cusmo3edat.Classes;

/**
 * The picked location, as text.
 */
public class MyAddress {
    public String lat;
    public String lng;
}
