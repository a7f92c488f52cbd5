/*
 * Holds the base URLs and the mutable endpoint strings used for report requests. Every endpoint
 * starts out built from a null Host, so string concatenation makes them read like "null/start?"
 * until initHost runs. initHost picks one of four base URLs from the debug and single-OSS flags.
 * It rewrites eight endpoints under either an /oss or a /bi path and points every other endpoint
 * at /oss whatever the flag.
 */
package com.rennolia.bisdk.kaiserbilib.common;

/**
 * 上报的接口在本类的initHost函数内设置
 */
public class KaiserConstant {

    /**
     * Release base URL for the old structure (connectToSingleOss false); the two debug URLs below
     * share one host and differ only in port.
     */
    public static final String BaseUrl = "http://log.single.example";
    public static final String OnlineBaseUrl = "http://log.bi.example";
    //测试环境
    public static final String DebugBaseUrl = "http://203.0.113.10:8113";
    public static final String DebugOnlineBaseUrl = "http://203.0.113.10:8004";
    public static final String CHANNEL_DEFAULT = "100000";
    public static final String AD_CHANNEL_DEFAULT = "100000";
    /**
     * Null until initHost assigns it; the field initializers below read it while it is still null.
     */
    public static String Host = null;
    public static String Init_Api = Host + "/start?";
    public static String EnterGame_Api = Host + "/loginRole?";
    /**
     * String.valueOf yields "null" here; after initHost this holds the bare host with no path.
     */
    public static String itemConsume_Api = String.valueOf(Host);
    public static String Logout_Api = Host + "/logout?";
    public static String CreateRole = Host + "/createRole?";
    public static String TaskBegin = Host + "/taskBegin?";
    public static String TaskEnd = Host + "/taskEnd?";
    public static String ActivityBegin = Host + "/activityBegin?";
    public static String ActivityEnd = Host + "/activityEnd?";
    public static String PlayBegin = Host + "/playBegin?";
    public static String PlayEnd = Host + "/playEnd?";

    public static String Mission = Host + "/mission?";
    public static String MissionComplete = Host + "/missionComplete?";
    public static String MissionFail = Host + "/missionFail";
    public static String Upgrade = Host + "/levelUp?";
    public static String Currency = Host + "/coin?";
    public static String CurrencyConsume = Host + "/currencyConsume?";

    public static String ItemConsume = Host + "/itemUse?";
    public static String ItemBuy = Host + "/itemBuy?";
    public static String ItemGet = Host + "/itemGet?";
    public static String Login = Host + "/login?";
    public static String LoginOut = Host + "/online?";
    public static String Pay = Host + "/pay?";

    /**
     * Example: initHost(true, false) sets Host to DebugBaseUrl, so Pay becomes DebugBaseUrl +
     * "/bi/pay?" while Upgrade becomes DebugBaseUrl + "/oss/levelUp?".
     */
    public static void initHost(boolean isDebug, boolean connectToSingleOss) {
        if (connectToSingleOss) {
            Host = isDebug ? DebugOnlineBaseUrl : OnlineBaseUrl;

            Init_Api = Host + "/oss/start?";
            Pay = Host + "/oss/pay?";
            Logout_Api = Host + "/oss/logout?";
            MissionComplete = Host + "/oss/missionComplete?";
            MissionFail = Host + "/oss/missionFail";
            CurrencyConsume = Host + "/oss/currencyConsume?";
            ItemBuy = Host + "/oss/itemBuy?";
            Login = Host + "/oss/login?";
        } else {
            Host = isDebug ? DebugBaseUrl : BaseUrl;

            Init_Api = Host + "/bi/start?";
            Pay = Host + "/bi/pay?";
            Logout_Api = Host + "/bi/logout?";
            MissionComplete = Host + "/bi/missionComplete?";
            MissionFail = Host + "/bi/missionFail";
            CurrencyConsume = Host + "/bi/currencyConsume?";
            ItemBuy = Host + "/bi/itemBuy?";
            Login = Host + "/bi/login?";
        }

        // These endpoints get the /oss path in both branches, so only the host differs between the
        // two structures.
        EnterGame_Api = Host + "/oss/loginRole?";
        itemConsume_Api = Host;
        CreateRole = Host + "/oss/createRole?";
        TaskBegin = Host + "/oss/taskBegin?";
        TaskEnd = Host + "/oss/taskEnd?";
        ActivityBegin = Host + "/oss/activityBegin?";
        ActivityEnd = Host + "/oss/activityEnd?";
        PlayBegin = Host + "/oss/playBegin?";
        PlayEnd = Host + "/oss/playEnd?";

        Mission = Host + "/oss/mission?";
        Upgrade = Host + "/oss/levelUp?";
        Currency = Host + "/oss/coin?";
        ItemConsume = Host + "/oss/itemUse?";
        ItemGet = Host + "/oss/itemGet?";
        LoginOut = Host + "/oss/online?";
    }
}
