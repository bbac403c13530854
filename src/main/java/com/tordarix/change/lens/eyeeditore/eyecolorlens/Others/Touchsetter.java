/*
 * A mutable, serializable float x and y pair whose fields callers read and change directly.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Others;

import java.io.Serializable;

public class Touchsetter implements Serializable {
    public float point_x;
    public float point_y;
    public Touchsetter(float x,float y){
        this.point_x=x;
        this.point_y=y;
    }
}
