// Stand-in for the Umeng update SDK (not the real SDK): the result codes UmengUpdateAgent hands
// to the listener (the app compares them with the literals 0 and 1).
package com.umeng.update;

public class UpdateStatus {

    public static final int Yes = 0;
    public static final int No = 1;
}
