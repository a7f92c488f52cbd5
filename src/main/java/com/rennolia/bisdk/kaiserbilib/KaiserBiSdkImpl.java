/*
 * Reports game analytics events to a BI server and, for many events, to the DataEye wrapper. Each
 * event method updates the shared CommonEntity held by the CommonData singleton, builds a
 * parameter map with HttpUtils, and posts it through the RequestFactory request manager to an
 * endpoint from Constant. init must run first: it records the Activity, picks the BI host, fills
 * the shared entity with device and app fields and, when a network is present, replays start and
 * payment rows stored earlier in local tables. When offline, init and paymentSuccess save their
 * event to a table instead of posting it, so a later connected init or paymentSuccess sends it.
 * The other events are posted directly and are not stored when offline.
 */
package com.rennolia.bisdk.kaiserbilib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dataeye.DCTaskType;
import com.rennolia.bisdk.kaiserbilib.common.Constant;
import com.rennolia.bisdk.kaiserbilib.db.CommonEntityTableAdapter;
import com.rennolia.bisdk.kaiserbilib.db.PaymentSuccessEntityTableAdapter;
import com.rennolia.bisdk.kaiserbilib.entity.CommonEntity;
import com.rennolia.bisdk.kaiserbilib.entity.PaymentSuccessEntity;
import com.rennolia.bisdk.kaiserbilib.model.CommonData;
import com.rennolia.bisdk.kaiserbilib.net.RequestFactory;
import com.rennolia.bisdk.kaiserbilib.third.DataEye;
import com.rennolia.bisdk.kaiserbilib.util.CommonUtil;
import com.rennolia.bisdk.kaiserbilib.util.DeviceUtil;
import com.rennolia.bisdk.kaiserbilib.util.HttpUtils;
import com.rennolia.bisdk.kaiserbilib.util.KsBiLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateful SDK implementation. Its own state is mActivity; everything else is shared through the
 * CommonData singleton, so callers are expected to create one instance and call init on it before
 * any event method.
 */
public class KaiserBiSdkImpl implements KaiserBiSdk {

    /**
     * Tag used only for the Log.i messages that say whether init ran on the UI process.
     */
    private static final String TAG = KaiserBiSdkImpl.class.getSimpleName();
    /**
     * Context passed to DataEye.getInstance, DeviceUtil.isConnect and the table adapters. This
     * class assigns it only inside init, and only on the main process, so it stays null until then
     * and on any other process.
     */
    public Activity mActivity = null;

    @Override
    public void init(boolean isDebug, boolean connectToSingleOss, Activity context, String appId, String channelId, String ext) {

        // DataEye initialisation, only when DC_APPID is configured
        String DCAPPID = CommonUtil.getMetaDataValueByKey(context, "DC_APPID");
        // TextUtils.isEmpty treats null and "" alike, so a missing meta-data entry and an empty
        // one both skip the DataEye setup.
        if (!TextUtils.isEmpty(DCAPPID)) {
            DataEye.getInstance(context).setDCInit(context, DCAPPID, channelId);
        }


        // The request manager is initialised before the process check, so this runs in every
        // process that calls init, not just the main one.
        RequestFactory.getRequestManager().init(context);
        // The current process name is found by matching this pid against the running app
        // processes. If no entry matches, processName stays "" and the main-process check below
        // fails.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager mActivityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        // The main process of an app is named after its package. A secondary process such as
        // com.example.game:push does not equal com.example.game, so it skips the BI setup and
        // replay entirely.
        String UI_PROCESS_NAME = context.getPackageName();
        if (processName.equals(UI_PROCESS_NAME)) {
            // Any exception thrown during setup or replay is caught and printed, and init then
            // returns normally. Rows not yet reached stay in their tables for a later init.
            try {
                mActivity = context;
                // The host must be chosen from the two flags before any post below. It is also
                // logged at error level so it shows up even when debug logging is filtered.
                Constant.initHost(isDebug, connectToSingleOss);
                KsBiLog.logE("BI 地址：" + Constant.Host);
                CommonEntity commonEntity = new CommonEntity();
                commonEntity.setOnline(connectToSingleOss);
                // The start time is read from the new entity's own clock value. This same string
                // is the key that queryByTime and deleteByTime use for stored start rows.
                commonEntity.setStartAppTime(commonEntity.getTime());
                commonEntity.setPlatform(CommonUtil.getPlatform());
                commonEntity.setDeviceId(DeviceUtil.getDeviceId(context));
                commonEntity.setDeviceType(DeviceUtil.getModel());
                commonEntity.setBrand(DeviceUtil.getBrand());
                commonEntity.setAndroidId(DeviceUtil.getAndroidID(context));
                commonEntity.setMac(DeviceUtil.getMacAddress(context));
                commonEntity.setImei(DeviceUtil.getImei(context));
                commonEntity.setChannelId(channelId);
                commonEntity.setAdChannelId(CommonUtil.getAdChannel(context));
                commonEntity.setIp(DeviceUtil.getIp(context));
                commonEntity.setOperators(DeviceUtil.getOperators(context));
                commonEntity.setNetType(DeviceUtil.getNetWorkType(context));
                commonEntity.setPpi(DeviceUtil.getPPI(context));
                // The pack type is fixed for this SDK build and is sent with every start and
                // payment row.
                commonEntity.setPackType("kaiser");
                commonEntity.setSdkVersion(CommonUtil.getSdkVersion());
                commonEntity.setSystemVersion(DeviceUtil.getSysVersion());
                commonEntity.setAppId(appId);
                commonEntity.setGameVersion(CommonUtil.getVersionName(context));
                // A null or empty ext becomes "", so the entity never holds null here;
                // setExtIntoCommonEntity applies the same rule for later events.
                if (TextUtils.isEmpty(ext)) {
                    commonEntity.setExt("");
                } else {
                    commonEntity.setExt(ext);
                }
                commonEntity.setProcessName(processName);
                // The entity is published to the singleton. Later event methods change this same
                // object through getmCommonEntity instead of building a new one, so role, level
                // and ext set by one call persist into the next.
                CommonData.getInstance().setmCommonEntity(commonEntity);
                // The live start request uses the same schema flag that picks the key set for
                // replayed rows further down.
                Map<String, String> params = HttpUtils.commonParams(connectToSingleOss);

                //判断网络连接状态
                if (DeviceUtil.isConnect(mActivity)) {
                    // Connected branch: the current start is posted first, then any rows saved by
                    // earlier offline inits, then any saved payments.
                    RequestFactory.getRequestManager().post(Constant.Init_Api, params);
                    // These rows come from the offline branch of earlier init calls.
                    List<CommonEntity> commonEntities = CommonEntityTableAdapter.query(mActivity);
                    KsBiLog.logD("之前存在：" + commonEntities.size() + "条Start数据待上报");
                    if (commonEntities.size() != 0) {
                        // Each stored row is posted to the init endpoint and then removed by its
                        // start time, so the next connected init does not send it again.
                        for (CommonEntity entity : commonEntities) {
                            Map<String, String> map = new HashMap<String, String>();
                            // connectToSingleOss picks the payload schema. True uses long snake_case keys and
                            // false uses short keys. Replayed rows must use the same schema as the
                            // live request built by HttpUtils.commonParams(connectToSingleOss).
                            if (connectToSingleOss) {
                                map.put("platform", entity.getPlatform() + "");
                                map.put("device_id", entity.getDeviceId());
                                map.put("device_type", entity.getDeviceType());
                                map.put("brand", entity.getBrand());
                                map.put("android_id", entity.getAndroidId());
                                map.put("mac", entity.getMac());
                                map.put("imei", entity.getImei());
                                map.put("channel", entity.getChannelId());
                                map.put("ad_channel", entity.getAdChannelId());
                                map.put("ip", entity.getIp());
                                map.put("operators", entity.getOperators());
                                map.put("net_type", entity.getNetType());
                                map.put("ppi", entity.getPpi());
                                map.put("pack_type", entity.getPackType());
                                map.put("sdk_version", entity.getSdkVersion());
                                map.put("os_version", entity.getSystemVersion());
                                map.put("app_id", entity.getAppId());
                                map.put("game_version", entity.getGameVersion());
                                map.put("time", entity.getStartAppTime());
                                map.put("ext", entity.getExt());
                                // In the long schema this key is camelCase, unlike the snake_case
                                // keys around it.
                                map.put("processName", entity.getProcessName());
                            } else {
                                // The short schema sends 14 keys. It omits android_id, mac, imei,
                                // operators, net_type, ext and processName, all of which the long
                                // schema includes.
                                map.put("br", entity.getBrand());
                                map.put("dvid", entity.getDeviceId());
                                map.put("dn", entity.getDeviceType());
                                map.put("dt", entity.getPlatform() + "");
                                map.put("chal", entity.getChannelId());
                                map.put("adchal", entity.getAdChannelId());
                                map.put("ip", entity.getIp());
                                map.put("gv", entity.getGameVersion());
                                map.put("sv", entity.getSystemVersion());
                                map.put("ppi", entity.getPpi());
                                map.put("packType", entity.getPackType());
                                map.put("sdkVersion", entity.getSdkVersion());
                                map.put("appid", entity.getAppId());
                                map.put("time", entity.getStartAppTime());
                            }
                            RequestFactory.getRequestManager().post(Constant.Init_Api, map);
                            // Deletion happens right after the post call for that row, before the
                            // next row is read.
                            CommonEntityTableAdapter.deleteByTime(mActivity, entity.getStartAppTime());
                            KsBiLog.logD("成功删除一条数据：" + entity.toString());
                        }
                    }

                    //补发pay没发送的
                    List<PaymentSuccessEntity> paSuccessEntities = PaymentSuccessEntityTableAdapter.query(mActivity);
                    // These payment rows come from the offline branch of paymentSuccess.
                    KsBiLog.logD("之前存在：" + paSuccessEntities.size() + "条Pay数据待上报");
                    if (paSuccessEntities.size() != 0) {
                        for (PaymentSuccessEntity entity : paSuccessEntities) {
                            Map<String, String> map = new HashMap<String, String>();
                            // In the long schema, ext is sent as "" because stored payment rows
                            // carry no ext. The short schema keeps only the order, amount, goods
                            // and pay type, under the keys orderno, money, goods and type.
                            if (connectToSingleOss) {
                                map.put("platform", entity.getPlatform() + "");
                                map.put("device_id", entity.getDeviceId());
                                map.put("device_type", entity.getDeviceType());
                                map.put("brand", entity.getBrand());
                                map.put("android_id", entity.getAndroidId());
                                map.put("mac", entity.getMac());
                                map.put("imei", entity.getImei());
                                map.put("channel", entity.getChannelId());
                                map.put("ad_channel", entity.getAdChannelId());
                                map.put("ip", entity.getIp());
                                map.put("operators", entity.getOperators());
                                map.put("net_type", entity.getNetType());
                                map.put("ppi", entity.getPpi());
                                map.put("pack_type", entity.getPackType());
                                map.put("sdk_version", entity.getSdkVersion());
                                map.put("os_version", entity.getSystemVersion());
                                map.put("app_id", entity.getAppId());
                                map.put("game_version", entity.getGameVersion());
                                map.put("time", entity.getTime());
                                map.put("ext", "");
                                map.put("processName", entity.getProcessName());
                                map.put("cp_orderno", entity.getCpOrderNo());
                                map.put("pay_orderno", entity.getPayOrderNo());
                                map.put("money_amount", entity.getCurrencyAmount() + "");
                                map.put("money_type", entity.getCurrencyType());
                                map.put("pay_type", entity.getPayType() + "");
                                map.put("goods", entity.getGoods());
                                map.put("uid", entity.getUid());
                                map.put("cp_uid", entity.getCpUid());
                                map.put("role_id", entity.getRoleId());
                                map.put("level", entity.getLevel() + "");
                                // The stored server id is reported under the game_region key.
                                map.put("game_region", entity.getServerId() + "");
                            } else {
                                map.put("br", entity.getBrand());
                                map.put("dvid", entity.getDeviceId());
                                map.put("dn", entity.getDeviceType());
                                map.put("dt", entity.getPlatform() + "");
                                map.put("chal", entity.getChannelId());
                                map.put("adchal", entity.getAdChannelId());
                                map.put("ip", entity.getIp());
                                map.put("gv", entity.getGameVersion());
                                map.put("sv", entity.getSystemVersion());
                                map.put("ppi", entity.getPpi());
                                map.put("packType", entity.getPackType());
                                map.put("sdkVersion", entity.getSdkVersion());
                                map.put("appid", entity.getAppId());
                                map.put("time", entity.getTime());
                                map.put("orderno", entity.getCpOrderNo());
                                map.put("money", entity.getCurrencyAmount() + "");
                                map.put("goods", entity.getGoods());
                                map.put("type", entity.getPayType() + "");
                            }
                            KsBiLog.logD("补发一条数据：===============：" + map.toString());
                            // Replayed payments go to the same endpoint as live ones in
                            // paymentSuccess.
                            RequestFactory.getRequestManager().post(Constant.Pay, map);
                            // The payment row's time string is its key. The long returned by the
                            // delete is only logged as an id.
                            long id = PaymentSuccessEntityTableAdapter.deleteByTime(mActivity, entity.getTime());
                            KsBiLog.logD("成功删除一条数据：===============");
                            KsBiLog.logD("成功删除一条数据：" + entity.getCpOrderNo() + ";Time:" + entity.getTime() + ";id:" + id);
                        }
                    }
                } else {
                    // Offline branch: the start event is saved for the next connected init instead
                    // of being posted, and no stored rows are replayed.
                    CommonEntityTableAdapter.insert(mActivity, commonEntity);
                    KsBiLog.logD("此时未联网");
                    // The row is read back by its start time to confirm the insert. If it is not
                    // found, it is inserted one more time and not checked again.
                    CommonEntity comEntity = CommonEntityTableAdapter.queryByTime(mActivity, commonEntity.getStartAppTime());
                    if (comEntity != null) {
                        KsBiLog.logD("成功插入数据一条：" + comEntity.toString());
                    } else {
                        CommonEntityTableAdapter.insert(mActivity, commonEntity);
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            // This log runs after the try block whether setup succeeded or threw.
            Log.i(TAG, "is UI process");
        } else {
            Log.i(TAG, "is not UI process");
        }
    }

    /**
     * Writes the caller's ext into the shared entity, with null or empty becoming "". Event
     * methods call it before building their params, so the entity holds the current call's ext
     * from that point on. It relies on the entity that init stored in CommonData.
     */
    private void setExtIntoCommonEntity(String ext) {
        CommonEntity entity = CommonData.getInstance().getmCommonEntity();
        if (TextUtils.isEmpty(ext)) {
            entity.setExt("");
        } else {
            entity.setExt(ext);
        }
        // The same object is stored back into the singleton. The earlier setExt has already
        // changed it in place.
        CommonData.getInstance().setmCommonEntity(entity);
    }

    @Override
    public void login(String userId, int gender, String ext) {
        // login posts nothing to the BI server. It updates ext and passes the user id to DataEye.
        // There is no try block, so an exception here reaches the caller.
        setExtIntoCommonEntity(ext);
        DataEye.getInstance(mActivity).login(userId);
    }

    @Override
    public void loginOut(String ext) {
        try {
            setExtIntoCommonEntity(ext);
            DataEye.getInstance(mActivity).logout();
            // loginOutParams takes no arguments. Any user data it sends must come from state set
            // up earlier, not from this call.
            Map<String, String> params = HttpUtils.loginOutParams();
            RequestFactory.getRequestManager().post(Constant.LoginOut, params);
        } catch (Exception e) {
            KsBiLog.logE("BI loginOut：" + e);
        }
    }

    @Override
    public void enterGame(String uid, String cpUid, String rid, int level, int serverId, String serverName, int vipLevel, String power, String ext) {
        try {
            // The endpoint is logged at error level before any work, so it appears even if the
            // steps below throw.
            KsBiLog.logE("BI enterGame：" + Constant.EnterGame_Api);
            setExtIntoCommonEntity(ext);
            // All role fields are written into the shared entity before roleParams() is called.
            // roleParams takes no arguments, so these writes are how this method passes uid, role,
            // server and level data along. They also stay in the entity for later events, such as
            // an offline payment row.
            CommonData.getInstance().getmCommonEntity().setuId(uid);
            CommonData.getInstance().getmCommonEntity().setCpUid(cpUid);
            CommonData.getInstance().getmCommonEntity().setRoleId(rid);
            // The enter-game time is wall-clock milliseconds taken at this call.
            CommonData.getInstance().getmCommonEntity().setEnterGameTime(System.currentTimeMillis());
            CommonData.getInstance().getmCommonEntity().setServerId(serverId);
            CommonData.getInstance().getmCommonEntity().setServerName(serverName);
            CommonData.getInstance().getmCommonEntity().setLevel(level);
            CommonData.getInstance().getmCommonEntity().setVipLevel(vipLevel);
            CommonData.getInstance().getmCommonEntity().setPower(power);
            // DataEye receives the server name, not the numeric server id.
            DataEye.getInstance(mActivity).setGameServer(serverName);
            Map<String, String> params = HttpUtils.roleParams();
            RequestFactory.getRequestManager().post(Constant.EnterGame_Api, params);
        } catch (Exception e) {
            KsBiLog.logE("BI enterGame：" + e);
        }
    }

    @Override
    public void createRole(String uid, String cpUid, String roleId, int level, int serverId, String serverName, int vipLevel, String power, String ext) {
        try {
            KsBiLog.logE("BI CreateRole：" + Constant.CreateRole);
            setExtIntoCommonEntity(ext);
            // Unlike enterGame, createRole does not set server id, server name or enter time, so
            // those keep whatever values an earlier call left in the entity.
            CommonData.getInstance().getmCommonEntity().setuId(uid);
            CommonData.getInstance().getmCommonEntity().setCpUid(cpUid);
            CommonData.getInstance().getmCommonEntity().setRoleId(roleId);
            CommonData.getInstance().getmCommonEntity().setLevel(level);
            CommonData.getInstance().getmCommonEntity().setVipLevel(vipLevel);
            CommonData.getInstance().getmCommonEntity().setPower(power);
            Map<String, String> params = HttpUtils.roleParams();
            RequestFactory.getRequestManager().post(Constant.CreateRole, params);
        } catch (Exception e) {
            KsBiLog.logE("BI CreateRole：" + e);
        }
    }

    @Override
    public void missionBegin(String missionId) {
        // Mission start goes only to DataEye. No BI post is made and ext is not updated.
        DataEye.getInstance(mActivity).missionBegin(missionId);
    }

    @Override
    public void missionEnd(int missionId, int missionType, int duration, String reasonId, boolean isSucc, String ext) {
        try {
            setExtIntoCommonEntity(ext);
            // The BI params receive the numeric mission id, while DataEye gets it as text; for
            // example, 12 becomes "12".
            Map<String, String> params = HttpUtils.missionEndParam(missionId, missionType, duration, isSucc, reasonId);
            RequestFactory.getRequestManager().post(Constant.Mission, params);
            // isSucc picks the DataEye call. On failure, reasonId goes to DataEye as well as into
            // the BI params.
            if (isSucc) {
                DataEye.getInstance(mActivity).missionComplete(missionId + "");
            } else {
                DataEye.getInstance(mActivity).missionFail(missionId + "", reasonId);
            }
        } catch (Exception e) {
            KsBiLog.logE("BI mission：" + e);
        }
    }

    @Override
    public void buy(String itemId, String itemType, int itemCnt, int virtualCurrency, String currencyType, String consumePoint) {
        // Purchases of virtual items are reported only to DataEye. No BI post is made.
        DataEye.getInstance(mActivity).buy(itemId, itemType, itemCnt, virtualCurrency, currencyType, consumePoint);
    }

    @Override
    public void paymentSuccess(String cpOrderNo, String payOrderNo, double moneyAmount, String moneyType, int payType, String goods) {
        // The schema flag is read from the entity's online field, which init set from
        // connectToSingleOss, so payments use the same key set as init. The time inside these
        // params is later used as the row key if the payment is stored offline.
        Map<String, String> params = HttpUtils.payParams(CommonData.getInstance().getmCommonEntity().isOnline()
                , cpOrderNo, payOrderNo, moneyAmount, moneyType, payType, goods);
        //判断网络连接状态
        if (DeviceUtil.isConnect(mActivity)) {
            // The live payment is posted first, then rows saved while offline are replayed with
            // the same schema choice.
            RequestFactory.getRequestManager().post(Constant.Pay, params);

            //补发没发送的pay数据
            List<PaymentSuccessEntity> paSuccessEntities = PaymentSuccessEntityTableAdapter.query(mActivity);
            if (paSuccessEntities.size() != 0) {
                for (PaymentSuccessEntity entity : paSuccessEntities) {
                    Map<String, String> map = new HashMap<String, String>();
                    // This is the same flag that chose the live params above.
                    if (CommonData.getInstance().getmCommonEntity().isOnline()) {
                        map.put("platform", entity.getPlatform() + "");
                        map.put("device_id", entity.getDeviceId());
                        map.put("device_type", entity.getDeviceType());
                        map.put("brand", entity.getBrand());
                        map.put("android_id", entity.getAndroidId());
                        map.put("mac", entity.getMac());
                        map.put("imei", entity.getImei());
                        map.put("channel", entity.getChannelId());
                        map.put("ad_channel", entity.getAdChannelId());
                        map.put("ip", entity.getIp());
                        map.put("operators", entity.getOperators());
                        map.put("net_type", entity.getNetType());
                        map.put("ppi", entity.getPpi());
                        map.put("pack_type", entity.getPackType());
                        map.put("sdk_version", entity.getSdkVersion());
                        map.put("os_version", entity.getSystemVersion());
                        map.put("app_id", entity.getAppId());
                        map.put("game_version", entity.getGameVersion());
                        map.put("time", entity.getTime());
                        map.put("ext", "");
                        map.put("processName", entity.getProcessName());
                        map.put("cp_orderno", entity.getCpOrderNo());
                        map.put("pay_orderno", entity.getPayOrderNo());
                        map.put("money_amount", entity.getCurrencyAmount() + "");
                        map.put("money_type", entity.getCurrencyType());
                        map.put("pay_type", entity.getPayType() + "");
                        map.put("goods", entity.getGoods());
                        map.put("uid", entity.getUid());
                        map.put("cp_uid", entity.getCpUid());
                        map.put("role_id", entity.getRoleId());
                        map.put("level", entity.getLevel() + "");
                        map.put("game_region", entity.getServerId() + "");
                    } else {
                        map.put("br", entity.getBrand());
                        map.put("dvid", entity.getDeviceId());
                        map.put("dn", entity.getDeviceType());
                        map.put("dt", entity.getPlatform() + "");
                        map.put("chal", entity.getChannelId());
                        map.put("adchal", entity.getAdChannelId());
                        map.put("ip", entity.getIp());
                        map.put("gv", entity.getGameVersion());
                        map.put("sv", entity.getSystemVersion());
                        map.put("ppi", entity.getPpi());
                        map.put("packType", entity.getPackType());
                        map.put("sdkVersion", entity.getSdkVersion());
                        map.put("appid", entity.getAppId());
                        map.put("time", entity.getTime());
                        map.put("orderno", entity.getCpOrderNo());
                        map.put("money", entity.getCurrencyAmount() + "");
                        map.put("goods", entity.getGoods());
                        map.put("type", entity.getPayType() + "");
                    }
                    KsBiLog.logD("补发一条数据：===============：" + map.toString());
                    RequestFactory.getRequestManager().post(Constant.Pay, map);
                    PaymentSuccessEntityTableAdapter.queryByTime(mActivity, entity.getTime());
                    // The stored row is removed by its time key right after its post.
                    long id = PaymentSuccessEntityTableAdapter.deleteByTime(mActivity, entity.getTime());
                    KsBiLog.logD("成功删除一条数据：===============");
                    KsBiLog.logD("成功删除一条数据：" + entity.getPayOrderNo() + ";Time:" + entity.getTime() + ";id:" + id);
                }
            }

        } else {
            // Offline branch: a row is built from the device and app fields of the shared entity,
            // plus the uid, cpUid, roleId, level and serverId left there by enterGame or
            // createRole. ext is not set, which is why replay sends "" for it.
            PaymentSuccessEntity payEntity = new PaymentSuccessEntity();
            CommonEntity commonEntity = CommonData.getInstance().getmCommonEntity();
            payEntity.setBrand(commonEntity.getBrand());
            payEntity.setDeviceId(commonEntity.getDeviceId());
            payEntity.setDeviceType(commonEntity.getDeviceType());
            payEntity.setPlatform(commonEntity.getPlatform());
            payEntity.setChannelId(commonEntity.getChannelId());
            payEntity.setAdChannelId(commonEntity.getAdChannelId());
            payEntity.setIp(commonEntity.getIp());
            payEntity.setGameVersion(commonEntity.getGameVersion());
            payEntity.setSystemVersion(commonEntity.getSystemVersion());
            payEntity.setPpi(commonEntity.getPpi());
            payEntity.setPackType(commonEntity.getPackType());
            payEntity.setSdkVersion(commonEntity.getSdkVersion());
            payEntity.setAppId(commonEntity.getAppId());
            // The row's time is taken from the params built above, so it matches what would have
            // been posted. It is also the key for the read-back and the later delete.
            payEntity.setTime(params.get("time"));
            payEntity.setCpOrderNo(cpOrderNo);
            payEntity.setPayOrderNo(payOrderNo);
            payEntity.setCurrencyAmount(moneyAmount);
            payEntity.setGoods(goods);
            payEntity.setPayType(payType);
            payEntity.setProcessName(commonEntity.getProcessName());
            payEntity.setAndroidId(commonEntity.getAndroidId());
            payEntity.setMac(commonEntity.getMac());
            payEntity.setImei(commonEntity.getImei());
            payEntity.setOperators(commonEntity.getOperators());
            payEntity.setNetType(commonEntity.getNetType());
            payEntity.setCurrencyType(moneyType);
            payEntity.setUid(commonEntity.getuId());
            payEntity.setCpUid(commonEntity.getCpUid());
            payEntity.setRoleId(commonEntity.getRoleId());
            payEntity.setLevel(commonEntity.getLevel());
            payEntity.setServerId(commonEntity.getServerId());
            PaymentSuccessEntityTableAdapter.insert(mActivity, payEntity);
            KsBiLog.logD("此时未联网");
            // The row is read back by its time to confirm the insert. If it is missing, it is
            // inserted once more without a further check.
            PaymentSuccessEntity paymentSuccessEntity = PaymentSuccessEntityTableAdapter.queryByTime(mActivity, params.get("time"));
            if (paymentSuccessEntity != null) {
                KsBiLog.logD("成功插入数据一条：" + paymentSuccessEntity.toString());
            } else {
                PaymentSuccessEntityTableAdapter.insert(mActivity, payEntity);
            }
        }
    }

    @Override
    public void taskBegin(String taskId, int taskType, String ext) {
        try {
            setExtIntoCommonEntity(ext);
            // The params are built before the begin time is recorded below.
            Map<String, String> params = HttpUtils.taskParams(taskId, taskType);
            // The begin time is stored per taskId in the shared entity, in milliseconds.
            CommonData.getInstance().getmCommonEntity().setTaskBeginTime(taskId, System.currentTimeMillis());
            RequestFactory.getRequestManager().post(Constant.TaskBegin, params);

            // The int task type is mapped to the DataEye enum by CommonUtil before the DataEye
            // call.
            DCTaskType dcTaskType = CommonUtil.getDataTaskType(taskType);
            DataEye.getInstance(mActivity).taskBegin(taskId, dcTaskType);
        } catch (Exception e) {
            KsBiLog.logE("BI taskBegin :" + e);
        }
    }

    @Override
    public void taskEnd(String taskId, int taskType, boolean isSucc, String reasonId, String ext) {
        try {
            setExtIntoCommonEntity(ext);
            // taskEnd does not read the stored begin time here; it passes only the id, type,
            // outcome and reason to the params builder.
            Map<String, String> params = HttpUtils.taskEndParams(taskId, taskType, isSucc, reasonId);
            RequestFactory.getRequestManager().post(Constant.TaskEnd, params);

            // On success DataEye gets only the task id; on failure it also gets reasonId.
            if (isSucc) {
                DataEye.getInstance(mActivity).taskComplete(taskId);
            } else {
                DataEye.getInstance(mActivity).taskFail(taskId, reasonId);
            }
        } catch (Exception e) {
            KsBiLog.logE("BI taskEnd :" + e);
        }
    }

    @Override
    public void activityBegin(int activityId, int activityType, String ext) {
        try {
            setExtIntoCommonEntity(ext);
            // Activity events, like play events below, go only to the BI server. No DataEye call
            // is made.
            Map<String, String> params = HttpUtils.activityParam(activityId, activityType);
            RequestFactory.getRequestManager().post(Constant.ActivityBegin, params);
        } catch (Exception e) {
            KsBiLog.logE("BI activityBegin :" + e);
        }
    }

    @Override
    public void activityEnd(int activityId, int activityType, Boolean isSucc, int duration, String reasonId, String ext) {
        try {
            setExtIntoCommonEntity(ext);
            // isSucc is a boxed Boolean here, while the other end methods take a primitive
            // boolean.
            Map<String, String> params = HttpUtils.activityEndParam(activityId, activityType, isSucc, duration, reasonId);
            RequestFactory.getRequestManager().post(Constant.ActivityEnd, params);
        } catch (Exception e) {
            KsBiLog.logE("BI activityEnd :" + e);
        }
    }

    @Override
    public void playBegin(int playId, int playType, String ext) {
        try {
            setExtIntoCommonEntity(ext);
            Map<String, String> params = HttpUtils.playParam(playId, playType);
            RequestFactory.getRequestManager().post(Constant.PlayBegin, params);
        } catch (Exception e) {
            KsBiLog.logE("BI playBegin :" + e);
        }
    }

    @Override
    public void playEnd(int playId, int playType, int duration, boolean isSucc, String reasonId, String ext) {
        try {
            setExtIntoCommonEntity(ext);
            // duration is passed through as given; no time is measured here.
            Map<String, String> params = HttpUtils.playEndParam(playId, playType, duration, isSucc, reasonId);
            RequestFactory.getRequestManager().post(Constant.PlayEnd, params);
        } catch (Exception e) {
            KsBiLog.logE("BI playEnd :" + e);
        }
    }

    @Override
    public void upgrade(int startLevel, int level, int interval, String ext) {
        try {
            setExtIntoCommonEntity(ext);
            // The params are built from the explicit start and target levels, and only then is the
            // shared level updated.
            Map<String, String> params = HttpUtils.upgradeParam(startLevel, level, interval);
            // Storing the new level in the entity lets later events that copy it, such as an
            // offline payment row, carry the upgraded level.
            CommonData.getInstance().getmCommonEntity().setLevel(level);
            RequestFactory.getRequestManager().post(Constant.Upgrade, params);
            // DataEye receives only the new level, not the start level or interval.
            DataEye.getInstance(mActivity).setLevel(level);
        } catch (Exception e) {

            KsBiLog.logE("BI upgrade :" + e);
        }
    }

    @Override
    public void currencyChange(int reasonId, int coinType, int coinNum, int coinCnt, int type, String ext) {
        try {
            setExtIntoCommonEntity(ext);
            // The BI params get both the change amount and the count. DataEye receives the same
            // pair below as the last two arguments.
            Map<String, String> params = HttpUtils.currencyParam(reasonId, coinType, coinNum, coinCnt, type);
            RequestFactory.getRequestManager().post(Constant.Currency, params);
            // The change type decides the direction: type 0 is reported to DataEye as a loss,
            // any other value as a gain. The BI post receives the raw type argument.
            if (type == 0) {
                DataEye.getInstance(mActivity).lost(reasonId + "", coinType + "", coinNum, coinCnt);
            } else {
                DataEye.getInstance(mActivity).gain(reasonId + "", coinType + "", coinNum, coinCnt);
            }
        } catch (Exception e) {
            KsBiLog.logE("BI currencyChange :" + e);
        }
    }

    @Override
    public void itemGet(int itemId, int itemType, int itemNum, int reasonId, int coinNum, int coinType, String ext) {
        try {
            setExtIntoCommonEntity(ext);
            Map<String, String> params = HttpUtils.itemGetParam(itemId, itemType, itemNum, reasonId, coinNum, coinType);
            RequestFactory.getRequestManager().post(Constant.ItemGet, params);
            // Numeric ids and the reason are turned into strings for DataEye. coinNum and coinType
            // go only to the BI params.
            DataEye.getInstance(mActivity).get(itemId + "", itemType + "", itemNum, reasonId + "");
        } catch (Exception e) {
            KsBiLog.logE("BI itemGet :" + e);
        }
    }

    @Override
    public void itemConsume(int itemId, int itemType, int itemNum, int reasonId, String missionPoint, String taskPoint, String ext) {
        try {
            setExtIntoCommonEntity(ext);
            Map<String, String> params = HttpUtils.itemConsumeParam(itemId, itemType, itemNum, reasonId, missionPoint, taskPoint);
            RequestFactory.getRequestManager().post(Constant.ItemConsume, params);
            // missionPoint and taskPoint go only to the BI params. DataEye gets the item, type,
            // count and reason as text.
            DataEye.getInstance(mActivity).consume(itemId + "", itemType + "", itemNum, reasonId + "");
        } catch (Exception e) {
            KsBiLog.logE("BI itemConsume :" + e);
        }
    }

    @Override
    public void onDestroy() {
        // Lifecycle calls go only to DataEye. They neither post to the BI server nor touch the
        // local tables.
        DataEye.getInstance(mActivity).onDestroy();
    }

    @Override
    public void onResume() {

        // Passes the resume event to the DataEye instance obtained with the stored activity.
        DataEye.getInstance(mActivity).onResume();
    }

    @Override
    public void onPause() {
        // Passes the pause event to the same DataEye instance as onResume.
        DataEye.getInstance(mActivity).onPause();
    }

    @Override
    public void onKillProcessOrExit() {
        // Makes the same DataEye call as onDestroy, so exiting and destroying are reported the
        // same way.
        DataEye.getInstance(mActivity).onDestroy();
    }
}
