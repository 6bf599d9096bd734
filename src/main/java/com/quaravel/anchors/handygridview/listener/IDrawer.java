/*
 * Draws onto a canvas, given a width and height to work within.
 */
package com.quaravel.anchors.handygridview.listener;

import android.graphics.Canvas;

/**
* @Description: canvas 画图
*/
public interface IDrawer {
    void onDraw(Canvas canvas, int width, int height);
}
