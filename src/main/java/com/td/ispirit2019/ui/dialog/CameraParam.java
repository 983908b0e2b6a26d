/*
 * Holds the camera and progress settings the face dialog reads; only the camera flag has a setter,
 * so the colours, stay time and face count keep these defaults unless the flag is changed.
 */
package com.td.ispirit2019.ui.dialog;

public class CameraParam {
    private boolean isBlackCamera = true;
    private String progressStartColor = "#b3e6fe";
    private String progressEndColor = "#04adfb";
    private int MaxStayTime = 15;
    private int faceNum = 10;

    public boolean isBlackCamera() {
        return isBlackCamera;
    }

    public void setBlackCamera(boolean blackCamera) {
        isBlackCamera = blackCamera;
    }

    public String getProgressStartColor() {
        return progressStartColor;
    }

    public String getProgressEndColor() {
        return progressEndColor;
    }

    public int getMaxStayTime() {
        return MaxStayTime;
    }

    public int getFaceNum() {
        return faceNum;
    }
}
