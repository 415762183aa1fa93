/*
 * Builder-style record of one ad click that callers fill through chained setters and then hand on.
 * create sets only the touch coordinates, the flag and the action type; every other field keeps
 * its Java default until it is set. Several setters are aliases that write the same field as
 * another setter, so whichever is called last wins. Only the action type, view, area, index and
 * back-URL info have getters here, while the public coordinate and source fields are read
 * directly.
 */
package com.vivo.mobilead.model;

import android.view.View;

/**
 * One ad click: where the touch went down (raw screen and view-local coordinates), what it does and where it came from.
 */
public class AdItem {
    /**
     * rawX, rawY, x and y can be assigned directly or through chained setters, while areaX, areaY,
     * clickSource, jumpMode and extraInfo are written only by direct assignment.
     */
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    public int areaX;
    public int areaY;
    public int clickSource;
    public int jumpMode;
    public String extraInfo;

    /**
     * flag and actionType are the only non-coordinate values that create fills; everything from
     * view down starts at zero, false or null.
     */
    private boolean flag;
    private ApiConstants.AdActionType actionType;
    private View view;
    private int area;
    private boolean jump;
    private String adId;
    private String placementId;
    private String posId;
    private String sourceAppend;
    private int sourceType;
    private int adScene;
    private boolean autoDownload;
    private BackUrlInfo backUrlInfo;
    private boolean clickFlag;
    private int clickMode;
    private int clickResult;
    private int clickScene;
    private int clickType;
    private int clickZone;
    private int downX;
    private int downY;
    private int upX;
    private int upY;
    private int downloadState;
    private int fromType;
    private int index;
    private boolean inDialog;
    private boolean installed;
    private boolean jumpFlag;
    private double motionX;
    private double motionY;
    private double touchX;
    private double touchY;
    private double xRatio;
    private double yRatio;
    private double sensorValue;
    private int requestType;
    private int resultType;
    private int triggerType;

    /**
     * Example: create(540, 1200, 40, 80, true, CLICK) gives rawX 540, rawY 1200, x 40 and y 80,
     * while area, index and the rest stay 0 and the view stays null.
     */
    public static AdItem create(int rawX, int rawY, int x, int y, boolean flag, ApiConstants.AdActionType actionType) {
        AdItem item = new AdItem();
        item.rawX = rawX;
        item.rawY = rawY;
        item.x = x;
        item.y = y;
        item.flag = flag;
        item.actionType = actionType;
        return item;
    }

    /**
     * Each setter stores its argument and returns this, so calls chain, as in
     * create(...).setAdId(id).setIndex(2).
     */
    public AdItem setRawX(int rawX) { this.rawX = rawX; return this; }
    public AdItem setRawY(int rawY) { this.rawY = rawY; return this; }
    public AdItem setX(int x) { this.x = x; return this; }
    public AdItem setY(int y) { this.y = y; return this; }
    /**
     * setClickX and setClickY write x and y, the same fields that setX and setY write.
     */
    public AdItem setClickX(int x) { return setX(x); }
    public AdItem setClickY(int y) { return setY(y); }
    public AdItem setFlag(boolean flag) { this.flag = flag; return this; }
    public AdItem setActionType(ApiConstants.AdActionType actionType) { this.actionType = actionType; return this; }
    public AdItem setView(View view) { this.view = view; return this; }
    /**
     * setClickView and withView both go through setView, so all three replace the same view
     * reference.
     */
    public AdItem setClickView(View view) { return setView(view); }
    public AdItem withView(View view) { return setView(view); }
    public AdItem setArea(int area) { this.area = area; return this; }
    public AdItem setJump(boolean jump) { this.jump = jump; return this; }
    /**
     * setHandlerJump writes the same jump field as setJump.
     */
    public AdItem setHandlerJump(boolean jump) { return setJump(jump); }
    public AdItem setAdId(String adId) { this.adId = adId; return this; }
    public AdItem setPlacementId(String placementId) { this.placementId = placementId; return this; }
    public AdItem setPosId(String posId) { this.posId = posId; return this; }
    public AdItem setSourceAppend(String sourceAppend) { this.sourceAppend = sourceAppend; return this; }
    public AdItem setSourceType(int sourceType) { this.sourceType = sourceType; return this; }
    public AdItem setAdScene(int adScene) { this.adScene = adScene; return this; }
    public AdItem setAutoDownload(boolean autoDownload) { this.autoDownload = autoDownload; return this; }
    public AdItem setBackUrlInfo(BackUrlInfo backUrlInfo) { this.backUrlInfo = backUrlInfo; return this; }
    public AdItem setClickFlag(boolean clickFlag) { this.clickFlag = clickFlag; return this; }
    public AdItem setClickMode(int clickMode) { this.clickMode = clickMode; return this; }
    public AdItem setClickResult(int clickResult) { this.clickResult = clickResult; return this; }
    public AdItem setClickScene(int clickScene) { this.clickScene = clickScene; return this; }
    public AdItem setClickType(int clickType) { this.clickType = clickType; return this; }
    public AdItem setClickZone(int clickZone) { this.clickZone = clickZone; return this; }
    /**
     * setClickArea stores into clickZone, not area; getArea returns only what setArea wrote.
     */
    public AdItem setClickArea(int clickArea) { return setClickZone(clickArea); }
    public AdItem setDownX(int downX) { this.downX = downX; return this; }
    public AdItem setDownY(int downY) { this.downY = downY; return this; }
    public AdItem setUpX(int upX) { this.upX = upX; return this; }
    public AdItem setUpY(int upY) { this.upY = upY; return this; }
    public AdItem setDownloadState(int downloadState) { this.downloadState = downloadState; return this; }
    public AdItem setFromType(int fromType) { this.fromType = fromType; return this; }
    public AdItem setIndex(int index) { this.index = index; return this; }
    public AdItem setInDialog(boolean inDialog) { this.inDialog = inDialog; return this; }
    public AdItem setInstalled(boolean installed) { this.installed = installed; return this; }
    public AdItem setJumpFlag(boolean jumpFlag) { this.jumpFlag = jumpFlag; return this; }
    public AdItem setMotionX(double motionX) { this.motionX = motionX; return this; }
    public AdItem setMotionY(double motionY) { this.motionY = motionY; return this; }
    public AdItem setTouchX(double touchX) { this.touchX = touchX; return this; }
    public AdItem setTouchY(double touchY) { this.touchY = touchY; return this; }
    public AdItem setXRatio(double xRatio) { this.xRatio = xRatio; return this; }
    public AdItem setYRatio(double yRatio) { this.yRatio = yRatio; return this; }
    public AdItem setSensorValue(double sensorValue) { this.sensorValue = sensorValue; return this; }
    public AdItem setRequestType(int requestType) { this.requestType = requestType; return this; }
    public AdItem setResultType(int resultType) { this.resultType = resultType; return this; }
    public AdItem setTriggerType(int triggerType) { this.triggerType = triggerType; return this; }

    /**
     * Only these five private fields have getters in this class.
     */
    public ApiConstants.AdActionType getActionType() { return actionType; }
    public View getView() { return view; }
    public int getArea() { return area; }
    public int getIndex() { return index; }
    public BackUrlInfo getBackUrlInfo() { return backUrlInfo; }
}
