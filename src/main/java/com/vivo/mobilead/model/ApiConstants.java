package com.vivo.mobilead.model;

public class ApiConstants {

    public enum AdActionType {
        CLICK, MOTION, DOWNLOAD, INTERACTION, actionType
    }

    public enum BackUrlType {
        CLICK, SHOW, VIDEO_START, VIDEO_END
    }

    public enum EventType {
        EXPOSURE
    }
}
