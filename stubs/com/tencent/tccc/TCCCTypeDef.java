/*
 * Stand-in for the contact-centre calling SDK (not served by any registry): the parameter and
 * event types that the plug-in reads and writes.
 */
package com.tencent.tccc;

public class TCCCTypeDef {
    public enum TCCCLoginType { Agent, Customer }

    public enum TCCCLogLevel { Debug, Info, Warning, Error, None }

    public enum TCCCSessionDirection { CallIn, CallOut }

    public enum TCCCQuality { Unknown, Excellent, Good, Poor, Bad, Down }

    public static class TCCCLoginParams {
        public String userId;
        public String password;
        public String token;
        public int sdkAppId;
        public TCCCLoginType type;
    }

    public static class TCCCLoginInfo {
        public String otherInfo;
    }

    public static class TCCCStartCallParams {
        public String to;
        public String remark;
        public String uui;
        public String callerPhoneNumber;
        public String phoneEncodeType;
        public String skillGroupId;
    }

    public static class ITCCCSessionInfo {
        public String sessionId;
        public TCCCSessionDirection sessionDirection;
        public String fromUserId;
        public String toUserId;
    }

    public static class TCCCVolumeInfo {
        public String userId;
        public int volume;
    }

    public static class TCCCQualityInfo {
        public String userId;
        public TCCCQuality quality;
    }

    public static class TCCCStatistics {
        public int appCpu;
        public int systemCpu;
        public int rtt;
        public int gatewayRtt;
        public int upLoss;
        public int downLoss;
        public long sentBytes;
        public long receivedBytes;
    }
}
