// Stand-in for com.sucho.placepicker's MapType: the kind of map the picker is asked to show.
package com.sucho.placepicker;

public enum MapType {
    NORMAL
}
