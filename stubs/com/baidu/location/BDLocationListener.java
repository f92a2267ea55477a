// Stand-in for the Baidu Location SDK (not the real SDK): the callback LocationClient hands
// each location fix to.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
