/*
 * Replays analytics records that were saved on the device. App-start records and payment records
 * are read from their local tables, and each becomes a string map of request fields that is posted
 * to the start or pay endpoint and then deleted from its table. A boolean picks between two field
 * layouts: long snake_case keys for the new structure and short keys for the old one. The endpoint
 * strings come from KaiserConstant, so its initHost must run first, or the URLs still begin with
 * the text "null".
 */
package com.rennolia.bisdk.kaiserbilib.base;

import android.content.Context;

import com.rennolia.bisdk.kaiserbilib.common.KaiserConstant;
import com.rennolia.bisdk.kaiserbilib.db.CommonEntityTableAdapter;
import com.rennolia.bisdk.kaiserbilib.db.PaymentSuccessEntityTableAdapter;
import com.rennolia.bisdk.kaiserbilib.entity.CommonEntity;
import com.rennolia.bisdk.kaiserbilib.entity.PaymentSuccessEntity;
import com.rennolia.bisdk.kaiserbilib.net.RequestFactory;
import com.rennolia.bisdk.kaiserbilib.util.KsBiLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields; each call reads its table afresh.
 */
public class KaiserUploadHelper {

    /**
     * 上报之前存在本地的数据
     */
    public static void uploadHistoryOpenData(Context context, boolean connectToSingleOss) {
        List<CommonEntity> commonEntityList = CommonEntityTableAdapter.query(context);
        KsBiLog.logD("之前存在：" + commonEntityList.size() + "条Start数据待上报");
        // With nothing stored, the method returns without posting or deleting anything.
        if (commonEntityList.size() == 0) {
            return;
        }
        // Rows are handled one at a time: a fresh map per row, then post, then delete, so a row is
        // removed only after its own post call has returned.
        for (CommonEntity commonEntity : commonEntityList) {
            Map<String, String> params = new HashMap<>();
            // New structure: 21 fields with descriptive keys, including android_id, mac, imei,
            // operators, net_type, ext and processName, which the old layout leaves out.
            if (connectToSingleOss) {
                // Appending an empty string turns the platform value into its text form, since the
                // map holds only strings.
                params.put("platform", commonEntity.getPlatform() + "");
                params.put("device_id", commonEntity.getDeviceId());
                params.put("device_type", commonEntity.getDeviceType());
                params.put("brand", commonEntity.getBrand());
                params.put("android_id", commonEntity.getAndroidId());
                params.put("mac", commonEntity.getMac());
                params.put("imei", commonEntity.getImei());
                params.put("channel", commonEntity.getChannelId());
                params.put("ad_channel", commonEntity.getAdChannelId());
                params.put("ip", commonEntity.getIp());
                params.put("operators", commonEntity.getOperators());
                params.put("net_type", commonEntity.getNetType());
                params.put("ppi", commonEntity.getPpi());
                params.put("pack_type", commonEntity.getPackType());
                params.put("sdk_version", commonEntity.getSdkVersion());
                params.put("os_version", commonEntity.getSystemVersion());
                params.put("app_id", commonEntity.getAppId());
                params.put("game_version", commonEntity.getGameVersion());
                params.put("time", commonEntity.getStartAppTime());
                params.put("ext", commonEntity.getExt());
                params.put("processName", commonEntity.getProcessName());
            } else {
                params.put("br", commonEntity.getBrand());
                params.put("dvid", commonEntity.getDeviceId());
                params.put("dn", commonEntity.getDeviceType());
                params.put("dt", commonEntity.getPlatform() + "");
                params.put("chal", commonEntity.getChannelId());
                params.put("adchal", commonEntity.getAdChannelId());
                params.put("ip", commonEntity.getIp());
                params.put("gv", commonEntity.getGameVersion());
                params.put("sv", commonEntity.getSystemVersion());
                params.put("ppi", commonEntity.getPpi());
                params.put("packType", commonEntity.getPackType());
                params.put("sdkVersion", commonEntity.getSdkVersion());
                params.put("appid", commonEntity.getAppId());
                params.put("time", commonEntity.getStartAppTime());
            }
            RequestFactory.getRequestManager().post(KaiserConstant.Init_Api, params);
            // The start time is the key for deletion, so the same row is not replayed on the next
            // call.
            CommonEntityTableAdapter.deleteByTime(context, commonEntity.getStartAppTime());
            KsBiLog.logD("成功删除一条历史数据：" + commonEntity.toString());
        }
    }

    /**
     * 付费点
     *
     * @param context
     * @param connectToSingleOss true新结构，false老结构
     */
    public static void uploadHistoryPayData(Context context, boolean connectToSingleOss) {
        // Same replay cycle as above, for payment rows; the row's time field is used both in the
        // request and as the delete key.
        List<PaymentSuccessEntity> paymentSuccessEntityList = PaymentSuccessEntityTableAdapter.query(context);
        KsBiLog.logD("之前存在：" + paymentSuccessEntityList.size() + "条Pay数据待上报");
        if (paymentSuccessEntityList.size() == 0) {
            return;
        }
        for (PaymentSuccessEntity payBiEntity : paymentSuccessEntityList) {
            Map<String, String> params = new HashMap<>();
            // New structure: the same device fields as the start replay, plus order numbers,
            // amount, currency, pay type, goods, and the player's uid, cp_uid, role_id and level,
            // with the server id sent as game_region.
            if (connectToSingleOss) {
                params.put("platform", payBiEntity.getPlatform() + "");
                params.put("device_id", payBiEntity.getDeviceId());
                params.put("device_type", payBiEntity.getDeviceType());
                params.put("brand", payBiEntity.getBrand());
                params.put("android_id", payBiEntity.getAndroidId());
                params.put("mac", payBiEntity.getMac());
                params.put("imei", payBiEntity.getImei());
                params.put("channel", payBiEntity.getChannelId());
                params.put("ad_channel", payBiEntity.getAdChannelId());
                params.put("ip", payBiEntity.getIp());
                params.put("operators", payBiEntity.getOperators());
                params.put("net_type", payBiEntity.getNetType());
                params.put("ppi", payBiEntity.getPpi());
                params.put("pack_type", payBiEntity.getPackType());
                params.put("sdk_version", payBiEntity.getSdkVersion());
                params.put("os_version", payBiEntity.getSystemVersion());
                params.put("app_id", payBiEntity.getAppId());
                params.put("game_version", payBiEntity.getGameVersion());
                params.put("time", payBiEntity.getTime());
                // Payment rows send an empty ext rather than a stored value.
                params.put("ext", "");
                params.put("processName", payBiEntity.getProcessName());
                params.put("cp_orderno", payBiEntity.getCpOrderNo());
                params.put("pay_orderno", payBiEntity.getPayOrderNo());
                params.put("money_amount", payBiEntity.getCurrencyAmount() + "");
                params.put("money_type", payBiEntity.getCurrencyType());
                params.put("pay_type", payBiEntity.getPayType() + "");
                params.put("goods", payBiEntity.getGoods());
                params.put("uid", payBiEntity.getUid());
                params.put("cp_uid", payBiEntity.getCpUid());
                params.put("role_id", payBiEntity.getRoleId());
                params.put("level", payBiEntity.getLevel() + "");
                params.put("game_region", payBiEntity.getServerId() + "");
            } else {
                params.put("br", payBiEntity.getBrand());
                params.put("dvid", payBiEntity.getDeviceId());
                params.put("dn", payBiEntity.getDeviceType());
                params.put("dt", payBiEntity.getPlatform() + "");
                params.put("chal", payBiEntity.getChannelId());
                params.put("adchal", payBiEntity.getAdChannelId());
                params.put("ip", payBiEntity.getIp());
                params.put("gv", payBiEntity.getGameVersion());
                params.put("sv", payBiEntity.getSystemVersion());
                params.put("ppi", payBiEntity.getPpi());
                params.put("packType", payBiEntity.getPackType());
                params.put("sdkVersion", payBiEntity.getSdkVersion());
                params.put("appid", payBiEntity.getAppId());
                params.put("time", payBiEntity.getTime());
                params.put("orderno", payBiEntity.getCpOrderNo());
                params.put("money", payBiEntity.getCurrencyAmount() + "");
                params.put("goods", payBiEntity.getGoods());
                params.put("type", payBiEntity.getPayType() + "");
            }

            // Logs the whole request map before posting, so each replayed payment can be traced in
            // the debug log.
            KsBiLog.logD("补发一条历史数据：===============：" + params.toString());
            RequestFactory.getRequestManager().post(KaiserConstant.Pay, params);
            // The value returned by the delete is used only in the log line below; the loop
            // continues whatever it is.
            long deletedId = PaymentSuccessEntityTableAdapter.deleteByTime(context, payBiEntity.getTime());
            KsBiLog.logD("成功删除一条历史数据：===============");
            KsBiLog.logD("成功删除一条历史数据：" + payBiEntity.getCpOrderNo() + ";Time:" + payBiEntity.getTime() + ";id:" + deletedId);
        }
    }
}
