/*
 * Single-method callback that is handed an int state for an image load.
 */
package com.cyreto.studentupzm.views.image;

public interface IHttpImageCallbak {
    public void httpImageStatedChange(int state);
}
