package com.ixrelia.cusmo3edat.Classes;

/**
 * One entry of the "tools" list of a request; Gson writes the field names as keys.
 */
public class EqOrder {
    public int is_fixed;
    public int category_id;
    public int tool_id;
}
