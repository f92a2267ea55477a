// Stand-in for the Baidu Map SDK (not the real SDK): the app only declares a field of this
// type, so it has no members.
package com.baidu.mapapi.map;

public class InfoWindow {
}
